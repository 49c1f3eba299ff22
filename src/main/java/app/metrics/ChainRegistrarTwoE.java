package app.metrics;

public final class ChainRegistrarTwoE
        implements handlers.PairHandler
{
    public static final ChainRegistrarTwoE INSTANCE = new ChainRegistrarTwoE();

    @Override
    public final void handle(Object obj, Object obj2) {
        // Never returns normally: it always throws the value built from obj.
        throw org.bouncycastle.jcajce.provider.digest.a_2.a(obj);
    }

    static {
        // Runs once, at class initialization. Two levels: DigestStep(1), then wrapped with 2.
        org.bouncycastle.jcajce.provider.digest.a_2.s(
            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                org.bouncycastle.jcajce.provider.digest.a_2.m(
                    org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class, new DigestStep(1)),
                    2)));
    }
}
