/*
 * Singleton ValueEncoder whose encode always ends by throwing what a_2.a returns for the value.
 * The static initializer runs once at class load and makes one a_2.s call over eleven nesting
 * levels.
 */
package app.core;

import app.encoding.ValueEncoder;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class SchemaEncoder6 implements ValueEncoder {
    public static final SchemaEncoder6 INSTANCE = new SchemaEncoder6();

    static {
        // All ten holderClass locals refer to ClassAnnotation.class, so every level uses the same
        // class.
        Class<ClassAnnotation> holderClass = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass2 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass3 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass4 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass5 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass6 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass7 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass8 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass9 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass10 = ClassAnnotation.class;
        // FieldTagValue(1) is innermost, and each a_2.l adds the next number, 2 through 11,
        // outward. An exception here fails class initialization and leaves INSTANCE and the class
        // unusable.
        a_2.s(a_2.i(ClassAnnotation.class,
                a_2.l(a_2.i(holderClass10,
                a_2.l(a_2.i(holderClass9,
                a_2.l(a_2.i(holderClass8,
                a_2.l(a_2.i(holderClass7,
                a_2.l(a_2.i(holderClass6,
                a_2.l(a_2.i(holderClass5,
                a_2.l(a_2.i(holderClass4,
                a_2.l(a_2.i(holderClass3,
                a_2.l(a_2.i(holderClass2,
                a_2.l(a_2.i(holderClass,
                new FieldTagValue(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void encode(Object obj, Object encoder) {
        throw a_2.a(obj);
    }
}
