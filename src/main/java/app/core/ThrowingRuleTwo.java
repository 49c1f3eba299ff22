/*
 * Shares one FieldEncoder instance whose encode always throws. The static initializer nests a_2
 * calls over ClassAnnotation.class with the numbers 1, 2 and 3.
 */
package app.core;

public final class ThrowingRuleTwo implements encoding.FieldEncoder {
  /**
   * No per-instance state, so one instance serves all callers.
   */
  public static final ThrowingRuleTwo INSTANCE = new ThrowingRuleTwo();

  // Builds the ClassAnnotation chain with the numbers 1 to 3.
  static {
    // Both locals are the same literal; innerType sits at the deepest level with FieldTagValue(1).
    Class<ClassAnnotation> innerType = ClassAnnotation.class;
    Class<ClassAnnotation> middleType = ClassAnnotation.class;
    org.bouncycastle.jcajce.provider.digest.a_2.s(
        org.bouncycastle.jcajce.provider.digest.a_2.i(
            ClassAnnotation.class,
            org.bouncycastle.jcajce.provider.digest.a_2.l(
                org.bouncycastle.jcajce.provider.digest.a_2.i(
                    middleType,
                    org.bouncycastle.jcajce.provider.digest.a_2.l(
                        org.bouncycastle.jcajce.provider.digest.a_2.i(
                            innerType, new FieldTagValue(1)),
                        2)),
                3)));
  }

  // Always throws the exception built from the value.
  @Override
  public final void encode(Object from, Object to) {
    // No input makes encode return; to goes unused.
    throw org.bouncycastle.jcajce.provider.digest.a_2.a(from);
  }
}
