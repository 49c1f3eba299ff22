package app.metrics;

public final class ChainRegistrarTenA
        implements handlers.PairHandler
{
    public static final ChainRegistrarTenA INSTANCE = new ChainRegistrarTenA();

    @Override
    public final void handle(Object obj, Object obj2) {
        // Never returns normally: it always throws the value built from obj.
        throw org.bouncycastle.jcajce.provider.digest.a_2.a(obj);
    }

    static {
        // Runs once, at class initialization. This is the deepest chain, at ten levels:
        // DigestStep(1) sits innermost, then it is wrapped with 2 through 10 in order. Each level
        // pairs ChainTarget.class with the wrapped result, so changing one argument shifts
        // everything outside it.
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
                            9)),
                    10)));
    }
}
