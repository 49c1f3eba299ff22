/*
 * Writes a Map.Entry into an EncoderContext as two fields, key and then value. The int given at
 * construction selects the behaviour, and only 0 is handled.
 */
package app.core;

import java.io.IOException;
import java.util.Map;

import encoders.EncoderContext;
import encoders.EncodingException;
import encoders.ObjectEncoder;

public final class MapEntryEncoder implements ObjectEncoder {
   public final int key;

   public MapEntryEncoder(int key) {
      this.key = key;
   }

   @Override
   public final void encode(Object value, Object context) throws IOException {
      switch (key) {
         case 0:
            {
               Map.Entry entry = (Map.Entry) value;
               EncoderContext encoder = (EncoderContext) context;
               encoder.add(MapEntryFields.keyField, entry.getKey());
               encoder.add(MapEntryFields.valueField, entry.getValue());
               return;
            }
         default:
            // Any other selector fails here with EncodingException naming the canonical class of
            // the value being encoded.
            throw new EncodingException("Couldn't find encoder for type "
                  .concat(String.valueOf(value.getClass().getCanonicalName())));
      }
   }
}
