/*
 * Singleton ValueEncoder whose encode always throws what a_2.a returns for the value. Class
 * loading runs one a_2.s call that nests FieldTagValue(1) and the number 2 on ClassAnnotation.
 */
package app.core;

import app.encoding.ValueEncoder;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class SchemaEncoder7b implements ValueEncoder {
    public static final SchemaEncoder7b INSTANCE = new SchemaEncoder7b();

    @Override
    public final void encode(Object obj, Object encoder) {
        throw a_2.a(obj);
    }

    static {
        Class<ClassAnnotation> holderClass = ClassAnnotation.class;
        a_2.s(a_2.i(holderClass, a_2.l(a_2.i(holderClass, new FieldTagValue(1)), 2)));
    }
}
