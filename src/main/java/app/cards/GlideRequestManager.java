/*
 * A RequestManager subclass that hands out GlideImageRequest builders. l constructs one from the
 * manager's own glide and context fields, and the other builder methods cast what the superclass
 * returns. u wraps plain request options in an OptionsBuilder before passing them on, and k runs
 * while holding the manager's monitor.
 */
package app.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, d1.g lifecycle, d1.n_2 treeNode, Context context) {

        super(glide, lifecycle, treeNode, context);
    }

    public final GlideImageRequest asImage() {
        return (GlideImageRequest) super.m();
    }

    public final GlideImageRequest loadUrl(String url) {
        return (GlideImageRequest) super.r(url);
    }

    @Override
    public final void u(g1.e_2 requestOptions) {
        // Wrap request options.

        if (requestOptions instanceof OptionsBuilder) {
            super.u(requestOptions);
            return;
        }

        super.u(new OptionsBuilder().withOptions(requestOptions));
    }

    @Override
    public final RequestManager k(g1.e_2 requestOptions) {
        // Synchronize request options.

        synchronized (this) {
            super.k(requestOptions);
            return this;
        }
    }

    @Override
    public final RequestBuilder l(Class cls) {
        // n calls l directly, so the cast in n always succeeds.
        return new GlideImageRequest(this.a, this, cls, this.b);
    }

    @Override
    public final RequestBuilder m() {
        return (GlideImageRequest) super.m();
    }

    @Override
    public final RequestBuilder n() {
        return (GlideImageRequest) l(Drawable.class);
    }

    @Override
    public final RequestBuilder q(File file) {
        return (GlideImageRequest) super.q(file);
    }

    @Override
    public final RequestBuilder r(String url) {
        return (GlideImageRequest) super.r(url);
    }
}
