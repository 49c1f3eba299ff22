package app.metrics;

public final class ChainRegistrarOneB
        implements handlers.PairHandler
{
    public static final ChainRegistrarOneB INSTANCE = new ChainRegistrarOneB();

    @Override
    public final void handle(Object obj, Object obj2) {
        // Never returns normally: it always throws the value built from obj.
        throw org.bouncycastle.jcajce.provider.digest.a_2.a(obj);
    }

    static {
        // Runs once, at class initialization, with a single level and no wrapping.
        org.bouncycastle.jcajce.provider.digest.a_2.s(
            org.bouncycastle.jcajce.provider.digest.a_2.j(ChainTarget.class, new DigestStep(1)));
    }
}
