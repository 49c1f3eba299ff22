package app.metrics;

public final class ChainRegistrarOneD
        implements handlers.PairHandler
{
    public static final ChainRegistrarOneD INSTANCE = new ChainRegistrarOneD();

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
