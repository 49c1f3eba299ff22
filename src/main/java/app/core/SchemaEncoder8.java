/*
 * Singleton ValueEncoder whose encode always ends by throwing what a_2.a returns for the value,
 * with a static initializer that calls a_2.s once.
 */
package app.core;

import app.encoding.ValueEncoder;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class SchemaEncoder8 implements ValueEncoder {
    public static final SchemaEncoder8 INSTANCE = new SchemaEncoder8();

    @Override
    public final void encode(Object obj, Object encoder) {
        throw a_2.a(obj);
    }

    static {
        Class<ClassAnnotation> holderClass = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass2 = ClassAnnotation.class;
        // Three levels on ClassAnnotation, with FieldTagValue(1) innermost, then 2 and 3.
        a_2.s(a_2.i(holderClass, a_2.l(a_2.i(holderClass2, a_2.l(a_2.i(ClassAnnotation.class, new FieldTagValue(1)), 2)), 3)));
    }
}
