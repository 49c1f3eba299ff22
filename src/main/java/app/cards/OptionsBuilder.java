/*
 * Subclass of g1.e_2 whose overrides return the inherited result cast to OptionsBuilder, so
 * chained calls keep this type. Each cast throws ClassCastException if the inherited method
 * returns an object that is not an OptionsBuilder.
 */
package app.cards;

import android.graphics.drawable.Drawable;

// Request options whose calls hand back this type.
public final class OptionsBuilder extends g1.e_2 {

    public final OptionsBuilder withOptions(g1.e_2 o) {
        return (OptionsBuilder) super.a(o);
    }

    @Override
    public final g1.a_2 a(g1.a_2 o) {
        return (OptionsBuilder) super.a(o);
    }

    @Override
    public final g1.a_2 y(o0.m_2 o) {
        // Calls z with true instead of the inherited y.
        return (OptionsBuilder) z(o, true);
    }

    @Override
    public final g1.a_2 u(o0.h key, Object value){
        return (OptionsBuilder) super.u(key, value);
    }

    @Override
    public final g1.a_2 p(int width, int height) {
        return (OptionsBuilder) super.p(width, height);
    }

    @Override
    public final g1.a_2 r(Drawable drawable){
        return (OptionsBuilder) super.r(drawable);
    }

    @Override
    public final g1.a_2 l() {
        return (OptionsBuilder) super.l();
    }

    @Override
    public final g1.a_2 m() {
        return (OptionsBuilder) super.m();
    }

    @Override
    public final g1.a_2 g() {
        return (OptionsBuilder) super.g();
    }

    @Override
    public final g1.a_2 c_3() {
        return (OptionsBuilder) super.c_3();
    }

    @Override
    public final Object clone() {
        // Delegates to c_3 rather than to Object.clone.
        return (OptionsBuilder) super.c_3();
    }

    @Override
    public final g1.a_2 f(q0.l_2 transformation) {
        return (OptionsBuilder) super.f(transformation);
    }

    @Override
    public final g1.a_2 q() {
        return (OptionsBuilder) super.q();
    }

    @Override
    public final g1.a_2 A() {
        return (OptionsBuilder) super.A();
    }

    @Override
    public final g1.a_2 k() {
        // Unlike the other overrides, this one does not call the superclass: it only sets the
        // inherited field p and returns this instance.
        p = true;
        return this;
    }

    @Override
    public final g1.a_2 d(Class type) {
        return (OptionsBuilder) super.d(type);
    }

    @Override
    public final g1.a_2 v(o0.f option) {
        return (OptionsBuilder) super.v(option);
    }

    @Override
    public final g1.a_2 n() {
        return (OptionsBuilder) super.n();
    }

    @Override
    public final g1.a_2 h(x0.m_2 strategy) {
        // Passes strategy to u under the key x0.m_2.g, so the result goes through this class's own
        // u override.
        return (OptionsBuilder) u(x0.m_2.g, strategy);
    }

    @Override
    public final g1.a_2 w() {
        return (OptionsBuilder) super.w();
    }

    @Override
    public final g1.a_2 b() {
        return (OptionsBuilder) super.b();
    }

    @Override
    public final g1.a_2 e() {
        return (OptionsBuilder) super.e();
    }

    @Override
    public final g1.a_2 s() {
        return (OptionsBuilder) super.s();
    }

    public OptionsBuilder() {
        super();
    }
}
