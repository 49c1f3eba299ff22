package app.metrics;

public final class ChainRegistrarThreeC
        implements handlers.PairHandler
{
    public static final ChainRegistrarThreeC INSTANCE = new ChainRegistrarThreeC();

    @Override
    public final void handle(Object obj, Object obj2) {
        // Never returns normally: it always throws the value built from obj.
        throw org.bouncycastle.jcajce.provider.digest.a_2.a(obj);
    }

    static {
        // Runs once, at class initialization. Three levels: DigestStep(1), then wrapped with 2 and
        // 3 in order.
        org.bouncycastle.jcajce.provider.digest.a_2.s(
            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                org.bouncycastle.jcajce.provider.digest.a_2.m(
                    org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                        org.bouncycastle.jcajce.provider.digest.a_2.m(
                            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class, new DigestStep(1)),
                            2)),
                    3)));
    }
}
