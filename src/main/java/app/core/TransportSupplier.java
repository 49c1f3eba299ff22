/*
 * Creates an event sender from a SenderFactory when get is called, always under the same sender
 * name, with the kind chosen at construction selecting encoding and transformer. Kind 0 gives json
 * with LogTransformer(3) and kind 1 gives proto with LogTransformer(2). Kind 2 gives json with
 * MlTransformers.JSON, and any other value gives proto with MlTransformers.PROTO.
 */
package app.core;

import eventapi.Encoding;
import eventruntime.SenderFactory;
import inject.ValueProvider;
import mllogging.MlTransformers;

public final class TransportSupplier implements ValueProvider {
   public final int kind;
   public final SenderFactory factory;

   public TransportSupplier(SenderFactory factory, int kind) {
      this.kind = kind;
      this.factory = factory;
   }

   @Override
   public final Object get() {
      // MessageHandler builds suppliers of kinds 0 and 1 only; each call to get asks the factory
      // again.
      switch (kind) {
         case 0:
            {
               Object jsonEvent = new Encoding("json");
               return this.factory.getSender("FIREBASE_ML_SDK", (Encoding)jsonEvent, new LogTransformer(3));
            }
         case 1:
            {
               Object protoEvent = new Encoding("proto");
               return this.factory.getSender("FIREBASE_ML_SDK", (Encoding)protoEvent, new LogTransformer(2));
            }
         case 2:
            {
               Object jsonEvent = new Encoding("json");
               return this.factory.getSender("FIREBASE_ML_SDK", (Encoding)jsonEvent, MlTransformers.JSON);
            }
         default:
            {
               Object protoEvent = new Encoding("proto");
               return this.factory.getSender("FIREBASE_ML_SDK", (Encoding)protoEvent, MlTransformers.PROTO);
            }
      }
   }
}
