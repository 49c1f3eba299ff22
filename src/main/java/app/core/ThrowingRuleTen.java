package app.core;

public final class ThrowingRuleTen implements encoding.FieldEncoder {
  public static final ThrowingRuleTen INSTANCE = new ThrowingRuleTen();

  // Builds the ClassAnnotation entry with the number 1.
  static {
    // Runs once, at class initialization, and the returned value is discarded.
    org.bouncycastle.jcajce.provider.digest.a_2.s(
        org.bouncycastle.jcajce.provider.digest.a_2.i(
            ClassAnnotation.class, new FieldTagValue(1)));
  }

  // Always throws the exception built from the value.
  @Override
  public final void encode(Object from, Object to) {
    // Never returns normally.
    throw org.bouncycastle.jcajce.provider.digest.a_2.a(from);
  }
}
