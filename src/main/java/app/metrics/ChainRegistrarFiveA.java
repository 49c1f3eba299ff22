package app.metrics;

public final class ChainRegistrarFiveA
        implements handlers.PairHandler
{
    public static final ChainRegistrarFiveA INSTANCE = new ChainRegistrarFiveA();

    @Override
    public final void handle(Object obj, Object obj2) {
        // Never returns normally: it always throws the value built from obj.
        throw org.bouncycastle.jcajce.provider.digest.a_2.a(obj);
    }

    static {
        // Runs once, at class initialization. Five levels: DigestStep(1), then wrapped with 2
        // through 5 in order.
        org.bouncycastle.jcajce.provider.digest.a_2.s(
            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                org.bouncycastle.jcajce.provider.digest.a_2.m(
                    org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                        org.bouncycastle.jcajce.provider.digest.a_2.m(
                            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                                org.bouncycastle.jcajce.provider.digest.a_2.m(
                                    org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                                        org.bouncycastle.jcajce.provider.digest.a_2.m(
                                            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class, new DigestStep(1)),
                                            2)),
                                    3)),
                            4)),
                    5)));
    }
}
