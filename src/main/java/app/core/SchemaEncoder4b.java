/*
 * Singleton ValueEncoder whose encode always ends by throwing what a_2.a returns for the value,
 * with a static initializer that calls a_2.s once.
 */
package app.core;

import app.encoding.ValueEncoder;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class SchemaEncoder4b implements ValueEncoder {
    public static final SchemaEncoder4b INSTANCE = new SchemaEncoder4b();

    @Override
    public final void encode(Object obj, Object encoder) {
        throw a_2.a(obj);
    }

    static {
        Class<ClassAnnotation> holderClass = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass2 = ClassAnnotation.class;
        Class<ClassAnnotation> holderClass3 = ClassAnnotation.class;
        // Four nesting levels, all on ClassAnnotation, with FieldTagValue(1) innermost and then
        // the numbers 2 to 4.
        a_2.s(a_2.i(holderClass, a_2.l(a_2.i(holderClass2, a_2.l(a_2.i(holderClass3, a_2.l(a_2.i(ClassAnnotation.class, new FieldTagValue(1)), 2)), 3)), 4)));
    }
}
