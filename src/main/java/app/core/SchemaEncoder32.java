/*
 * Holds a shared INSTANCE whose encode never returns normally, because it throws whatever
 * a_2.a(value) yields. The static initializer passes to a_2.s a two-level nesting of
 * ClassAnnotation with FieldTagValue(1) and the integers 2 and 3.
 */
package app.core;

import org.bouncycastle.jcajce.provider.digest.a_2;

import encoders.ObjectEncoder;

public final class SchemaEncoder32 implements ObjectEncoder {
   public static final SchemaEncoder32 INSTANCE = new SchemaEncoder32();

   static {
      Class level1Type = ClassAnnotation.class;
      Class level2Type = ClassAnnotation.class;

      a_2.s(
         a_2.i(
            ClassAnnotation.class,
            a_2.l(
               a_2.i(
                  level2Type,
                  a_2.l(
                     a_2.i(level1Type, new FieldTagValue(1)),
                     2)),
               3)));
   }

   @Override
   public final void encode(Object value, Object context) {
      throw a_2.a(value);
   }
}
