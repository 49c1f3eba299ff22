/*
 * Holds a shared INSTANCE whose encode never returns normally, because it throws whatever
 * a_2.a(value) yields. Its static initializer hands a_2.s a four-level nesting of ClassAnnotation
 * calls.
 */
package app.core;

import org.bouncycastle.jcajce.provider.digest.a_2;

import encoders.ObjectEncoder;

public final class SchemaEncoder82 implements ObjectEncoder {
   public static final SchemaEncoder82 INSTANCE = new SchemaEncoder82();

   static {
      Class level1Type = ClassAnnotation.class;
      Class level2Type = ClassAnnotation.class;
      Class level3Type = ClassAnnotation.class;
      Class level4Type = ClassAnnotation.class;

      // From the inside out, the innermost a_2.i pairs ClassAnnotation with FieldTagValue(1), and
      // each enclosing a_2.l takes the next integer, 2 through 5.
      a_2.s(
         a_2.i(
            ClassAnnotation.class,
            a_2.l(
               a_2.i(
                  level4Type,
                  a_2.l(
                     a_2.i(
                        level3Type,
                        a_2.l(
                           a_2.i(
                              level2Type,
                              a_2.l(
                                 a_2.i(level1Type, new FieldTagValue(1)),
                                 2)),
                           3)),
                     4)),
               5)));
   }

   @Override
   public final void encode(Object value, Object context) {
      throw a_2.a(value);
   }
}
