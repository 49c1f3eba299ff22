// Stands in for the service's server (the backend stand-in): the plain HTML pages the app opens
// (register, forgot password, profile, consent, the One-ID sign-in, the web card home of shop mode
// with its sub-pages, product and post pages, the store map), the payment pages (credits top-up,
// card 3-DS, LINE Pay, SMS confirm) and placeholder images. Their links use the paths and synera://
// results the app's WebView clients handle (ActivityWebViewClient by type, WebActivity hooks).
package backend;

import static backend.Store.d;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.m;
import static backend.Store.map;
import static backend.Store.n;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.s;
import static backend.Store.values;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pages {
    private final Store st;
    private final Api api;

    Pages(Store st, Api api) { this.st = st; this.api = api; }

    private static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(Object o) { return URLEncoder.encode(String.valueOf(o), StandardCharsets.UTF_8); }

    private static BackendServer.Reply page(String title, String body) {
        return BackendServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>");
    }

    private static BackendServer.Reply redirect(String to) { return new BackendServer.Reply(302, "text/plain", to.getBytes(StandardCharsets.UTF_8)); }

    /** A page that sends the WebView on to a synera:// result (the app catches it as the page starts). */
    private static BackendServer.Reply result(String title, String url) {
        return page(title, "<p><a id=\"next\" href=\"" + esc(url) + "\">Continue</a></p><script>location.href=\"" + url + "\";</script>");
    }

    private static String tok(BackendServer.Req r) { return "?token=" + enc(r.token); }

    BackendServer.Reply handle(BackendServer.Req r) throws Exception {
        List<String> g = r.segs;
        String first = g.isEmpty() ? "" : g.get(0), last = g.isEmpty() ? "" : g.get(g.size() - 1);
        if (r.path.contains("privateweb/consent")) return consent(r, last);
        switch (first) {
            case "card": return g.size() > 1 ? cardApp(r, g.subList(2, g.size())) : notFound();
            case "onlinecard": return g.size() > 2 && g.get(1).equals("product") ? product(r, g.get(2)) : g.size() > 2 && g.get(1).equals("post") ? post(r, g.get(2)) : notFound();
            case "pay": return g.size() > 2 ? pay(r, g.get(1), g.get(2)) : notFound();
            default:
        }
        switch (last) {
            case "": return page("Cards service stand-in", "<p>Base URL " + esc(r.base) + "</p><ul><li><a href=\"/register\">Register</a></li>"
                    + "<li><a href=\"/forgotpassword\">Forgot password</a></li></ul>");
            case "register": return register(r);
            case "forgotpassword": return forgotPassword(r);
            case "profile": return profile(r);
            case "store_map.php": return storeMap(r);
            case "authorize": return oneIdSignIn(r);
            default: return notFound();
        }
    }

    private static BackendServer.Reply notFound() { return BackendServer.Reply.text(404, "not found"); }

    private static BackendServer.Reply signInFirst() { return page("Please sign in", "<p>Access Denied: sign in to the app first.</p>"); }

    // ---- account pages (baseloginurl)

    private static String loginResult(Map<String, Object> u, String token) { return "synera://card/login/" + enc(s(u, "user")) + "/" + token + "/" + s(u, "uid"); }

    private BackendServer.Reply register(BackendServer.Req r) {
        String social = r.p("socialtoken");
        if (r.method.equals("POST")) {
            String name = r.p("user").trim(), pass = r.p("pass"), email = r.p("email").trim();
            String err = name.isEmpty() || pass.length() < 6 || !email.contains("@") ? "Enter a user name, an e-mail and a password of 6 characters or more." : null;
            for (Map<String, Object> u : st.users)
                if (s(u, "user").equalsIgnoreCase(name) || s(u, "email").equalsIgnoreCase(email)) err = "This user name or e-mail is taken.";
            if (err == null) {
                Map<String, Object> u = st.register(name, pass, email, r.p("fname"), r.p("lname"));
                String[] sp = social.split(":");
                if (sp.length >= 3) list(u, "social").add(Store.obj("service", sp[0], "user", sp[1], "access_token", sp[2]));
                return result("Welcome " + name, loginResult(u, st.signIn(u)));
            }
            return registerForm(social, err);
        }
        return registerForm(social, null);
    }

    private static BackendServer.Reply registerForm(String social, String err) {
        return page("Create an account", (err == null ? "" : "<p class=\"error\">" + esc(err) + "</p>")
                + "<form method=\"post\" action=\"/register\"><input type=\"hidden\" name=\"socialtoken\" value=\"" + esc(social) + "\">"
                + "<p><input name=\"user\" placeholder=\"User name\"></p><p><input name=\"email\" placeholder=\"E-mail\"></p>"
                + "<p><input name=\"fname\" placeholder=\"First name\"> <input name=\"lname\" placeholder=\"Last name\"></p>"
                + "<p><input name=\"pass\" type=\"password\" placeholder=\"Password\"></p><p><button type=\"submit\">Register</button></p></form>");
    }

    private BackendServer.Reply forgotPassword(BackendServer.Req r) {
        if (r.method.equals("POST")) {
            Map<String, Object> u = find(st.users, "email", r.p("email").trim());
            if (u != null) {
                u.put("reset_requested", now());
                return page("Check your e-mail", "<p>A link to set a new password was sent to " + esc(r.p("email")) + ".</p>");
            }
            return page("Forgot password", "<p class=\"error\">No account uses this e-mail.</p>" + forgotForm());
        }
        return page("Forgot password", forgotForm());
    }

    private static String forgotForm() {
        return "<form method=\"post\" action=\"/forgotpassword\"><p><input name=\"email\" placeholder=\"E-mail\"></p><p><button type=\"submit\">Send</button></p></form>";
    }

    /**
     * The One-ID sign-in (oneurl oauth/authorize?client_id=...&redirect_uri=...): the user's name and
     * password; the page goes on to redirect_uri?code=..., the code of the user's One-ID link, or a
     * new one that no account is linked to yet.
     */
    private BackendServer.Reply oneIdSignIn(BackendServer.Req r) {
        String back = r.p("redirect_uri");
        if (r.method.equals("POST")) {
            Map<String, Object> u = st.checkPassword(r.p("user"), Store.md5(r.p("pass")));
            if (u != null) {
                String code = "oneid-" + Long.toHexString(System.nanoTime());
                for (Map<String, Object> soc : list(u, "social")) if (s(soc, "service").equals("oneid")) code = s(soc, "access_token");
                return redirect(back + (back.contains("?") ? "&" : "?") + "code=" + enc(code));
            }
        }
        return page("Sign in with One-ID", (r.method.equals("POST") ? "<p class=\"error\">Wrong user name or password.</p>" : "")
                + "<form method=\"post\"><input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(back) + "\">"
                + "<p><input name=\"user\" placeholder=\"User name\"></p><p><input name=\"pass\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form>");
    }

    /** profile?token=...: edit the profile (result synera://card/login/<user>/<token>/<uid>) or sign out (synera://card/login/). */
    private BackendServer.Reply profile(BackendServer.Req r) {
        if (!r.p("socialtoken").isEmpty() && r.user == null) return registerForm(r.p("socialtoken"), "Create an account to use this login.");
        if (r.user == null) return signInFirst();
        Map<String, Object> u = r.user;
        if (r.method.equals("POST")) {
            for (String k : new String[]{"fname", "lname", "tel", "address", "email"}) if (r.params.containsKey(k)) u.put(k, r.p(k).trim());
            return result("Profile saved", loginResult(u, r.token));
        }
        StringBuilder b = new StringBuilder("<form method=\"post\" action=\"/profile\"><input type=\"hidden\" name=\"token\" value=\"" + esc(r.token) + "\">");
        for (String k : new String[]{"fname", "lname", "email", "tel", "address"})
            b.append("<p><label>").append(k).append(" <input name=\"").append(k).append("\" value=\"").append(esc(s(u, k))).append("\"></label></p>");
        b.append("<p><button type=\"submit\">Save</button></p></form><p><a href=\"synera://card/login/\">Sign out</a></p>");
        return page("Profile of " + s(u, "user"), b.toString());
    }

    /** privateweb/consent?token=...: Accept posts to .../accept, which records it and goes on to .../approve (caught by the app). */
    private BackendServer.Reply consent(BackendServer.Req r, String last) {
        switch (last) {
            case "accept":
            case "approve":
                if (r.user != null) r.user.put("consent", "Y");
                return last.equals("accept") ? redirect("/privateweb/consent/approve" + tok(r)) : page("Thank you", "<p>Your consent is recorded.</p>");
            case "close": return page("Consent", "<p>You can give your consent later.</p>");
            default:
                if (r.user == null) return signInFirst();
                return page("Privacy consent", "<p>We keep your name, e-mail and card activity to run your member cards.</p>"
                        + "<form method=\"post\" action=\"/privateweb/consent/accept\"><input type=\"hidden\" name=\"token\" value=\"" + esc(r.token) + "\">"
                        + "<button type=\"submit\">Accept</button></form><p><a href=\"/privateweb/consent/close" + tok(r) + "\">Not now</a></p>");
        }
    }

    // ---- the web card home (clientbaseurl card/<n>...) and its sub-pages

    private BackendServer.Reply cardApp(BackendServer.Req r, List<String> rest) throws Exception {
        Map<String, Object> card = st.card(r.segs.get(1));
        if (card == null) return notFound();
        String id = s(card, "id"), home = "/card/" + id, t = tok(r), what = rest.isEmpty() ? "" : rest.get(0);
        // hook paths: the app catches these before they load; opened elsewhere they say so or go on
        if (what.equals("redirect")) return redirect(r.p("src"));
        if (List.of("helpdesk", "scan_qr", "info", "close", "point_receipt", "coupon_receipt").contains(what))
            return page(s(card, "name"), "<p>" + esc(what) + ": open this in the app.</p><p><a href=\"" + home + t + "\">Back</a></p>");
        if (r.user == null) return signInFirst();
        Map<String, Object> u = r.user;
        String back = "<p><a href=\"" + home + t + "\">Back to " + esc(s(card, "name")) + "</a></p>";
        switch (what) {
            case "": {
                StringBuilder b = new StringBuilder("<p>" + esc(s(card, "description")) + "</p>");
                b.append("<p>Member: ").append(st.member(u, id) ? "yes" : "no").append(" &middot; Points: <b id=\"points\">").append(st.balance(u, id)).append("</b></p><ul>");
                String[][] links = {{"activity", "Points and rewards"}, {"coupons", "Coupons"}, {"credit", "Credits"}, {"updates", "Updates"}, {"shop", "Shop"},
                        {"booking", "Booking"}, {"helpdesk", "Chat with us"}, {"scan_qr", "Scan a QR code"}, {"info", "Card information"}, {"close", "Close"}};
                for (String[] l : links) b.append("<li><a href=\"").append(home).append('/').append(l[0]).append(t).append("\">").append(l[1]).append("</a></li>");
                if (!s(card, "merchant_url").isEmpty())
                    b.append("<li><a href=\"").append(home).append("/redirect?src=").append(enc(s(card, "merchant_url"))).append("\">Website</a></li>");
                b.append("</ul><script>function processQRCodeResult(c,t){location.href='").append(home).append("/qr").append(t).append("&code='+c;}</script>");
                return page(s(card, "name"), b.toString());
            }
            case "qr": return qr(r, card, back);
            case "activity": {
                StringBuilder b = new StringBuilder("<p>Balance: " + st.balance(u, id) + " points</p><h2>Rewards</h2><ul>");
                for (Map<String, Object> x : list(card, "rewards"))
                    b.append("<li>").append(esc(s(x, "name"))).append(" (").append(n(x, "point_amount")).append(" points) <form method=\"post\" action=\"")
                            .append(home).append("/redeem").append(t).append("\"><input type=\"hidden\" name=\"reward_id\" value=\"").append(s(x, "reward_id"))
                            .append("\">").append(s(x, "need_id").equals("Y") ? "<input name=\"thaiid\" placeholder=\"ID card number\">" : "")
                            .append("<button type=\"submit\">Redeem</button></form></li>");
                b.append("</ul><h2>History</h2><ul>");
                for (int i = st.points.size() - 1; i >= 0; i--) {
                    Map<String, Object> p = st.points.get(i);
                    if (s(p, "uid").equals(s(u, "uid")) && s(p, "card_id").equals(id)) b.append("<li>").append(n(p, "amount")).append(" ").append(esc(s(p, "name"))).append("</li>");
                }
                return page("Points", b + "</ul>" + back);
            }
            case "redeem": {
                Object done = st.redeem(u, id, r.p("reward_id"), r.p("thaiid"));
                if (done instanceof String) return page("Rewards", "<p class=\"error\">" + esc(((String) done).replaceFirst("^312:", "")) + "</p>" + back);
                Map<String, Object> tx = m(done), rw = find(list(card, "rewards"), "reward_id", r.p("reward_id"));
                String receipt = home + "/point_receipt?reward_id=" + s(rw, "reward_id") + "&amount=" + (-n(tx, "amount")) + "&at=" + n(tx, "at")
                        + "&reward_name=" + enc(s(rw, "name")) + "&reward_remark=" + enc(s(rw, "remark")) + "&transaction_id=" + s(tx, "transaction_id");
                return page("Reward redeemed", "<p>" + esc(s(rw, "name")) + " &middot; transaction " + s(tx, "transaction_id") + "</p><p><a href=\"" + esc(receipt) + "\">Save the receipt</a></p>" + back);
            }
            case "coupons": {
                StringBuilder b = new StringBuilder("<ul>");
                for (Map<String, Object> c : list(card, "coupons"))
                    b.append("<li><a href=\"").append(home).append("/coupon-detail/").append(s(c, "id")).append(t).append("\">").append(esc(s(c, "detail")))
                            .append("</a> (").append(st.available(u, c)).append(" left)</li>");
                return page("Coupons", b + "</ul>" + back);
            }
            case "coupon-detail":
            case "use-coupon": {
                Map<String, Object> c = rest.size() > 1 ? st.coupon(rest.get(1)) : null;
                if (c == null || !list(card, "coupons").contains(c)) return notFound();
                String msg = "";
                if (what.equals("use-coupon")) {
                    Object done = st.useCoupon(u, c);
                    if (done instanceof String) msg = "<p class=\"error\">" + esc(done) + "</p>";
                    else {
                        Map<String, Object> use = m(done);
                        msg = "<p>Used. <a href=\"" + esc(home + "/coupon_receipt?coupon_id=" + s(c, "id") + "&at=" + n(use, "at") + "&coupon_detail=" + enc(s(c, "detail"))
                                + "&transaction_id=" + s(use, "transaction_id")) + "\">Save the receipt</a></p>";
                    }
                }
                return page(s(c, "detail"), msg + "<p>" + st.available(u, c) + " of " + n(c, "limit_no") + " left</p><form method=\"post\" action=\"" + home
                        + "/use-coupon/" + s(c, "id") + t + "\"><button type=\"submit\">Use now</button></form>" + back);
            }
            case "credit":
            case "credit-detail": {
                StringBuilder b = new StringBuilder("<ul>");
                for (Map<String, Object> c : list(card, "credits")) {
                    if (what.equals("credit-detail") && (rest.size() < 2 || !rest.get(1).equals(s(c, "cdid")))) continue;
                    b.append("<li><a href=\"").append(home).append("/credit-detail/").append(s(c, "cdid")).append(t).append("\">").append(esc(s(c, "credit_name")))
                            .append("</a>: ").append(st.creditBalance(u, id, s(c, "cdid"))).append(' ').append(esc(s(c, "credit_unit")));
                    for (Map<String, Object> p : list(c, "prices"))
                        b.append(" <form method=\"post\" action=\"").append(home).append("/buy-credit/").append(s(p, "cdpid")).append(t).append("\"><button type=\"submit\">Buy ")
                                .append(esc(s(p, "name"))).append("</button></form>");
                    if (what.equals("credit-detail"))
                        for (Map<String, Object> x : st.creditLog)
                            if (s(x, "uid").equals(s(u, "uid")) && s(x, "cdid").equals(s(c, "cdid"))) b.append("<br>").append(d(x, "amount")).append(' ').append(esc(s(x, "name")));
                    b.append("</li>");
                }
                return page("Credits", b + "</ul>" + back);
            }
            case "buy-credit": {
                for (Map<String, Object> c : list(card, "credits"))
                    if (rest.size() > 1 && find(list(c, "prices"), "cdpid", rest.get(1)) != null) {
                        r.params.put("card_id", id);
                        r.params.put("cdid", s(c, "cdid"));
                        r.params.put("cdpid", rest.get(1));
                        Map<String, Object> out = m(api.routes.get("v2_create_credits_order").handle(r));
                        return redirect(s(map(out, "data"), "web"));
                    }
                return notFound();
            }
            case "updates": {
                StringBuilder b = new StringBuilder("<ul>");
                for (Map<String, Object> f : st.feedsFor(u, card))
                    b.append("<li><a href=\"/onlinecard/post/").append(s(f, "feed_id")).append(t).append("\">").append(esc(s(f, "detail"))).append("</a> (")
                            .append(values(f, "likes").size()).append(" likes)</li>");
                if (st.member(u, id)) st.sub(u, id).put("feed_read", now());
                return page("Updates", b + "</ul>" + back);
            }
            case "shop":
                if (rest.size() > 2 && rest.get(1).equals("order-detail")) return order(r, card, rest.get(2), back);
                return shop(r, card, back);
            case "cart":
                if (st.product(card, r.p("product_id")) != null) st.setCartItem(st.cart(u, id), r.p("product_id"), r.num("amount"));
                return shop(r, card, back);
            case "try": return rest.size() > 1 ? product(r, rest.get(1)) : notFound();
            case "booking": {
                if (rest.size() > 2 && rest.get(1).equals("detail")) {
                    Map<String, Object> a = find(st.appointments, "appointment_id", rest.get(2));
                    if (a == null || !s(a, "uid").equals(s(u, "uid"))) return notFound();
                    return page("Appointment " + s(a, "appointment_id"), "<p>Slot " + esc(s(a, "slot_id")) + ", " + esc(s(a, "start")) + " - " + esc(s(a, "end"))
                            + ", status " + esc(s(a, "status")) + "</p><p>" + esc(s(a, "remark")) + "</p>" + back);
                }
                StringBuilder b = new StringBuilder("<ul>");
                for (Map<String, Object> a : list(card, "booking")) b.append("<li>").append(esc(s(a, "activity_name"))).append(": ").append(esc(s(a, "description"))).append("</li>");
                for (Map<String, Object> a : st.appointments)
                    if (s(a, "uid").equals(s(u, "uid")) && s(a, "card_id").equals(id))
                        b.append("<li><a href=\"").append(home).append("/booking/detail/").append(s(a, "appointment_id")).append(t).append("\">Appointment ").append(s(a, "appointment_id")).append("</a></li>");
                return page("Booking", b + "</ul>" + back);
            }
            default: return notFound();
        }
    }

    /** A code scanned for the page (processQRCodeResult): tickets, coupons, credits and membership tickets. */
    private BackendServer.Reply qr(BackendServer.Req r, Map<String, Object> card, String back) throws Exception {
        String code = URLDecoder.decode(r.p("code"), StandardCharsets.UTF_8);
        String[] p = code.replace("ldcd://", "").replace("ybatqbpneq:", "").split(":");
        String endpoint = p[0].equals("TK") ? "v2_add_point_ticket" : p[0].equals("MT") ? "v2_subscribe_by_ticket" : p[0].equals("UC") || p[0].equals("UD") ? "v2_use_code" : null;
        if (endpoint == null) return page("QR code", "<p class=\"error\">Unknown code " + esc(code) + "</p>" + back);
        r.params.put("code", code);
        if (p.length > 1) r.params.put("serial", p[1]);
        Map<String, Object> out = m(api.routes.get(endpoint).handle(r));
        return page("QR code", "<p>" + esc(s(out, "msg")) + "</p>" + back);
    }

    private BackendServer.Reply shop(BackendServer.Req r, Map<String, Object> card, String back) {
        String id = s(card, "id"), home = "/card/" + id, t = tok(r);
        Map<String, Object> cart = st.cart(r.user, id);
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> p : list(map(card, "shop"), "products")) {
            long inCart = n(find(list(cart, "items"), "product_id", s(p, "id")), "amount");
            b.append("<li><a href=\"/onlinecard/product/").append(s(p, "id")).append("\">").append(esc(s(p, "name"))).append("</a> ").append(s(p, "price"))
                    .append(" <form method=\"post\" action=\"").append(home).append("/cart").append(t).append("\"><input type=\"hidden\" name=\"product_id\" value=\"")
                    .append(s(p, "id")).append("\"><input name=\"amount\" value=\"").append(inCart + 1).append("\" size=\"2\"><button type=\"submit\">Set in cart</button></form>");
            if (Boolean.TRUE.equals(p.get("try"))) b.append(" <a href=\"").append(home).append("/try/").append(s(p, "id")).append(t).append("\">Try it on</a>");
            b.append("</li>");
        }
        b.append("</ul><p>Cart: ").append(list(cart, "items").size()).append(" items, total ").append(st.total(cart)).append("</p><h2>Orders</h2><ul>");
        for (Map<String, Object> o : st.orders)
            if (s(o, "uid").equals(s(r.user, "uid")) && s(o, "card_id").equals(id) && !s(o, "status").equals("O"))
                b.append("<li><a href=\"").append(home).append("/shop/order-detail/").append(s(o, "id")).append(t).append("\">Order ").append(s(o, "id")).append("</a> ")
                        .append(Store.ORDER_STATUS.getOrDefault(s(o, "status"), "")).append("</li>");
        return page("Shop", b + "</ul>" + back);
    }

    private BackendServer.Reply order(BackendServer.Req r, Map<String, Object> card, String orderId, String back) {
        Map<String, Object> o = st.order(r.user, orderId);
        if (o == null) return notFound();
        StringBuilder b = new StringBuilder("<p>Status: " + Store.ORDER_STATUS.getOrDefault(s(o, "status"), s(o, "status")) + "</p><ul>");
        for (Map<String, Object> i : list(o, "items"))
            b.append("<li>").append(n(i, "amount")).append(" &times; ").append(esc(s(st.product(card, s(i, "product_id")), "name"))).append("</li>");
        b.append("</ul><p>Total ").append(st.total(o)).append(' ').append(esc(s(map(card, "shop"), "currency"))).append("</p>");
        if (!s(o, "tracking_url").isEmpty()) b.append("<p><a href=\"/card/").append(s(card, "id")).append("/redirect?src=").append(enc(s(o, "tracking_url"))).append("\">Track ").append(esc(s(o, "tracking_number"))).append("</a></p>");
        return page("Order " + orderId, b + back);
    }

    // ---- product, post and store-map pages

    private BackendServer.Reply product(BackendServer.Req r, String productId) {
        for (Map<String, Object> c : st.cards) {
            Map<String, Object> p = st.product(c, productId);
            if (p != null)
                return page(s(p, "name"), "<p><img src=\"/img/product/" + s(p, "id") + ".jpg\" width=\"160\"></p><p>" + esc(s(p, "description")) + "</p><p>"
                        + s(p, "price") + " " + esc(s(map(c, "shop"), "currency")) + (n(p, "before") > n(p, "price") ? " (was " + s(p, "before") + ")" : "") + "</p>"
                        + (Boolean.TRUE.equals(p.get("try")) ? "<p><a href=\"/card/" + s(c, "id") + "/try/" + s(p, "id") + tok(r) + "\">Try it on</a></p>" : ""));
        }
        return notFound();
    }

    private BackendServer.Reply post(BackendServer.Req r, String feedId) {
        for (Map<String, Object> c : st.cards) {
            Map<String, Object> f = find(list(c, "feeds"), "feed_id", feedId);
            if (f == null || !s(f, "uid").isEmpty()) continue;
            StringBuilder b = new StringBuilder("<p>" + esc(s(f, "detail")) + "</p><p>" + values(f, "likes").size() + " likes</p><ul>");
            for (Map<String, Object> x : st.comments) if (s(x, "feed_id").equals(feedId)) b.append("<li><b>").append(esc(s(x, "name"))).append("</b> ").append(esc(s(x, "comment"))).append("</li>");
            return page(s(c, "name"), b + "</ul>");
        }
        return notFound();
    }

    /** store_map.php?card_id=&ooi=|tag=&lat=&lon=: the card's branches; window.android.onData(getStore()) shares the chosen one. */
    private BackendServer.Reply storeMap(BackendServer.Req r) {
        Map<String, Object> card = st.card(r.p("card_id"));
        StringBuilder b = new StringBuilder("<ul>");
        String sel = "null";
        for (Map<String, Object> c : card != null ? List.of(card) : st.cards)
            for (Map<String, Object> br : list(c, "branches")) {
                if (!r.p("tag").isEmpty() && !s(c, "tags").equals(r.p("tag"))) continue;
                String js = Json.write(Store.obj("id", s(br, "id"), "name", s(br, "name"), "lat", String.valueOf(d(br, "lat")), "lon", String.valueOf(d(br, "lon"))));
                if (sel.equals("null") || s(br, "id").equals(r.p("ooi"))) sel = js;
                b.append("<li><a href=\"#\" onclick='selected=").append(esc(js)).append(";window.android&&android.onData(JSON.stringify(selected));return false;'>")
                        .append(esc(s(br, "name"))).append("</a> ").append(esc(s(br, "address"))).append(" ").append(esc(s(br, "tel"))).append("</li>");
            }
        return page("Stores", b + "</ul><p id=\"here\"></p><script>var selected=" + sel + ";function getStore(){return JSON.stringify(selected);}"
                + "function moveTo(p){document.getElementById('here').textContent='You are at '+p.lat+','+p.lon;}</script>");
    }

    // ---- payment pages: pay/<kind>/<id>

    private BackendServer.Reply pay(BackendServer.Req r, String kind, String id) {
        if (kind.equals("sms")) return page("SMS payment", st.confirmSmsPayment(id) ? "<p>Payment received, the card is yours.</p>" : "<p class=\"error\">Unknown code.</p>");
        if (kind.equals("credits")) {
            Map<String, Object> p = find(st.payments, "id", id);
            if (p == null) return notFound();
            Map<String, Object> card = st.card(s(p, "card_id")), c = st.credit(card, s(p, "cdid")), price = find(list(c, "prices"), "cdpid", s(p, "cdpid"));
            if (r.method.equals("POST") && !Boolean.TRUE.equals(p.get("paid"))) {
                p.put("paid", true);
                st.addCredits(st.user(s(p, "uid")), s(card, "id"), s(c, "cdid"), d(price, "credit_value"), "Top up " + s(price, "name"));
            }
            return Boolean.TRUE.equals(p.get("paid")) ? page("Paid", "<p>" + esc(s(price, "name")) + " added to your " + esc(s(c, "credit_name")) + ".</p>")
                    : page("Pay " + d(price, "price") + " " + s(map(card, "shop"), "currency", "THB"), "<p>" + esc(s(price, "name")) + "</p><form method=\"post\"><button type=\"submit\">Pay</button></form>");
        }
        Map<String, Object> o = find(st.orders, "id", id);
        if (o == null) return notFound();
        switch (kind) {
            case "return": return BackendServer.Reply.json(Store.obj("success", s(o, "status").equals("P") || s(o, "status").equals("S") || s(o, "status").equals("C")));
            case "shop-line-complete": return page("Payment complete", "<p>Order " + esc(id) + " is " + Store.ORDER_STATUS.get(s(o, "status")) + ".</p>");
            case "authorize":
            case "line":
                if (r.method.equals("POST")) {
                    if (s(o, "status").equals("W")) st.paid(o);
                    return kind.equals("line") ? redirect("/pay/shop-line-complete/" + id) : redirect("/pay/return/" + id);
                }
                return page((kind.equals("line") ? "LINE Pay " : "Card payment ") + st.total(o), "<p>Order " + esc(id) + "</p><form method=\"post\"><button type=\"submit\">"
                        + (kind.equals("line") ? "Pay" : "Authorize") + "</button></form>");
            default: return notFound();
        }
    }

    // ---- images: uploaded bytes where there are some, else a small PNG made here

    BackendServer.Reply image(BackendServer.Req r) throws Exception {
        for (int i = 0; i < r.segs.size() - 1; i++) {
            String seg = r.segs.get(i), next = r.segs.get(i + 1);
            if ((seg.equals("getphotocardimg") || seg.equals("upload")) && st.images.containsKey(num(next)))
                return new BackendServer.Reply(200, "image/jpeg", st.images.get(num(next)));
        }
        return new BackendServer.Reply(200, "image/png", png(0x808080 | (r.path.hashCode() & 0x7f7f7f)));
    }

    /** A 48x48 checkered PNG in the given colour, written by hand (no AWT). */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 48; y++) {
            raw.write(0);
            for (int x = 0; x < 48; x++) {
                int c = (x / 12 + y / 12) % 2 == 0 ? rgb : (rgb >> 1) & 0x7f7f7f;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) { raw.writeTo(z); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(48).putInt(48).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(d, "IDAT", zipped.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
