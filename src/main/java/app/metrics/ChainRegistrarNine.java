package app.metrics;

public final class ChainRegistrarNine
        implements handlers.PairHandler
{
    public static final ChainRegistrarNine INSTANCE = new ChainRegistrarNine();

    /**
     * Never returns normally: it always throws the value built from obj.
     */
    @Override
    public final void handle(Object obj, Object obj2) {
        throw org.bouncycastle.jcajce.provider.digest.a_2.a(obj);
    }

    static {
        // Runs once, at class initialization, after INSTANCE is assigned. The chain nests nine
        // levels deep: it starts from DigestStep(1) and wraps it with the arguments 2 through 9 in
        // order, each level tied to ChainTarget.class.
        org.bouncycastle.jcajce.provider.digest.a_2.s(
            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                org.bouncycastle.jcajce.provider.digest.a_2.m(
                    org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                        org.bouncycastle.jcajce.provider.digest.a_2.m(
                            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                                org.bouncycastle.jcajce.provider.digest.a_2.m(
                                    org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class,
                                        org.bouncycastle.jcajce.provider.digest.a_2.m(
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
                                                    5)),
                                            6)),
                                    7)),
                            8)),
                    9)));
    }
}
