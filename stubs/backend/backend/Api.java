// Stands in for the service's server (the backend stand-in): the JSON API the app calls
// (clientjson v2_/v3_ endpoints, the help-desk API, the photo-card upload, the booking API and the
// map search), answered with the field names and value shapes the app's code reads.
package backend;

import static backend.Store.d;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.m;
import static backend.Store.map;
import static backend.Store.n;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.s;
import static backend.Store.values;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Api {
    interface Handler { Object handle(BackendServer.Req r) throws Exception; }

    /** Endpoint name (the last path segment) -> handler; the answer is a Map (JSON) or a String (plain text). */
    final Map<String, Handler> routes = new HashMap<>();
    private final Store st;

    Api(Store st) {
        this.st = st;
        // auth and account
        open("v2_login", this::login);
        open("v2_login_third_party", this::loginThirdParty);
        user("v2_get_uid", r -> obj("msg", "OK", "uid", s(r.user, "uid")));
        user("v2_logout", r -> { st.tokens.remove(r.token); return obj("result", "Success", "msg", "Success"); });
        open("v2_check_version", this::checkVersion);
        user("v2_register_push", r -> { r.user.put("push_token", r.p("push_token")); return obj("msg", "OK"); });
        // cards and store
        user("v2_get_cards", this::getCards);
        open("v2_get_card_by_custom_id", this::cardByCustomId);
        open("v2_get_store_categories", r -> obj("msg", "OK", "categories", st.categories));
        open("v2_get_online_cards", this::onlineCards);
        open("v2_get_online_card_detail", this::cardDetail);
        user("v2_subscribe_online_card", this::subscribeOnline);
        user("v2_subscribe_by_ticket", this::subscribeTicket);
        user("v2_subscribe_private_card", this::subscribePrivate);
        user("v2_update_card", this::updateCard);
        user("v2_bind_plastic_card", this::bindPlastic);
        user("v2_unbind_plastic_card", this::unbindPlastic);
        user("v2_bind_referrer_code", this::bindReferrer);
        user("v2_get_qr_verify_code", this::qrVerifyCode);
        user("v2_add_card_comment", this::addCardComment);
        // feeds, posts, news
        open("v2_get_feeds", this::getFeeds);
        user("v2_get_allposts", this::allPosts);
        user("v2_update_feed", this::updateFeed);
        open("v2_get_post_comments", this::postComments);
        user("v2_update_post_comment", this::updatePostComment);
        open("v2_get_news", this::news);
        // coupons
        user("v3_get_coupons", this::coupons);
        user("v3_get_coupon_detail", this::couponDetail);
        user("v2_use_code", this::useCode);
        user("v2_get_coupon_code", this::couponCode);
        user("v2_use_coupon", this::useCoupon);
        user("v2_get_coupon_usage", r -> obj("code", 200, "msg", "OK", "data", usage(r.user, st.coupon(r.p("coupon_id")))));
        // points and rewards
        user("v2_get_point", this::getPoint);
        user("v2_add_point_ticket", this::addPointTicket);
        open("v2_get_rewards", this::rewards);
        user("v2_use_point_product", this::usePointProduct);
        user("v2_confirm_use_point", this::confirmUsePoint);
        // credits
        user("v2_get_credits", this::credits);
        user("v2_get_credits_price", this::creditsPrice);
        user("v2_get_credits_usage", this::creditsUsage);
        user("v2_create_credits_order", this::createCreditsOrder);
        user("v2_get_credits_by_promptpay", this::creditsByPromptPay);
        // shop
        open("v2_get_credit_products", this::products);
        open("v2_get_products_foryou", this::products);
        open("v2_shop_productcategory", this::productCategories);
        user("v2_shop_updatecart", this::updateCart);
        user("v2_shop_getorderdetail", this::orderDetail);
        user("v2_shop_getorders", this::orders);
        user("v2_shop_placeorder", this::placeOrder);
        user("v2_shop_reorder", this::reorder);
        user("v2_delete_photocard_image", this::deletePhotoImage);
        // help-desk (api/helpdesk/<cmd>)
        user("getmsg", this::helpdeskGet);
        user("postmsg", this::helpdeskPost);
        open("checkinvalidapp", r -> obj("result", values(card(r), "apps").contains("helpdesk") ? 1 : 0));
        user("removemsg", this::helpdeskRemove);
        user("checknewmsg", r -> obj("result", card(r) == null ? 0 : st.unread(r.user, card(r))[1]));
        // photo-card upload (longdocard/longdocard_sync/post_android), plain-text answer
        routes.put("post_android", this::photoCardUpload);
        // booking (privateapi/booking/<cmd>/)
        user("get_activities", this::bookingActivities);
        user("get_slots", this::bookingSlots);
        user("get_slot", r -> obj("code", "200", "msg", "OK", "data", slot(r.p("slot_id"))));
        user("get_appointments", this::appointments);
        user("get_appointment", r -> { Map<String, Object> a = appointment(r); return a == null ? obj("code", "404", "msg", "Appointment not found") : obj("code", "200", "msg", "OK", "data", apptJson(a)); });
        user("create_appointment", this::saveAppointment);
        user("update_appointment", this::saveAppointment);
        user("cancel_appointment", this::cancelAppointment);
        // map search (mapsearch/json/search)
        open("search", this::mapSearch);
    }

    private void open(String name, Handler h) { routes.put(name, h); }

    /** Endpoints that need a signed-in user answer "Access Denied" without one. */
    private void user(String name, Handler h) { routes.put(name, r -> r.user == null ? denied() : h.handle(r)); }

    static Map<String, Object> denied() { return obj("msg", "Access Denied", "result", "Access Denied", "code", 403); }

    private static Map<String, Object> fail(int code, String msg) { return obj("code", code, "msg", msg, "result", "Fail"); }

    private Map<String, Object> card(BackendServer.Req r) { return st.card(r.p("card_id")); }

    /** The user's photo card the request names (ids without "OL"), or null. */
    private Map<String, Object> photo(BackendServer.Req r) {
        Map<String, Object> pc = r.p("card_id").startsWith("OL") ? null : find(st.photoCards, "card_id", r.p("card_id"));
        return pc != null && s(pc, "uid").equals(s(r.user, "uid")) ? pc : null;
    }

    // ---- auth and account

    private Map<String, Object> session(Map<String, Object> u) {
        return obj("msg", "OK", "token", st.signIn(u), "uid", s(u, "uid"), "user", s(u, "user"), "consent", s(u, "consent", "N"));
    }

    private Object login(BackendServer.Req r) {
        Map<String, Object> u = st.checkPassword(r.p("user"), r.p("pass"));
        return u == null ? obj("msg", "Invalid user name or password") : session(u);
    }

    private Object loginThirdParty(BackendServer.Req r) {
        for (Map<String, Object> u : st.users)
            for (Map<String, Object> soc : list(u, "social"))
                if (s(soc, "service").equals(r.p("service")) && s(soc, "access_token").equals(r.p("access_token"))
                        && (r.p("user").isEmpty() || s(soc, "user").equals(r.p("user")))) return session(u);
        return obj("msg", "No account is linked to this " + r.p("service") + " login");
    }

    private Object checkVersion(BackendServer.Req r) {
        boolean old = compareVersions(r.p("version"), s(st.root, "min_version", "0")) < 0;
        Map<String, Object> m = obj("msg", "OK", "result", List.of(obj("name", "force_upgrade", "value", old ? "Y" : "N"), obj("name", "disable_online", "value", "N")));
        if (r.user != null) {
            m.put("consent", s(r.user, "consent", "N"));
            m.put("profile_complete", !s(r.user, "tel").isEmpty() && !s(r.user, "address").isEmpty());
            m.put("fullname", URLEncoder.encode((s(r.user, "fname") + " " + s(r.user, "lname")).trim(), StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return m;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0, q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    // ---- cards and store

    private String categoryName(String catId) { return s(find(st.categories, "cat_id", catId), "name", "others"); }

    /** A card of the user's list (v2_get_cards, v2_get_card_by_custom_id). */
    private Map<String, Object> cardJson(Map<String, Object> card, Map<String, Object> sub, String status) {
        String id = s(card, "id");
        return obj("card_id", "OL" + id, "status", status, "cat_id", s(card, "cat_id"), "category", categoryName(s(card, "cat_id")),
                "pin", n(sub, "pin"), "description", s(sub, "description", s(card, "description")), "created", n(sub, "created"), "expire_date", n(sub, "expire_date"),
                "changed", Math.max(n(sub, "changed"), n(sub, "created")), "name", s(card, "name"), "images", "client/getcardimg/" + id,
                "menu", list(card, "menu"), "app", values(card, "apps"), "noti", s(sub, "noti", "Y"), "hide", s(sub, "hide", "N"),
                "img_updated", s(card, "img_updated", "1"), "level_id", s(sub, "level_id"), "branch", s(sub, "branch"));
    }

    private Map<String, Object> photoCardJson(Map<String, Object> pc, String status) {
        List<Object> imgs = new ArrayList<>();
        String thumb = "";
        List<Map<String, Object>> sorted = new ArrayList<>(list(pc, "images"));
        sorted.sort(Comparator.comparingLong(m -> n(m, "order")));
        for (Map<String, Object> im : sorted) {
            imgs.add(obj("path", "client/getphotocardimg/" + s(im, "fid") + "/full", "order", n(im, "order"), "fid", s(im, "fid"), "thumb", n(im, "thumb")));
            if (thumb.isEmpty() || n(im, "thumb") == 1) thumb = "client/getphotocardimg/" + s(im, "fid") + "/full";
        }
        return obj("card_id", s(pc, "card_id"), "status", status, "cat_id", s(pc, "cat_id", "8"), "category", s(pc, "category", "others"),
                "pin", n(pc, "pin"), "description", s(pc, "description"), "created", n(pc, "created"), "expire_date", 0,
                "unique_id", n(pc, "unique_id"), "changed", n(pc, "changed"), "name", s(pc, "name"), "images", imgs, "images_thumb", thumb);
    }

    /** "A" for rows the app has not seen (update 0 or created since), "U" for changed ones, "D" for removed ones, null to skip. */
    private static String syncStatus(String state, long created, long changed, long since) {
        if (since > 0 && changed < since) return null;
        if (state.equals("D")) return since > 0 ? "D" : null;
        if (!state.equals("A")) return null;
        return since == 0 || created > since ? "A" : "U";
    }

    private Object getCards(BackendServer.Req r) {
        long since = r.num("update");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sub : list(r.user, "cards")) {
            Map<String, Object> card = st.card(s(sub, "card_id"));
            String status = syncStatus(s(sub, "state", "A"), n(sub, "created"), Math.max(n(sub, "changed"), n(sub, "created")), since);
            if (card != null && status != null) out.add(cardJson(card, sub, status));
        }
        for (Map<String, Object> pc : st.photoCards) {
            // the app made these cards itself, so after the first sync they only come as updates
            String status = s(pc, "uid").equals(s(r.user, "uid")) ? syncStatus(s(pc, "state", "A"), 0, n(pc, "changed"), since) : null;
            if (status != null) out.add(photoCardJson(pc, status));
        }
        Map<String, Object> near = new LinkedHashMap<>(), unread = new LinkedHashMap<>();
        List<Object[]> dist = new ArrayList<>();
        for (Map<String, Object> sub : list(r.user, "cards")) {
            Map<String, Object> card = st.card(s(sub, "card_id"));
            if (card == null || !s(sub, "state", "A").equals("A")) continue;
            int[] u = st.unread(r.user, card);
            if (u[0] + u[1] > 0) unread.put("OL" + s(card, "id"), u[0] + u[1]);
            double km = nearest(card, r);
            if (km < Double.MAX_VALUE) dist.add(new Object[]{"OL" + s(card, "id"), km});
        }
        dist.sort(Comparator.comparingDouble(x -> (Double) x[1]));
        for (Object[] x : dist) near.put((String) x[0], Math.round((Double) x[1] * 100) / 100.0);
        return obj("msg", "OK", "cards", out, "near", near, "unread_feeds", unread);
    }

    /** Distance in km from the request's lat/lon to the card's nearest branch (MAX_VALUE without either). */
    private static double nearest(Map<String, Object> card, BackendServer.Req r) {
        if (r.p("lat").isEmpty() || r.p("lon").isEmpty()) return Double.MAX_VALUE;
        double lat = Double.parseDouble(r.p("lat")), lon = Double.parseDouble(r.p("lon")), best = Double.MAX_VALUE;
        for (Map<String, Object> b : list(card, "branches")) {
            double dLat = Math.toRadians(d(b, "lat") - lat), dLon = Math.toRadians(d(b, "lon") - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(b, "lat"))) * Math.pow(Math.sin(dLon / 2), 2);
            best = Math.min(best, 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        }
        return best;
    }

    /** The card of the app itself (shop mode); a signed-in user is made a member of it. */
    private Object cardByCustomId(BackendServer.Req r) {
        Map<String, Object> card = find(st.cards, "custom_id", r.p("custom_id"));
        if (card == null) return obj("code", 404, "msg", "No card for custom_id " + r.p("custom_id"));
        Map<String, Object> sub = st.sub(r.user, s(card, "id"));
        if (r.user != null && !st.member(r.user, s(card, "id"))) sub = st.subscribe(r.user, card, "A", null);
        return obj("code", 200, "msg", "OK", "data", cardJson(card, sub == null ? obj() : sub, "A"));
    }

    private String subscribed(Map<String, Object> user, Map<String, Object> card) {
        Map<String, Object> sub = st.sub(user, s(card, "id"));
        String state = sub == null ? "" : s(sub, "state", "A");
        return state.equals("A") ? "Y" : state.equals("W") ? "W" : "N";
    }

    private Map<String, Object> onlineJson(Map<String, Object> user, Map<String, Object> card) {
        return obj("card_id", "OL" + s(card, "id"), "name", s(card, "name"), "description", s(card, "description"), "price", s(card, "price", "0"),
                "image", "client/getcardimg/" + s(card, "id") + "/full", "subscribed", subscribed(user, card), "expired", n(st.sub(user, s(card, "id")), "expire_date"),
                "status", s(card, "status"), "full", s(card, "full", "N"), "self_subscribe", s(card, "self_subscribe", "Y"), "cat_id", s(card, "cat_id"),
                "merchant", s(card, "merchant"));
    }

    private Object onlineCards(BackendServer.Req r) {
        String cat = r.p("category"), kw = r.p("keyword").toLowerCase(), mode = r.p("mode");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : st.cards) {
            if (!cat.isEmpty() && !cat.equals("0") && !cat.equals("all") && !s(c, "cat_id").equals(cat)) continue;
            if (!kw.isEmpty() && !(s(c, "name") + " " + s(c, "description") + " " + s(c, "tags") + " " + s(c, "merchant")).toLowerCase().contains(kw)) continue;
            if (mode.equals("featured") && !Boolean.TRUE.equals(c.get("featured"))) continue;
            if (mode.equals("notown") && st.member(r.user, s(c, "id"))) continue;
            if (s(c, "self_subscribe", "Y").equals("N") && !st.member(r.user, s(c, "id"))) continue;
            l.add(c);
        }
        if (mode.equals("nearby") || r.num("offset") < 0) l.sort(Comparator.comparingDouble(c -> nearest(c, r)));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : page(l, Math.max(0, r.num("offset")), 10)) out.add(onlineJson(r.user, c));
        return obj("msg", "OK", "cards", out);
    }

    static <T> List<T> page(List<T> l, long offset, int size) {
        return l.subList((int) Math.min(offset, l.size()), (int) Math.min(offset + size, l.size()));
    }

    private Object cardDetail(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return obj("msg", "Card not found");
        String id = s(card, "id");
        Map<String, Object> sub = st.sub(r.user, id), level = find(list(card, "levels"), "id", s(sub, "level_id"));
        Map<String, Object> m = obj("msg", "OK", "benefits", s(card, "benefits"), "cat_id", s(card, "cat_id"), "code", id, "created", s(card, "created", "1700000000"),
                "description", s(card, "description"), "expired", String.valueOf(n(sub, "expire_date")), "greeting_msg", s(card, "greeting_msg"),
                "merchant_name", s(card, "merchant"), "merchant_tel", s(card, "merchant_tel"), "merchant_url", s(card, "merchant_url"), "mid", id,
                "name", s(card, "name"), "need_verify", "N", "period", "0", "image", "client/getcardimg/" + id + "/full", "price", s(card, "price", "0"),
                "status", s(card, "status"), "subscribed", subscribed(r.user, card), "updated", s(card, "img_updated", "1"), "ooi_id", s(card, "ooi_id"),
                "tags", s(card, "tags"), "img_updated", s(card, "img_updated", "1"), "publish", "Y", "self_subscribe", s(card, "self_subscribe", "Y"),
                "full", s(card, "full", "N"), "level_id", s(sub, "level_id"), "level", s(level, "name"), "branch", s(sub, "branch"),
                "referrer_code", s(sub, "referrer_code"), "plastic_card_no", s(sub, "plastic_card_no", "false"));
        if (!s(sub, "plastic_card_no").isEmpty()) {
            m.put("plastic_card_img", "client/getcardimg/" + id + "/plastic");
            m.put("plastic_back", "client/getcardimg/" + id + "/plasticback");
        }
        return m;
    }

    private Object subscribeOnline(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return obj("msg", "Card not found");
        if (st.member(r.user, s(card, "id"))) return obj("msg", "Success");
        if (s(card, "self_subscribe", "Y").equals("N")) return obj("msg", "This card is given by the merchant only");
        if (st.consentMissing(r.user) != null) return obj("msg", st.consentMissing(r.user));
        if (n(card, "price") > 0) {
            if (!Store.md5(s(r.user, "pass")).equalsIgnoreCase(r.p("pass"))) return obj("msg", "password incorrect");
            String code = String.format("%06d", (long) (Math.random() * 1_000_000));
            st.subscribe(r.user, card, "W", null).put("sms_code", code);
            return obj("msg", "Request payment", "code", code);
        }
        st.subscribe(r.user, card, "A", null);
        return obj("msg", "Success");
    }

    private Object subscribeTicket(BackendServer.Req r) {
        Map<String, Object> t = find(st.tickets, "serial", r.p("serial"));
        if (t == null || !s(t, "kind").equals("MT")) return fail(404, "Invalid ticket");
        if (!s(t, "used_by").isEmpty()) return fail(400, "This ticket has been used");
        if (st.consentMissing(r.user) != null) return obj("code", 260, "msg", st.consentMissing(r.user), "data", obj("card_id", "OL" + s(t, "card_id")));
        st.subscribe(r.user, st.card(s(t, "card_id")), "A", null);
        t.put("used_by", s(r.user, "uid"));
        return obj("code", 200, "msg", "Success", "data", obj("card_id", "OL" + s(t, "card_id")));
    }

    private Object subscribePrivate(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null || s(card, "private_code").isEmpty() || !s(card, "private_code").equals(r.p("totp"))) return fail(400, "Invalid code");
        if (st.consentMissing(r.user) != null) return obj("code", 260, "msg", st.consentMissing(r.user), "data", obj("card_id", "OL" + s(card, "id")));
        st.subscribe(r.user, card, "A", r.p("level"));
        return obj("code", 200, "msg", "Success", "data", obj("card_id", "OL" + s(card, "id")));
    }

    private Object updateCard(BackendServer.Req r) {
        Map<String, Object> row = photo(r) != null ? photo(r) : st.sub(r.user, r.p("card_id"));
        if (row == null) return obj("msg", "Card not found", "result", "Fail");
        switch (r.p("action")) {
            case "pin": row.put("pin", now()); break;
            case "unpin": row.put("pin", 0); break;
            case "delete": row.put("state", "D"); break;
            case "noti": row.put("noti", "Y"); break;
            case "nonoti": row.put("noti", "N"); break;
            case "hide": row.put("hide", "Y"); break;
            case "unhide": row.put("hide", "N"); break;
            default: return obj("msg", "Unknown action", "result", "Fail");
        }
        row.put("changed", now());
        return obj("msg", "Success", "result", "Success");
    }

    private Object bindPlastic(BackendServer.Req r) {
        Map<String, Object> sub = st.sub(r.user, r.p("card_id"));
        if (!st.member(r.user, r.p("card_id"))) return fail(404, "You are not a member of this card");
        if (r.p("card_barcode").isEmpty()) return fail(400, "Barcode missing");
        for (Map<String, Object> u : st.users)
            if (u != r.user && r.p("card_barcode").equals(s(st.sub(u, r.p("card_id")), "plastic_card_no"))) return fail(409, "This plastic card belongs to another member");
        sub.put("plastic_card_no", r.p("card_barcode"));
        if (r.p("profile").equals("Y")) sub.put("plastic_profile", "Y");
        sub.put("changed", now());
        return obj("code", 200, "msg", "Success");
    }

    private Object unbindPlastic(BackendServer.Req r) {
        Map<String, Object> sub = st.sub(r.user, r.p("card_id"));
        if (sub == null || !s(sub, "plastic_card_no").equals(r.p("card_barcode"))) return fail(404, "This plastic card is not bound to you");
        sub.remove("plastic_card_no");
        sub.put("changed", now());
        return obj("code", 200, "msg", "Success");
    }

    private Object bindReferrer(BackendServer.Req r) {
        Map<String, Object> sub = st.sub(r.user, r.p("card_id")), ref = st.user(num(r.p("referrer_code")));
        if (!st.member(r.user, r.p("card_id"))) return fail(404, "You are not a member of this card");
        if (ref == null || ref == r.user) return fail(404, "Invalid referrer code");
        if (!s(sub, "referrer_code").isEmpty()) return fail(400, "You already have a referrer");
        sub.put("referrer_code", r.p("referrer_code"));
        return obj("code", 200, "msg", "Success");
    }

    private Object qrVerifyCode(BackendServer.Req r) {
        Map<String, Object> sub = st.sub(r.user, r.p("card_id"));
        if (!st.member(r.user, r.p("card_id"))) return fail(404, "You are not a member of this card");
        String otp = String.format("%06d", (long) (Math.random() * 1_000_000)), verify = String.format("%04d", (long) (Math.random() * 10_000));
        sub.put("otp", otp);
        sub.put("verify_code", verify);
        return obj("code", 200, "msg", "OK", "data", obj("code", otp, "verifycode", verify, "displaycode", otp.substring(0, 3) + " " + otp.substring(3)));
    }

    /** Keeps an uploaded image and returns its path under img/upload/. */
    private String keepImage(BackendServer.Req r) {
        byte[] b = r.files.get("image");
        if (b == null || b.length == 0) return "";
        String fid = st.newId();
        st.images.put(fid, b);
        return "img/upload/" + fid;
    }

    private Object addCardComment(BackendServer.Req r) {
        Map<String, Object> pc = photo(r), sub = pc != null ? pc : st.sub(r.user, r.p("card_id"));
        if (pc == null && card(r) == null) return obj("msg", "Card not found");
        st.notes.add(obj("feed_id", st.newId(), "uid", s(r.user, "uid"), "card_id", pc != null ? s(pc, "card_id") : num(r.p("card_id")),
                "detail", r.p("comment"), "image", keepImage(r), "created", now()));
        if (sub != null) {
            // the latest note is the user's own description of the card (card_description in the app)
            sub.put("description", r.p("comment"));
            sub.put("changed", now());
        }
        return obj("msg", "Success", "result", "Success");
    }

    // ---- feeds, posts, news

    private Map<String, Object> feedJson(Map<String, Object> f, Map<String, Object> user, String cardId) {
        String uid = s(user, "uid");
        boolean commented = false;
        int count = 0;
        for (Map<String, Object> c : st.comments)
            if (s(c, "feed_id").equals(s(f, "feed_id"))) { count++; commented |= s(c, "uid").equals(uid); }
        return obj("card_id", cardId, "feed_id", s(f, "feed_id"), "detail", s(f, "detail"), "created", n(f, "created"), "expired", n(f, "expired"),
                "link", s(f, "link"), "status", "A", "type", s(f, "type", "post"),
                "be_read", n(f, "created") <= n(st.sub(user, cardId), "feed_read") ? "Y" : "N",
                "image", s(f, "type", "post").equals("post") ? "img/feed/" + s(f, "feed_id") + ".jpg" : s(f, "image"), "source_id", s(f, "source_id", s(f, "feed_id")),
                "liked", values(f, "likes").contains(uid) ? 1 : 0, "commented", commented ? 1 : 0, "like_count", values(f, "likes").size(),
                "comment_count", count);
    }

    private static final List<String> ALL_DAYS = List.of("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN");

    private Map<String, Object> couponJson(Map<String, Object> user, Map<String, Object> c) {
        long avail = st.available(user, c), updated = n(c, "created");
        for (Map<String, Object> u : st.usesOf(user, c)) updated = Math.max(updated, n(u, "at"));
        return obj("source_id", s(c, "id"), "created", n(c, "created"), "detail", s(c, "detail"), "expired", n(c, "expired"),
                "status", avail > 0 && !st.expired(c) ? "A" : "U", "image", "img/coupon/" + s(c, "id") + ".jpg", "begin_date", n(c, "begin_date"),
                // "limited" Y tells the app the merchant's stock is gone (no use button); the stand-in keeps no shared stock
                "limit_no", n(c, "limit_no"), "limited", "N", "usable_day", c.get("usable_day"), "total_count", n(c, "limit_no"),
                "available_count", avail, "updated", updated);
    }

    private Object getFeeds(BackendServer.Req r) {
        Map<String, Object> pc = photo(r), card = pc != null ? obj("id", s(pc, "card_id")) : card(r);
        if (card == null) return obj("msg", "Card not found");
        String app = r.p("app").isEmpty() ? "default" : r.p("app"), cardId = s(card, "id");
        long to = r.num("to");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (app.equals("comment")) {
            for (Map<String, Object> x : st.notes)
                if (s(x, "card_id").equals(cardId) && s(x, "uid").equals(s(r.user, "uid")))
                    rows.add(obj("feed_id", s(x, "feed_id"), "type", "comment", "detail", s(x, "detail"), "image", s(x, "image"), "created", n(x, "created")));
            rows.sort((a, b) -> Long.compare(n(b, "created"), n(a, "created")));
        } else if (app.equals("coupon")) {
            for (Map<String, Object> c : list(card, "coupons")) {
                Map<String, Object> j = couponJson(r.user, c);
                j.putAll(obj("feed_id", s(c, "id"), "type", "coupon", "link", "", "be_read", "Y", "used", (long) st.usesOf(r.user, c).size(),
                        "usable_day", c.get("usable_day") == null ? ALL_DAYS : c.get("usable_day"), "liked", 0, "commented", 0, "like_count", 0, "comment_count", 0));
                rows.add(j);
            }
        } else rows.addAll(st.feedsFor(r.user, card));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : rows) {
            if (to > 1 && n(f, "created") >= to) continue;
            if (out.size() == 10) break;
            out.add(app.equals("coupon") ? f : feedJson(f, r.user, cardId));
        }
        Map<String, Object> m = obj("msg", "OK", "code", 200, "feeds", out);
        if (r.user != null && st.member(r.user, cardId)) {
            int[] u = st.unread(r.user, card);
            m.put("unread_apps", obj("feed", u[0], "helpdesk", u[1]));
            if (app.equals("default") && !(to == 1 && r.num("from") == 1)) st.sub(r.user, cardId).put("feed_read", now());
        }
        return m;
    }

    private Object allPosts(BackendServer.Req r) {
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, Object> sub : list(r.user, "cards")) {
            Map<String, Object> card = st.card(s(sub, "card_id"));
            if (card != null && st.member(r.user, s(card, "id")))
                for (Map<String, Object> f : st.feedsFor(r.user, card)) if (s(f, "type", "post").equals("post")) rows.add(new Object[]{f, s(card, "id")});
        }
        rows.sort((a, b) -> Long.compare(n(m(b[0]), "created"), n(m(a[0]), "created")));
        long to = r.num("to");
        List<Object> out = new ArrayList<>();
        for (Object[] x : rows) {
            Map<String, Object> f = m(x[0]);
            if (to > 1 && n(f, "created") >= to) continue;
            if (out.size() == 10) break;
            out.add(feedJson(f, r.user, (String) x[1]));
        }
        return obj("msg", "OK", "feeds", out);
    }

    private Map<String, Object> feed(String feedId) {
        for (Map<String, Object> c : st.cards) {
            Map<String, Object> f = find(list(c, "feeds"), "feed_id", feedId);
            if (f != null) return f;
        }
        return null;
    }

    private Object updateFeed(BackendServer.Req r) {
        Map<String, Object> f = feed(r.p("feed_id"));
        if (f == null) return obj("result", "Fail", "msg", "Post not found");
        String uid = s(r.user, "uid");
        List<Object> likes = values(f, "likes");
        switch (r.p("action")) {
            case "like": if (!likes.contains(uid)) likes.add(uid); break;
            case "unlike": likes.remove(uid); break;
            case "delete": if (!values(f, "hidden").contains(uid)) values(f, "hidden").add(uid); break;
            case "share": f.put("shares", n(f, "shares") + 1); break;
            case "comment":
                if (r.p("comment").isEmpty() && r.files.get("image") == null) return obj("result", "Fail", "msg", "Empty comment");
                st.comments.add(obj("cid", st.newId(), "feed_id", s(f, "feed_id"), "uid", uid, "name", s(r.user, "user"), "comment", r.p("comment"),
                        "image", keepImage(r), "created", now()));
                break;
            default: return obj("result", "Fail", "msg", "Unknown action");
        }
        return obj("result", "Success", "msg", "Success");
    }

    private Object postComments(BackendServer.Req r) {
        Map<String, Object> f = feed(r.p("pid"));
        if (f == null) return obj("msg", "Post not found");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : st.comments) if (s(c, "feed_id").equals(s(f, "feed_id"))) all.add(c);
        all.sort((a, b) -> Long.compare(n(b, "created"), n(a, "created")));
        long to = r.num("to");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : all)
            if ((to <= 0 || n(c, "created") < to) && out.size() < 20)
                out.add(obj("cid", s(c, "cid"), "comment", s(c, "comment"), "name", s(c, "name"), "created", String.valueOf(n(c, "created")),
                        "image", s(c, "image"), "uid", s(c, "uid")));
        return obj("msg", "OK", "comments", out, "comment_count", all.size(), "like_count", values(f, "likes").size());
    }

    private Object updatePostComment(BackendServer.Req r) {
        Map<String, Object> c = find(st.comments, "cid", r.p("cid"));
        if (c == null || !s(c, "uid").equals(s(r.user, "uid")) || !r.p("action").equals("delete")) return obj("result", "Fail", "msg", "Not allowed");
        st.comments.remove(c);
        return obj("result", "Success", "msg", "Success");
    }

    private Object news(BackendServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : st.news)
            out.add(obj("card_id", "OL" + s(x, "card_id"), "card_name", s(st.card(s(x, "card_id")), "name"), "created", String.valueOf(n(x, "created")),
                    "img_path", "img/news/" + s(x, "news_id") + ".jpg", "link", s(x, "link"), "news_id", s(x, "news_id"), "size", s(x, "size", "half"), "type", s(x, "type")));
        return obj("msg", "OK", "news", out);
    }

    // ---- coupons

    private Object coupons(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return fail(404, "Card not found");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : list(card, "coupons")) {
            boolean valid = st.available(r.user, c) > 0 && !st.expired(c);
            if (r.p("filter").equals("V") && !valid || r.p("filter").equals("I") && valid) continue;
            l.add(couponJson(r.user, c));
        }
        return obj("msg", "OK", "code", 200, "data", page(l, r.num("offset"), 10));
    }

    private List<Object> usage(Map<String, Object> user, Map<String, Object> c) {
        List<Object> l = new ArrayList<>();
        if (c != null)
            for (Map<String, Object> u : st.usesOf(user, c))
                l.add(obj("code", s(u, "code"), "used", n(u, "at"), "received", n(c, "created"), "expired", n(c, "expired"), "status", "U",
                        "usage_status", "used", "transaction_id", s(u, "transaction_id")));
        return l;
    }

    private Object couponDetail(BackendServer.Req r) {
        Map<String, Object> c = st.coupon(r.p("coupon_id"));
        if (c == null || card(r) != null && !list(card(r), "coupons").contains(c)) return fail(252, "This coupon is not available");
        Map<String, Object> data = couponJson(r.user, c);
        data.put("list", usage(r.user, c));
        return obj("code", 200, "msg", "OK", "data", data);
    }

    /** Scanned or built codes: ldcd://UC:<x><card>:<coupon>:… uses a coupon, UD:<x><card>:<cdid>:<amount>:<remark> spends credits. */
    private Object useCode(BackendServer.Req r) {
        String[] p = r.p("code").replace("ldcd://", "").replace("ybatqbpneq:", "").split(":");
        Object done;
        String msg = "";
        if (p[0].equals("UD") && p.length >= 4) {
            done = st.addCredits(r.user, p[1].substring(1), p[2], -Double.parseDouble(p[3]), p.length > 4 ? p[4] : "Used credits");
            msg = "Credits used";
        } else if (p[0].equals("UC") || !r.p("feed_id").isEmpty()) {
            done = st.useCoupon(r.user, st.coupon(!r.p("feed_id").isEmpty() ? r.p("feed_id") : p.length > 2 ? p[2] : ""));
            msg = "Coupon used";
        } else done = "Unknown code";
        if (done instanceof String) return obj("msg", done, "result", "Fail");
        return obj("msg", msg, "result", "Success", "code", s(m(done), "transaction_id"));
    }

    private Object couponCode(BackendServer.Req r) {
        Map<String, Object> c = st.coupon(r.p("feed_id"));
        if (c == null || st.available(r.user, c) <= 0 || st.expired(c)) return fail(252, "This coupon is not available");
        return obj("code", 200, "msg", "OK", "data", obj("code", "ldcd://UC:9" + String.format("%06d", Long.parseLong(s(st.cardOfCoupon(c), "id"))) + ":" + s(c, "id") + ":0:0"));
    }

    private Object useCoupon(BackendServer.Req r) {
        Object done = st.useCoupon(r.user, st.coupon(r.p("coupon_id").isEmpty() ? r.p("feed_id") : r.p("coupon_id")));
        if (done instanceof String) return fail(252, (String) done);
        Map<String, Object> u = m(done);
        return obj("code", 200, "msg", "Success", "data", obj("transaction_id", s(u, "transaction_id"), "time", n(u, "at"), "feed_id", s(u, "coupon_id")));
    }

    // ---- points and rewards

    private Object getPoint(BackendServer.Req r) {
        String cardId = num(r.p("card_id")), filter = r.p("filter");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> p : st.points) if (s(p, "uid").equals(s(r.user, "uid")) && s(p, "card_id").equals(cardId)) mine.add(p);
        mine.sort(Comparator.comparingLong(p -> n(p, "at")));
        long bal = 0, gained = 0, used = 0;
        List<Object> hist = new ArrayList<>();
        for (Map<String, Object> p : mine) {
            long a = n(p, "amount");
            bal += a;
            if (a >= 0) gained += a; else used -= a;
            if (filter.equals("G") && a < 0 || filter.equals("U") && a >= 0) continue;
            hist.add(0, obj("amount", String.valueOf(a), "at", n(p, "at"), "name", s(p, "name"), "balance", String.valueOf(bal), "transaction_id", s(p, "transaction_id")));
        }
        long now = filter.equals("G") ? gained : filter.equals("U") ? used : bal;
        return obj("code", 200, "msg", "OK", "data", obj("now", now, "expiring", 0, "history", hist));
    }

    private Object addPointTicket(BackendServer.Req r) {
        Map<String, Object> t = find(st.tickets, "serial", r.p("serial"));
        if (t == null || !s(t, "kind").equals("TK")) return fail(404, "Invalid ticket");
        if (!s(t, "used_by").isEmpty()) return fail(400, "This ticket has been used");
        if (!r.p("card_id").isEmpty() && !num(r.p("card_id")).equals(s(t, "card_id"))) return fail(400, "This ticket is for another card");
        t.put("used_by", s(r.user, "uid"));
        st.addPoints(r.user, s(t, "card_id"), n(t, "points"), "Ticket " + s(t, "serial"));
        return obj("code", 200, "msg", "You got " + n(t, "points") + " points",
                "data", obj("card_id", s(t, "card_id"), "new", String.valueOf(n(t, "points")), "now", String.valueOf(st.balance(r.user, s(t, "card_id")))));
    }

    private Object rewards(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return fail(404, "Card not found");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> x : list(card, "rewards"))
            l.add(obj("card_id", "OL" + s(card, "id"), "display_amount", String.valueOf(n(x, "point_amount")), "start_date", n(x, "start_date"),
                    "expire_date", n(x, "expire_date"), "image_path", "img/reward/" + s(x, "reward_id") + ".jpg", "name", s(x, "name"),
                    "priority", n(x, "priority"), "point_amount", -n(x, "point_amount"), "remark", s(x, "remark"), "reward_id", s(x, "reward_id")));
        return obj("code", 200, "msg", "OK", "data", l);
    }

    private Object usePointProduct(BackendServer.Req r) {
        Object done = st.redeem(r.user, r.p("card_id"), r.p("pp_id"), r.p("thaiid"));
        if (done instanceof String) {
            String e = (String) done;
            return e.startsWith("312:") ? fail(312, e.substring(4)) : fail(400, e);
        }
        Map<String, Object> t = m(done);
        return obj("code", 200, "msg", "Success", "data", obj("card_id", s(t, "card_id"), "new", String.valueOf(n(t, "amount")),
                "now", String.valueOf(st.balance(r.user, s(t, "card_id"))), "transaction_id", s(t, "transaction_id"), "remark", s(t, "remark")));
    }

    private Object confirmUsePoint(BackendServer.Req r) {
        Map<String, Object> p = find(st.pendingPoints, "tid", r.p("tid"));
        if (p == null || !s(p, "uid").equals(s(r.user, "uid"))) return fail(404, "Transaction not found");
        st.pendingPoints.remove(p);
        if (!r.p("status").equals("1")) return obj("code", 200, "msg", "Cancelled");
        if (st.balance(r.user, s(p, "card_id")) < n(p, "amount")) return fail(400, "Not enough points");
        st.addPoints(r.user, s(p, "card_id"), -n(p, "amount"), s(p, "remark"));
        return obj("code", 200, "msg", "Success");
    }

    // ---- credits

    private Object credits(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return fail(404, "Card not found");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : list(card, "credits"))
            l.add(obj("cdid", s(c, "cdid"), "credit_name", s(c, "credit_name"), "credit_unit", s(c, "credit_unit"),
                    "amount", st.creditBalance(r.user, s(card, "id"), s(c, "cdid")), "can_buy", s(c, "can_buy", "Y")));
        return obj("code", 200, "msg", "OK", "data", l);
    }

    private Object creditsPrice(BackendServer.Req r) {
        Map<String, Object> card = card(r), c = card == null ? null : st.credit(card, r.p("cdid"));
        if (c == null) return fail(404, "Credit not found");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> p : list(c, "prices"))
            l.add(obj("cdpid", s(p, "cdpid"), "card_id", "OL" + s(card, "id"), "cdid", s(c, "cdid"), "name", s(p, "name"),
                    "currency", s(map(card, "shop"), "currency", "THB"), "credit_value", d(p, "credit_value"), "canbuy", "Y",
                    "gateway", List.of("LINE", "Solvilix"), "price", d(p, "price")));
        return obj("code", 200, "msg", "OK", "data", l);
    }

    private Object creditsUsage(BackendServer.Req r) {
        List<Object> h = new ArrayList<>();
        for (Map<String, Object> c : st.creditLog)
            if (s(c, "uid").equals(s(r.user, "uid")) && s(c, "card_id").equals(num(r.p("card_id"))) && s(c, "cdid").equals(r.p("cdid")))
                h.add(0, obj("transaction_id", s(c, "transaction_id"), "amount", d(c, "amount"), "name", s(c, "name"), "at", n(c, "at")));
        return obj("code", 200, "msg", "OK", "data", obj("now", st.creditBalance(r.user, r.p("card_id"), r.p("cdid")), "expiring", 0, "history", h));
    }

    private Object createCreditsOrder(BackendServer.Req r) {
        Map<String, Object> card = card(r), c = card == null ? null : st.credit(card, r.p("cdid"));
        Map<String, Object> price = c == null ? null : find(list(c, "prices"), "cdpid", r.p("cdpid"));
        if (price == null) return fail(404, "Price not found");
        String id = st.newId();
        st.payments.add(obj("id", id, "kind", "credits", "uid", s(r.user, "uid"), "card_id", s(card, "id"), "cdid", s(c, "cdid"), "cdpid", s(price, "cdpid"), "paid", false));
        String url = r.base + "pay/credits/" + id;
        return obj("code", 200, "msg", "OK", "data", obj("web", url, "app", url));
    }

    private Object creditsByPromptPay(BackendServer.Req r) {
        Map<String, Object> card = find(st.cards, "promptpay", r.p("promptpay"));
        if (card == null) return fail(404, "No card takes this PromptPay number");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : list(card, "credits"))
            l.add(obj("cdid", s(c, "cdid"), "card_id", "OL" + s(card, "id"), "credit_name", s(c, "credit_name"), "credit_unit", s(c, "credit_unit")));
        return obj("code", l.isEmpty() ? 252 : 200, "msg", "OK", "data", l);
    }

    // ---- shop

    private Map<String, Object> productJson(Map<String, Object> card, Map<String, Object> p) {
        boolean tr = Boolean.TRUE.equals(p.get("try"));
        String id = s(p, "id"), img = "img/product/" + id + ".jpg";
        return obj("credit_product_id", id, "product_name", s(p, "name"), "description", s(p, "description"), "cdid", "", "credit_name", "",
                "credit_unit", "", "image", img, "product_price", s(p, "price"), "price_before_discount", s(p, "before", s(p, "price")),
                "currency", s(map(card, "shop"), "currency", "THB"), "try", tr ? "Y" : "N", "image_try", tr ? "img/try/" + id + "/overlay" : "",
                "image_guide", tr ? "img/try/" + id + "/guide" : "", "image_logo", tr ? "img/try/" + id + "/logo" : "", "can_buy", "Y",
                "images", List.of(img), "detail", s(p, "description"), "category", s(p, "category"));
    }

    private Object products(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return fail(404, "Card not found");
        String kw = r.p("keyword").toLowerCase(), cat = r.p("category");
        boolean forYou = r.path.endsWith("foryou") || kw.equals("#foryou"), forTry = r.p("fortry").equals("true");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> p : list(map(card, "shop"), "products")) {
            if (forYou && !Boolean.TRUE.equals(p.get("foryou")) || forTry && !Boolean.TRUE.equals(p.get("try"))) continue;
            if (!cat.isEmpty() && !cat.equals("0") && !cat.equals("-1") && !s(p, "category").equals(cat)) continue; // the app sends -1 for every category
            if (!kw.isEmpty() && !forYou && !(s(p, "name") + " " + s(p, "description")).toLowerCase().contains(kw)) continue;
            l.add(productJson(card, p));
        }
        return obj("code", 200, "msg", "OK", "total", l.size(), "data", forTry ? l : page(l, r.num("offset"), 10));
    }

    private Object productCategories(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return fail(404, "Card not found");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : list(map(card, "shop"), "categories")) {
            int count = 0;
            for (Map<String, Object> p : list(map(card, "shop"), "products")) if (s(p, "category").equals(s(c, "id"))) count++;
            l.add(obj("id", s(c, "id"), "name", s(c, "name"), "product_count", String.valueOf(count), "thumbnail", "img/category/" + s(c, "id") + ".jpg"));
        }
        return obj("code", 200, "msg", "OK", "data", l);
    }

    /** The CART shape every shop answer carries. */
    Map<String, Object> cartJson(Map<String, Object> o) {
        Map<String, Object> card = st.card(s(o, "card_id")), shop = map(card, "shop"), u = st.user(s(o, "uid"));
        List<Object> pms = new ArrayList<>(), sms = new ArrayList<>(), detail = new ArrayList<>();
        for (Map<String, Object> m : list(shop, "payment_methods")) {
            Map<String, Object> j = obj("id", n(m, "id"), "name", s(m, "name"), "type", s(m, "type"), "remark", s(m, "remark"), "value", values(m, "value"),
                    "credit_name", s(m, "credit_name"), "credit_unit", s(m, "credit_unit"), "min", n(m, "min"), "max", n(m, "max"), "weight", n(m, "weight"), "status", "A");
            if (n(m, "id") == n(o, "payment_method")) j.put("current", "1");
            pms.add(j);
        }
        String shipName = "";
        for (Map<String, Object> m : list(shop, "shipping_methods")) {
            Map<String, Object> j = obj("id", n(m, "id"), "name", s(m, "name"), "remark", s(m, "remark"), "weight", n(m, "weight"), "status", "A", "fee", d(m, "fee"));
            if (n(m, "id") == n(o, "shipping_method")) { j.put("current", "1"); shipName = s(m, "name"); }
            sms.add(j);
        }
        for (Map<String, Object> i : list(o, "items")) {
            Map<String, Object> p = st.product(card, s(i, "product_id"));
            if (p != null)
                detail.add(obj("amount", n(i, "amount"), "credit_product_id", s(p, "id"), "product_name", s(p, "name"), "product_price", d(p, "price"),
                        "price_before_discount", s(p, "before", s(p, "price")), "description", s(p, "description"), "image", "img/product/" + s(p, "id") + ".jpg"));
        }
        Map<String, Object> pm = find(list(shop, "payment_methods"), "id", s(o, "payment_method"));
        String remark = s(o, "status").equals("W") && s(pm, "type").equals("transfer") ? "Please transfer " + st.total(o) + " " + s(shop, "currency") + " to " + String.join(" ", values(pm, "value").stream().map(Object::toString).toList()) : "";
        return obj("status", s(o, "status"), "status_name", Store.ORDER_STATUS.getOrDefault(s(o, "status"), s(o, "status")), "status_remark", remark,
                "total_price", st.itemsTotal(o), "currency", s(shop, "currency", "THB"), "noted", s(o, "note"), "id", s(o, "id"), "card_id", "OL" + s(o, "card_id"),
                "updated", n(o, "updated"), "payment_method", s(o, "payment_method"), "shipping_method", s(o, "shipping_method"),
                "shipping_address", s(o, "shipping_address"), "shipping_fee", st.shippingFee(o), "shipping_name", shipName,
                "tracking_number", s(o, "tracking_number"), "tracking_url", s(o, "tracking_url"), "available_payment_method", pms,
                "available_shipping_method", sms, "customer", obj("address", s(u, "address"), "lname", s(u, "lname"), "fname", s(u, "fname"),
                        "mail", s(u, "email"), "tel", s(u, "tel"), "social", "", "uid", s(u, "uid")), "detail", detail);
    }

    private Object updateCart(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null || st.product(card, r.p("product_id")) == null) return fail(404, "Product not found");
        Map<String, Object> cart = st.cart(r.user, s(card, "id"));
        long time = r.num("time");
        if (time == 0 || time >= n(cart, "time")) {
            st.setCartItem(cart, r.p("product_id"), r.num("amount"));
            cart.put("time", time);
        }
        return obj("code", 200, "msg", "OK", "data", cartJson(cart));
    }

    private Object orderDetail(BackendServer.Req r) {
        if (card(r) == null) return fail(404, "Card not found");
        String id = r.p("order_id");
        if (id.isEmpty() || id.equals("0")) {
            Map<String, Object> cart = st.cart(r.user, r.p("card_id"));
            return obj("code", 200, "msg", "OK", "data", list(cart, "items").isEmpty() ? obj() : cartJson(cart));
        }
        Map<String, Object> o = st.order(r.user, id);
        if (o == null) return fail(404, "Order not found");
        Map<String, Object> j = cartJson(o);
        // qr=true: the order's transfer method also carries its PromptPay QR payload and expiry (value[3], value[4])
        for (Map<String, Object> pm : list(j, "available_payment_method"))
            if (r.p("qr").equals("true") && s(pm, "type").equals("transfer") && s(pm, "current").equals("1")) {
                List<Object> v = new ArrayList<>(values(pm, "value"));
                v.add("promptpay:" + s(card(r), "promptpay") + ":" + st.total(o) + ":" + id);
                v.add(String.valueOf(now() + 900));
                pm.put("value", v);
            }
        return obj("code", 200, "msg", "OK", "data", j);
    }

    private Object orders(BackendServer.Req r) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : st.orders)
            if (s(o, "uid").equals(s(r.user, "uid")) && s(o, "card_id").equals(num(r.p("card_id"))) && !s(o, "status").equals("O")) mine.add(o);
        mine.sort((a, b) -> Long.compare(n(b, "updated"), n(a, "updated")));
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> o : mine) {
            List<Map<String, Object>> items = list(o, "items");
            l.add(obj("id", s(o, "id"), "update_date", n(o, "updated"), "status", s(o, "status"), "status_name", Store.ORDER_STATUS.getOrDefault(s(o, "status"), ""),
                    "image", items.isEmpty() ? "" : "img/product/" + s(items.get(0), "product_id") + ".jpg", "price", st.total(o)));
        }
        return obj("code", 200, "msg", "OK", "data", l);
    }

    private Object placeOrder(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return fail(404, "Card not found");
        String oid = r.p("order_id");
        Map<String, Object> o = oid.isEmpty() || oid.equals("0") ? st.cart(r.user, s(card, "id")) : st.order(r.user, oid);
        if (o == null || !s(o, "status").equals("O") && !s(o, "status").equals("W")) return fail(404, "Order not found");
        if (list(o, "items").isEmpty()) return fail(400, "Your cart is empty");
        Map<String, Object> shop = map(card, "shop");
        if (!r.p("payment_method").isEmpty()) o.put("payment_method", r.num("payment_method"));
        if (!r.p("shipping_method").isEmpty()) o.put("shipping_method", r.num("shipping_method"));
        if (r.params.containsKey("shipping_address")) o.put("shipping_address", r.p("shipping_address"));
        if (r.params.containsKey("note")) o.put("note", r.p("note"));
        Map<String, Object> pm = find(list(shop, "payment_methods"), "id", s(o, "payment_method"));
        if (pm == null) return fail(400, "Choose a payment method");
        double total = st.total(o);
        if (total < n(pm, "min") || n(pm, "max") > 0 && total > n(pm, "max"))
            return fail(400, s(pm, "name") + " takes orders from " + n(pm, "min") + (n(pm, "max") > 0 ? " to " + n(pm, "max") : "") + " " + s(shop, "currency"));
        o.put("updated", now());
        String id = s(o, "id"), base = r.base + "pay/";
        switch (s(pm, "type")) {
            case "solvilix":
                if (r.p("solvilix_token").isEmpty()) return fail(400, "Card details missing");
                o.put("status", "W");
                o.put("card_token", r.p("solvilix_token"));
                return obj("code", 288, "msg", "Authorize the payment", "data", obj("authorize_uri", base + "authorize/" + id, "return_uri", base + "return/" + id + "?order_id=" + id));
            case "line":
                o.put("status", "W");
                return obj("code", 200, "msg", "OK", "data", obj("payment_app_uri", base + "line/" + id, "payment_web_uri", base + "line/" + id,
                        "return_uri", base + "return/" + id + "?order_id=" + id, "complete_uri", base + "shop-line-complete/" + id));
            case "credits":
                Object paid = st.addCredits(r.user, s(card, "id"), values(pm, "value").isEmpty() ? "" : values(pm, "value").get(0).toString(), -total, "Order #" + id);
                if (paid instanceof String) return fail(400, (String) paid);
                st.paid(o);
                return obj("code", 200, "msg", "OK", "data", cartJson(o));
            default:
                o.put("status", "W");
                st.event(r.user, s(card, "id"), "shop_buy", "Order #" + id + " is waiting for payment", id);
                return obj("code", 200, "msg", "OK", "data", cartJson(o));
        }
    }

    private Object reorder(BackendServer.Req r) {
        Map<String, Object> o = st.order(r.user, r.p("order_id"));
        if (o == null) return fail(404, "Order not found");
        Map<String, Object> cart = st.cart(r.user, s(o, "card_id"));
        for (Map<String, Object> i : list(o, "items"))
            st.setCartItem(cart, s(i, "product_id"), n(i, "amount") + n(find(list(cart, "items"), "product_id", s(i, "product_id")), "amount"));
        return obj("code", 200, "msg", "OK", "data", cartJson(cart));
    }

    // ---- help-desk

    private Object helpdeskGet(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null) return obj("result", new ArrayList<>(), "msg", "Card not found");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : st.messages)
            if (s(m, "card_id").equals(s(card, "id")) && s(m, "uid").equals(s(r.user, "uid")) && (r.num("to") <= 0 || n(m, "timestamp") < r.num("to"))) l.add(m);
        l.sort((a, b) -> Long.compare(n(b, "timestamp"), n(a, "timestamp")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : page(l, 0, 20))
            out.add(obj("msg_id", s(m, "msg_id"), "timestamp", n(m, "timestamp"), "msg", s(m, "msg"), "image", s(m, "image"), "user_type", s(m, "user_type"), "username", s(m, "username")));
        Map<String, Object> sub = st.sub(r.user, s(card, "id"));
        if (sub != null) sub.put("helpdesk_read", now());
        return obj("result", out, "msg", "OK");
    }

    private Object helpdeskPost(BackendServer.Req r) {
        Map<String, Object> card = card(r);
        if (card == null || !values(card, "apps").contains("helpdesk")) return obj("result", "Fail", "msg", "This card has no help-desk");
        if (r.p("msg").isEmpty() && r.files.get("image") == null) return obj("result", "Fail", "msg", "Empty message");
        st.messages.add(obj("msg_id", st.newId(), "card_id", s(card, "id"), "uid", s(r.user, "uid"), "user_type", "C", "username", s(r.user, "user"),
                "msg", r.p("msg"), "image", keepImage(r), "timestamp", now()));
        return obj("result", "Success", "msg", "Success");
    }

    private Object helpdeskRemove(BackendServer.Req r) {
        Map<String, Object> m = find(st.messages, "msg_id", r.p("msg_id"));
        if (m == null || !s(m, "uid").equals(s(r.user, "uid")) || !s(m, "user_type").equals("C")) return obj("result", "Fail", "msg", "Not allowed");
        st.messages.remove(m);
        return obj("result", "Success", "msg", "Success");
    }

    // ---- photo cards

    /** The multipart post of a photo card: answers "cardid:fids:orders:version" (plain text). */
    private Object photoCardUpload(BackendServer.Req r) {
        if (r.user == null) return "Access Denied";
        Map<String, Object> pc;
        if (r.p("nid").isEmpty()) {
            pc = obj("card_id", st.newId(), "uid", s(r.user, "uid"), "created", r.num("createDate") > 0 ? r.num("createDate") : now(), "state", "A",
                    "unique_id", r.num("uniqueId"), "images", new ArrayList<>());
            st.photoCards.add(pc);
        } else {
            pc = find(st.photoCards, "card_id", r.p("nid"));
            if (pc == null || !s(pc, "uid").equals(s(r.user, "uid"))) return "error: card not found";
        }
        pc.put("name", r.p("title"));
        pc.put("category", r.p("tags").isEmpty() ? "others" : r.p("tags"));
        // one entry per changed image: imageId "<local id><status>", fid ("null" for new ones, "-<fid>" to delete), order, defaultOrder
        String[] ids = r.p("imageId").split(","), fids = r.p("fid").split(",", -1), orders = r.p("order").split(",", -1), defaults = r.p("defaultOrder").split(",", -1);
        List<Map<String, Object>> imgs = list(pc, "images");
        int file = 0;
        for (int i = 0; i < ids.length && !r.p("imageId").isEmpty(); i++) {
            String fid = i < fids.length ? fids[i] : "";
            long order = i < orders.length && orders[i].matches("-?\\d+") ? Long.parseLong(orders[i]) : 0;
            long thumb = i < defaults.length && defaults[i].equals("1") ? 1 : 0;
            if (fid.startsWith("-")) { imgs.remove(find(imgs, "fid", fid.substring(1))); continue; }
            Map<String, Object> im = find(imgs, "fid", fid);
            if (im == null) {
                byte[] bytes = r.files.get("imagefile" + file++);
                if (bytes == null) continue;
                im = obj("fid", st.newId());
                st.images.put(s(im, "fid"), bytes);
                imgs.add(im);
            }
            im.put("order", order);
            im.put("thumb", thumb);
        }
        pc.put("changed", Math.max(now(), r.num("changeDate")));
        imgs.sort(Comparator.comparingLong(m -> n(m, "order")));
        StringBuilder f = new StringBuilder(), o = new StringBuilder();
        for (Map<String, Object> im : imgs) {
            f.append(f.length() > 0 ? "," : "").append(s(im, "fid"));
            o.append(o.length() > 0 ? "," : "").append(n(im, "order"));
        }
        return s(pc, "card_id") + ":" + f + ":" + o + ":" + n(pc, "changed");
    }

    private Object deletePhotoImage(BackendServer.Req r) {
        for (Map<String, Object> pc : st.photoCards)
            if (s(pc, "uid").equals(s(r.user, "uid")) && list(pc, "images").remove(find(list(pc, "images"), "fid", r.p("fid")))) {
                pc.put("changed", now());
                return obj("code", 200, "msg", "Success");
            }
        return fail(404, "Image not found");
    }

    // ---- booking (GET, every value a string)

    private Map<String, Object> slot(String slotId) {
        for (Map<String, Object> c : st.cards)
            for (Map<String, Object> a : list(c, "booking")) {
                Map<String, Object> sl = find(list(a, "slots"), "slot_id", slotId);
                if (sl != null)
                    return obj("slot_id", s(sl, "slot_id"), "activity_id", s(a, "activity_id"), "activity_name", s(a, "activity_name"), "staff_name", s(sl, "staff_name"),
                            "card_id", s(c, "id"), "description", s(a, "description"), "start_time", s(sl, "start_time"), "end_time", s(sl, "end_time"),
                            "duration", s(sl, "duration"), "weekdays", s(sl, "weekdays"), "limit_no", s(sl, "limit_no"), "status", "A", "image", "img/booking/" + s(a, "activity_id") + ".jpg");
            }
        return null;
    }

    private static Map<String, Object> paging(int count) { return obj("first", "0", "previous", "", "count", count, "next", "", "last", "0"); }

    private Object bookingActivities(BackendServer.Req r) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> a : list(card(r) == null ? obj() : card(r), "booking"))
            l.add(obj("activity_id", s(a, "activity_id"), "activity_name", s(a, "activity_name"), "description", s(a, "description"), "image", "img/booking/" + s(a, "activity_id") + ".jpg"));
        return obj("code", "200", "msg", "OK", "data", l, "paging", paging(l.size()), "pages", "1");
    }

    private Object bookingSlots(BackendServer.Req r) {
        Map<String, Object> a = find(list(card(r) == null ? obj() : card(r), "booking"), "activity_id", r.p("activity_id"));
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> sl : list(a == null ? obj() : a, "slots")) l.add(slot(s(sl, "slot_id")));
        Map<String, Object> hours = new LinkedHashMap<>();
        for (String day : ALL_DAYS) hours.put(day, List.of("09:00", "18:00"));
        java.time.LocalDate today = java.time.LocalDate.now();
        Map<String, Object> u = r.user;
        return obj("code", "200", "msg", "OK", "user", obj("uid", s(u, "uid"), "name", s(u, "user"), "mail", s(u, "email"), "fname", s(u, "fname"), "lname", s(u, "lname"),
                        "address", s(u, "address"), "tel", s(u, "tel"), "gender", s(u, "gender"), "social", ""),
                "data", l, "paging", paging(l.size()), "pages", "1", "booking_range", List.of(today.toString(), today.plusDays(30).toString()), "opening_hours", hours);
    }

    private Map<String, Object> appointment(BackendServer.Req r) {
        Map<String, Object> a = find(st.appointments, "appointment_id", r.p("appointment_id"));
        return a != null && s(a, "uid").equals(s(r.user, "uid")) ? a : null;
    }

    private Map<String, Object> apptJson(Map<String, Object> a) {
        return obj("appointment_id", s(a, "appointment_id"), "slot_id", s(a, "slot_id"), "activity_name", s(slot(s(a, "slot_id")), "activity_name"),
                "contact", s(a, "contact"), "remark", s(a, "remark"), "start_time", n(a, "start"), "end_time", n(a, "end"), "status", s(a, "status"));
    }

    private Object appointments(BackendServer.Req r) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> a : st.appointments)
            if (s(a, "uid").equals(s(r.user, "uid")) && s(a, "card_id").equals(num(r.p("card_id"))) && (r.p("status").isEmpty() || s(a, "status").equals(r.p("status")))) {
                // filter: "active" the upcoming ones, "inactive" the past and cancelled ones (the app's two tabs)
                boolean past = s(a, "status").equals("C") || n(a, "end") < now();
                if (r.p("filter").equals("active") && past || r.p("filter").equals("inactive") && !past) continue;
                l.add(apptJson(a));
            }
        return obj("code", "200", "msg", "OK", "data", page(l, r.num("offset"), 10), "paging", paging(l.size()), "pages", "1");
    }

    private Object saveAppointment(BackendServer.Req r) {
        Map<String, Object> sl = slot(r.p("slot_id"));
        if (sl == null) return obj("code", 404, "msg", "Slot not found");
        Map<String, Object> a = r.path.contains("update_") ? appointment(r) : obj("appointment_id", st.newId(), "uid", s(r.user, "uid"), "card_id", num(r.p("card_id")), "status", "A");
        if (a == null) return obj("code", 404, "msg", "Appointment not found");
        int taken = 0;
        for (Map<String, Object> x : st.appointments)
            if (x != a && s(x, "slot_id").equals(r.p("slot_id")) && s(x, "start").equals(r.p("start")) && s(x, "status").equals("A")) taken++;
        if (taken >= n(sl, "limit_no")) return obj("code", 252, "msg", "This time is fully booked");
        a.putAll(obj("slot_id", r.p("slot_id"), "contact", r.p("contact"), "remark", r.p("remark"), "start", r.p("start"), "end", r.p("end"), "update_by", r.p("update_by")));
        if (!st.appointments.contains(a)) st.appointments.add(a);
        return obj("code", 200, "msg", "Success", "id", s(a, "appointment_id"));
    }

    private Object cancelAppointment(BackendServer.Req r) {
        Map<String, Object> a = appointment(r);
        if (a == null) return obj("code", 404, "msg", "Appointment not found");
        a.put("status", "C");
        return obj("code", 200, "msg", "Success", "id", s(a, "appointment_id"));
    }

    // ---- map search: branches by card tag, keyword or id

    private Object mapSearch(BackendServer.Req r) {
        String tag = r.p("tag"), kw = r.p("keyword").toLowerCase();
        List<Object[]> hits = new ArrayList<>();
        for (Map<String, Object> c : st.cards)
            for (Map<String, Object> b : list(c, "branches")) {
                if (!tag.isEmpty() && !s(c, "tags").equals(tag)) continue;
                if (!kw.isEmpty() && !(s(b, "name") + " " + s(b, "address") + " " + s(b, "id") + " " + s(c, "ooi_id")).toLowerCase().contains(kw)) continue;
                hits.add(new Object[]{b, nearest(obj("branches", List.of(b)), r)});
            }
        hits.sort(Comparator.comparingDouble(x -> (Double) x[1]));
        List<Object> out = new ArrayList<>();
        for (Object[] x : page(hits, r.num("offset"), r.num("limit") > 0 ? (int) r.num("limit") : 10)) {
            Map<String, Object> b = m(x[0]);
            List<Object> hours = new ArrayList<>();
            for (String day : ALL_DAYS) hours.add(obj("day", day.toLowerCase(), "start", "09:00", "end", "18:00"));
            out.add(obj("id", s(b, "id"), "name", s(b, "name"), "address", s(b, "address"), "lat", d(b, "lat"), "lon", d(b, "lon"), "tel", s(b, "tel"),
                    "working_hours", obj("hours", hours)));
        }
        return obj("data", out);
    }
}
