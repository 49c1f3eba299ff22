/*
 * A RequestBuilder subclass whose overrides return GlideImageRequest, so chained calls keep this
 * type. Most overrides call the same superclass method and cast the result. The String, source and
 * File loads all route through K. clone and c_3 both delegate to E_2, and h and k do their own
 * work instead of calling the superclass.
 */
package app.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class GlideImageRequest extends RequestBuilder {

    /**
     * Passes all four arguments unchanged to RequestBuilder; GlideRequestManager.l builds
     * instances this way from its own fields.
     */
    public GlideImageRequest(Glide glide, RequestManager manager, Class clz, Context context) {

        super(glide, manager, clz, context);
    }

    /**
     * Behaves as p(width, height) but is declared to return GlideImageRequest, so callers need no
     * cast.
     */
    public final GlideImageRequest overrideSize(int width, int height) {
        return (GlideImageRequest) super.p(width, height);
    }

    @Override
    public final RequestBuilder I(String str) {
        // String, source and File loads all delegate to K, so they share one code path.
        return (GlideImageRequest) K(str);
    }

    @Override
    public final RequestBuilder J(m0.d source) {
        return (GlideImageRequest) K(source);
    }

    @Override
    public final RequestBuilder H(File file) {
        return (GlideImageRequest) K(file);
    }

    @Override
    public final g1.a_2 A() {
        // Each cast like this one throws ClassCastException if the superclass returns a builder of
        // another class.
        return (GlideImageRequest) super.A();
    }

    @Override
    public final RequestBuilder B() {
        return (GlideImageRequest) super.B();
    }

    @Override
    public final RequestBuilder C_2(g1.a_2 options) {
        return (GlideImageRequest) super.C_2(options);
    }

    @Override
    public final RequestBuilder E_2() {
        return (GlideImageRequest) super.E_2();
    }

    @Override
    public final g1.a_2 a(g1.a_2 options) {
        // a delegates to C_2 rather than super.a, so both entry points share one path.
        return (GlideImageRequest) super.C_2(options);
    }

    @Override
    public final g1.a_2 c_3() {
        // c_3 and clone both delegate to E_2, so they return the same thing.
        return (GlideImageRequest) super.E_2();
    }

    @Override
    public final Object clone() {
        return (GlideImageRequest) super.E_2();
    }

    @Override
    public final g1.a_2 d(Class resourceClass) {
        return (GlideImageRequest) super.d(resourceClass);
    }

    @Override
    public final g1.a_2 f(q0.l_2 strategy) {
        return (GlideImageRequest) super.f(strategy);
    }

    @Override
    public final g1.a_2 h(x0.m_2 strategy) {
        // h does not call super.h; it calls u with x0.m_2.g as the option and strategy as the
        // value.
        return (GlideImageRequest) u(x0.m_2.g, strategy);
    }

    @Override
    public final g1.a_2 k() {
        // k sets the field p directly and returns this, without calling the superclass.
        this.p = true;
        return this;
    }

    @Override
    public final g1.a_2 l() {
        return (GlideImageRequest) super.l();
    }

    @Override
    public final g1.a_2 m() {
        return (GlideImageRequest) super.m();
    }

    @Override
    public final g1.a_2 n() {
        return (GlideImageRequest) super.n();
    }

    @Override
    public final g1.a_2 p(int width, int height) {
        // overrideSize reaches the superclass through this same p.
        return (GlideImageRequest) super.p(width, height);
    }

    @Override
    public final GlideImageRequest q() {
        return (GlideImageRequest) super.q();
    }

    @Override
    public final g1.a_2 r(Drawable drawable) {
        return (GlideImageRequest) super.r(drawable);
    }

    @Override
    public final g1.a_2 s() {
        return (GlideImageRequest) super.s();
    }

    @Override
    public final g1.a_2 u(o0.h option, Object value) {
        return (GlideImageRequest) super.u(option, value);
    }

    @Override
    public final g1.a_2 v(o0.f signature) {
        return (GlideImageRequest) super.v(signature);
    }

    @Override
    public final g1.a_2 w() {
        return (GlideImageRequest) super.w();
    }

    @Override
    public final g1.a_2 y(o0.m_2 transformation) {
        throw null;
    }
}
