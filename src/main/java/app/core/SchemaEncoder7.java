/*
 * Singleton ValueEncoder whose encode always throws what a_2.a returns. At class load it passes
 * a_2.i of ClassAnnotation and FieldTagValue(1) to a_2.s.
 */
package app.core;

import app.encoding.ValueEncoder;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class SchemaEncoder7 implements ValueEncoder {
    public static final SchemaEncoder7 INSTANCE = new SchemaEncoder7();

    @Override
    public final void encode(Object obj, Object encoder) {
        throw a_2.a(obj);
    }

    static {
        Class<ClassAnnotation> holderClass = ClassAnnotation.class;
        a_2.s(a_2.i(holderClass, new FieldTagValue(1)));
    }
}
