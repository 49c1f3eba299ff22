package app.core;

public final class ThrowingRuleEight implements encoding.FieldEncoder {
  /**
   * Created before the static block below runs.
   */
  public static final ThrowingRuleEight INSTANCE = new ThrowingRuleEight();

  // Builds the ClassAnnotation chain with the numbers 1 and 2.
  static {
    Class<ClassAnnotation> innerType = ClassAnnotation.class;
    // The value returned by the outermost call is discarded.
    org.bouncycastle.jcajce.provider.digest.a_2.s(
        org.bouncycastle.jcajce.provider.digest.a_2.i(
            ClassAnnotation.class,
            org.bouncycastle.jcajce.provider.digest.a_2.l(
                org.bouncycastle.jcajce.provider.digest.a_2.i(
                    innerType, new FieldTagValue(1)),
                2)));
  }

  // Always throws the exception built from the value.
  @Override
  public final void encode(Object from, Object to) {
    // Never returns normally, so the to argument is never written.
    throw org.bouncycastle.jcajce.provider.digest.a_2.a(from);
  }
}
