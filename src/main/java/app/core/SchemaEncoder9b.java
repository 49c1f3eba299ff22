/*
 * Singleton ValueEncoder whose encode always throws what a_2.a returns. Class loading calls a_2.s
 * once with a_2.i of ClassAnnotation and FieldTagValue(1).
 */
package app.core;

import app.encoding.ValueEncoder;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class SchemaEncoder9b implements ValueEncoder {
    public static final SchemaEncoder9b INSTANCE = new SchemaEncoder9b();

    @Override
    public final void encode(Object obj, Object encoder) {
        throw a_2.a(obj);
    }

    static {
        a_2.s(a_2.i(ClassAnnotation.class, new FieldTagValue(1)));
    }
}
