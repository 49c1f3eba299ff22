/*
 * Holds a shared INSTANCE whose encode always ends by throwing what a_2.a(value) yields. Its
 * static initializer passes one nesting of ClassAnnotation, FieldTagValue(1) and the integer 2 to
 * a_2.s.
 */
package app.core;

import org.bouncycastle.jcajce.provider.digest.a_2;

import encoders.ObjectEncoder;

public final class SchemaEncoder42 implements ObjectEncoder {
   public static final SchemaEncoder42 INSTANCE = new SchemaEncoder42();

   static {
      Class level1Type = ClassAnnotation.class;

      a_2.s(
         a_2.i(
            ClassAnnotation.class,
            a_2.l(
               a_2.i(
                  level1Type,
                  new FieldTagValue(1)),
               2)));
   }

   @Override
   public final void encode(Object value, Object context) {
      throw a_2.a(value);
   }
}
