/*
 * Singleton ValueEncoder whose encode always ends by throwing what a_2.a returns for the value;
 * its only other work is a one-time static call to a_2.s.
 */
package app.core;

import app.encoding.ValueEncoder;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class SchemaEncoder2 implements ValueEncoder {
    public static final SchemaEncoder2 INSTANCE = new SchemaEncoder2();

    @Override
    public final void encode(Object obj, Object encoder) {
        throw a_2.a(obj);
    }

    static {
        Class<ClassAnnotation> holderClass = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass2 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass3 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass4 = ClassAnnotation.class;
        // Five a_2.i levels on ClassAnnotation, with FieldTagValue(1) innermost and a_2.l taking 2
        // through 5 outward.
        a_2.s(a_2.i(ClassAnnotation.class, a_2.l(a_2.i(holderClass4, a_2.l(a_2.i(holderClass3, a_2.l(a_2.i(holderClass2, a_2.l(a_2.i(holderClass, new FieldTagValue(1)), 2)), 3)), 4)), 5)));
    }
}
