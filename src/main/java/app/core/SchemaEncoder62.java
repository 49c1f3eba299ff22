/*
 * Holds a shared INSTANCE whose encode always ends by throwing what a_2.a(value) yields; the
 * static initializer passes a_2.i(ClassAnnotation.class, FieldTagValue(1)) to a_2.s.
 */
package app.core;

import org.bouncycastle.jcajce.provider.digest.a_2;

import encoders.ObjectEncoder;

public final class SchemaEncoder62 implements ObjectEncoder {
   public static final SchemaEncoder62 INSTANCE = new SchemaEncoder62();

   static {
      a_2.s(
         a_2.i(
            ClassAnnotation.class,
            new FieldTagValue(1)));
   }

   @Override
   public final void encode(Object value, Object context) {
      throw a_2.a(value);
   }
}
