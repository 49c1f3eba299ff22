/*
 * Exposes one shared FieldEncoder whose encode can only end by throwing. Loading the class also
 * runs a nested chain of a_2 calls over ClassAnnotation.class with tag numbers 1 to 4.
 */
package app.core;

public final class ThrowingRuleFive implements encoding.FieldEncoder {
  /**
   * The class keeps no instance state, so this single instance serves every caller.
   */
  public static final ThrowingRuleFive INSTANCE = new ThrowingRuleFive();

  // Builds the ClassAnnotation chain with the numbers 1 to 4.
  static {
    // All three locals hold the same class literal; the innermost level pairs innerType with
    // FieldTagValue(1), and each wrapping level adds the next number.
    Class<ClassAnnotation> innerType = ClassAnnotation.class;
    Class<ClassAnnotation> middleType = ClassAnnotation.class;
    Class<ClassAnnotation> outerType = ClassAnnotation.class;
    // The value returned by the outer s call is not stored anywhere.
    org.bouncycastle.jcajce.provider.digest.a_2.s(
        org.bouncycastle.jcajce.provider.digest.a_2.i(
            ClassAnnotation.class,
            org.bouncycastle.jcajce.provider.digest.a_2.l(
                org.bouncycastle.jcajce.provider.digest.a_2.i(
                    outerType,
                    org.bouncycastle.jcajce.provider.digest.a_2.l(
                        org.bouncycastle.jcajce.provider.digest.a_2.i(
                            middleType,
                            org.bouncycastle.jcajce.provider.digest.a_2.l(
                                org.bouncycastle.jcajce.provider.digest.a_2.i(
                                    innerType, new FieldTagValue(1)),
                                2)),
                        3)),
                4)));
  }

  // Always throws the exception built from the value.
  @Override
  public final void encode(Object from, Object to) {
    // encode never reads to and never returns normally for any input.
    throw org.bouncycastle.jcajce.provider.digest.a_2.a(from);
  }
}
