package app.metrics;

public final class ChainRegistrarOneC
        implements handlers.PairHandler
{
    public static final ChainRegistrarOneC INSTANCE = new ChainRegistrarOneC();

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
