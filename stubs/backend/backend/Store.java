// Stands in for the service's server (the backend stand-in): its in-memory state, loaded from the
// seed file, and the operations the JSON API and the web pages share (sign-in, subscriptions,
// points, coupons, credits, carts and orders). Callers hold the store's lock (BackendServer does).
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** The seed tree, changed in place: every list below is a list inside it. */
    public final Map<String, Object> root;
    public final List<Map<String, Object>> users, cards, categories, points, pendingPoints, tickets, couponUses,
            creditLog, comments, notes, messages, news, orders, photoCards, appointments, payments;
    /** token -> uid of signed-in sessions */
    public final Map<String, String> tokens = new HashMap<>();
    /** fid -> bytes of uploaded images (photo cards, comments, help-desk) */
    public final Map<String, byte[]> images = new HashMap<>();
    private long nextId = 5000;

    @SuppressWarnings("unchecked")
    public Store(Path seed) throws Exception {
        root = (Map<String, Object>) Json.parse(Files.readString(seed, StandardCharsets.UTF_8));
        users = list(root, "users");
        cards = list(root, "cards");
        categories = list(root, "categories");
        points = list(root, "points");
        pendingPoints = list(root, "pending_points");
        tickets = list(root, "tickets");
        couponUses = list(root, "coupon_uses");
        creditLog = list(root, "credit_log");
        comments = list(root, "comments");
        notes = list(root, "notes");
        messages = list(root, "messages");
        news = list(root, "news");
        orders = list(root, "orders");
        photoCards = list(root, "photo_cards");
        appointments = list(root, "appointments");
        payments = list(root, "payments");
    }

    // ---- small helpers over the map tree

    static String s(Map<String, Object> m, String k) { Object v = m == null ? null : m.get(k); return v == null ? "" : v.toString(); }

    static String s(Map<String, Object> m, String k, String def) { String v = s(m, k); return v.isEmpty() ? def : v; }

    static long n(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        try { return v == null ? 0 : Math.round(Double.parseDouble(v.toString())); } catch (NumberFormatException e) { return 0; }
    }

    static double d(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).doubleValue() : v == null ? 0 : Double.parseDouble(v.toString());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String k) {
        return (List<Map<String, Object>>) m.computeIfAbsent(k, x -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Object> values(Map<String, Object> m, String k) { return (List<Object>) m.computeIfAbsent(k, x -> new ArrayList<>()); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> m, String k) { return (Map<String, Object>) m.computeIfAbsent(k, x -> new LinkedHashMap<>()); }

    /** The object a Map-or-message answer holds, as a map. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> m(Object o) { return (Map<String, Object>) o; }

    /** A map from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String k, String v) {
        for (Map<String, Object> m : l) if (s(m, k).equals(v)) return m;
        return null;
    }

    /** A card number as the server keeps it: "OL5", "OL000005" and "5" all give "5". */
    static String num(String id) {
        if (id == null) return "";
        String t = id.trim().replace("OL", "");
        return t.matches("\\d+") ? String.valueOf(Long.parseLong(t)) : t;
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    String newId() { return String.valueOf(++nextId); }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- users and sessions

    public Map<String, Object> user(String uid) { return find(users, "uid", uid); }

    public Map<String, Object> userByToken(String token) { return token == null ? null : user(tokens.get(token)); }

    /** The user whose name or e-mail is given, if the MD5 hex of its password matches. */
    public Map<String, Object> checkPassword(String name, String passMd5) {
        for (Map<String, Object> u : users)
            if ((s(u, "user").equalsIgnoreCase(name) || s(u, "email").equalsIgnoreCase(name)) && md5(s(u, "pass")).equalsIgnoreCase(passMd5)) return u;
        return null;
    }

    /** Opens a session for the user and returns its token. */
    public String signIn(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "uid"));
        return token;
    }

    public Map<String, Object> register(String name, String pass, String email, String fname, String lname) {
        Map<String, Object> u = obj("uid", newId(), "user", name, "pass", pass, "email", email, "fname", fname, "lname", lname,
                "tel", "", "address", "", "gender", "", "consent", "N", "social", new ArrayList<>(), "cards", new ArrayList<>());
        users.add(u);
        return u;
    }

    // ---- cards and subscriptions

    public Map<String, Object> card(String id) { return find(cards, "id", num(id)); }

    /** The user's subscription row for the card (any state: A active, W waiting payment, D removed). */
    public Map<String, Object> sub(Map<String, Object> user, String cardId) {
        return user == null ? null : find(list(user, "cards"), "card_id", num(cardId));
    }

    public boolean member(Map<String, Object> user, String cardId) {
        Map<String, Object> sub = sub(user, cardId);
        return sub != null && s(sub, "state", "A").equals("A");
    }

    /** Adds the card to the user's cards (or brings a removed one back) in the given state. */
    public Map<String, Object> subscribe(Map<String, Object> user, Map<String, Object> card, String state, String level) {
        Map<String, Object> sub = sub(user, s(card, "id"));
        if (sub == null) {
            sub = obj("card_id", s(card, "id"), "created", now());
            list(user, "cards").add(sub);
        } else if (!s(sub, "state", "A").equals("A")) sub.put("created", now());
        sub.put("state", state);
        if (level != null && !level.isEmpty()) sub.put("level_id", level);
        else if (!sub.containsKey("level_id") && !list(card, "levels").isEmpty()) sub.put("level_id", s(list(card, "levels").get(0), "id"));
        sub.put("changed", now());
        return sub;
    }

    /** Why the user may not hold the card yet (consent), or null. */
    public String consentMissing(Map<String, Object> user) { return s(user, "consent").equals("Y") ? null : "Consent required"; }

    /** Completes a premium-SMS subscription waiting for its confirm code (the SMS gateway's part). */
    public boolean confirmSmsPayment(String code) {
        for (Map<String, Object> u : users)
            for (Map<String, Object> sub : list(u, "cards"))
                if (code.equals(s(sub, "sms_code")) && s(sub, "state").equals("W")) {
                    sub.put("state", "A");
                    sub.put("changed", now());
                    return true;
                }
        return false;
    }

    // ---- feeds: per-user events (points, coupons, orders, credits) next to the card's posts

    public void event(Map<String, Object> user, String cardId, String type, String detail, String sourceId) {
        list(card(cardId), "feeds").add(obj("feed_id", newId(), "type", type, "detail", detail, "created", now(), "uid", s(user, "uid"), "source_id", sourceId));
    }

    public List<Map<String, Object>> feedsFor(Map<String, Object> user, Map<String, Object> card) {
        List<Map<String, Object>> out = new ArrayList<>();
        String uid = s(user, "uid");
        for (Map<String, Object> f : list(card, "feeds"))
            if ((s(f, "uid").isEmpty() || s(f, "uid").equals(uid)) && !values(f, "hidden").contains(uid)) out.add(f);
        out.sort((a, b) -> Long.compare(n(b, "created"), n(a, "created")));
        return out;
    }

    /** Unread posts/events plus unread merchant messages of a card, as [feeds, helpdesk]. */
    public int[] unread(Map<String, Object> user, Map<String, Object> card) {
        Map<String, Object> sub = sub(user, s(card, "id"));
        long feedRead = Math.max(n(sub, "feed_read"), n(sub, "created")), deskRead = n(sub, "helpdesk_read");
        int f = 0, h = 0;
        for (Map<String, Object> x : feedsFor(user, card)) if (n(x, "created") > feedRead) f++;
        for (Map<String, Object> m : messages)
            if (s(m, "card_id").equals(s(card, "id")) && s(m, "uid").equals(s(user, "uid")) && s(m, "user_type").equals("M") && n(m, "timestamp") > deskRead) h++;
        return new int[]{f, h};
    }

    // ---- points

    public long balance(Map<String, Object> user, String cardId) {
        long b = 0;
        for (Map<String, Object> p : points) if (s(p, "uid").equals(s(user, "uid")) && s(p, "card_id").equals(num(cardId))) b += n(p, "amount");
        return b;
    }

    /** Books points (negative to spend) and returns the transaction row. */
    public Map<String, Object> addPoints(Map<String, Object> user, String cardId, long amount, String name) {
        Map<String, Object> t = obj("uid", s(user, "uid"), "card_id", num(cardId), "amount", amount, "at", now(), "name", name, "transaction_id", newId());
        points.add(t);
        event(user, cardId, "point", (amount >= 0 ? "You got " : "You used ") + Math.abs(amount) + " points: " + name, s(t, "transaction_id"));
        return t;
    }

    /** Redeems a reward: the transaction row, or an error message (a "312:" prefix = ID needed). */
    public Object redeem(Map<String, Object> user, String cardId, String rewardId, String thaiId) {
        Map<String, Object> card = card(cardId), reward = card == null ? null : find(list(card, "rewards"), "reward_id", rewardId);
        if (reward == null) return "Reward not found";
        if (!member(user, cardId)) return "You are not a member of this card";
        if (s(reward, "need_id").equals("Y") && (thaiId == null || thaiId.isEmpty())) return "312:Please enter your ID card number";
        if (balance(user, cardId) < n(reward, "point_amount")) return "Not enough points";
        Map<String, Object> t = addPoints(user, cardId, -n(reward, "point_amount"), s(reward, "name"));
        t.put("remark", s(reward, "remark"));
        t.put("reward_id", rewardId);
        return t;
    }

    // ---- coupons

    public Map<String, Object> coupon(String id) {
        for (Map<String, Object> c : cards) {
            Map<String, Object> k = find(list(c, "coupons"), "id", num(id));
            if (k != null) return k;
        }
        return null;
    }

    public Map<String, Object> cardOfCoupon(Map<String, Object> coupon) {
        for (Map<String, Object> c : cards) if (list(c, "coupons").contains(coupon)) return c;
        return null;
    }

    public List<Map<String, Object>> usesOf(Map<String, Object> user, Map<String, Object> coupon) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : couponUses) if (s(u, "uid").equals(s(user, "uid")) && s(u, "coupon_id").equals(s(coupon, "id"))) out.add(u);
        return out;
    }

    public long available(Map<String, Object> user, Map<String, Object> coupon) { return Math.max(0, n(coupon, "limit_no") - usesOf(user, coupon).size()); }

    public boolean expired(Map<String, Object> coupon) { return n(coupon, "expired") > 0 && n(coupon, "expired") < now(); }

    /** Uses the coupon once: the use row (its transaction_id), or an error message. */
    public Object useCoupon(Map<String, Object> user, Map<String, Object> coupon) {
        if (coupon == null) return "Coupon not found";
        Map<String, Object> card = cardOfCoupon(coupon);
        if (!member(user, s(card, "id"))) return "You are not a member of this card";
        if (expired(coupon) || n(coupon, "begin_date") > now()) return "This coupon is not available now";
        if (available(user, coupon) <= 0) return "This coupon has been used";
        Object days = coupon.get("usable_day");
        String today = java.time.LocalDate.now().getDayOfWeek().name().substring(0, 3);
        if (days instanceof List && !((List<?>) days).isEmpty() && !((List<?>) days).contains(today)) return "This coupon can be used only on " + days;
        Map<String, Object> use = obj("uid", s(user, "uid"), "coupon_id", s(coupon, "id"), "at", now(), "transaction_id", newId(),
                "code", String.format("%06d", (long) (Math.random() * 1_000_000)));
        couponUses.add(use);
        event(user, s(card, "id"), "coupon", "You used the coupon: " + s(coupon, "detail"), s(coupon, "id"));
        return use;
    }

    // ---- credits

    public Map<String, Object> credit(Map<String, Object> card, String cdid) { return find(list(card, "credits"), "cdid", cdid); }

    public double creditBalance(Map<String, Object> user, String cardId, String cdid) {
        double b = 0;
        for (Map<String, Object> c : creditLog)
            if (s(c, "uid").equals(s(user, "uid")) && s(c, "card_id").equals(num(cardId)) && s(c, "cdid").equals(cdid)) b += d(c, "amount");
        return b;
    }

    /** Books credits (negative to spend): the log row, or an error message. */
    public Object addCredits(Map<String, Object> user, String cardId, String cdid, double amount, String name) {
        Map<String, Object> card = card(cardId);
        if (card == null || credit(card, cdid) == null) return "Credit not found";
        if (amount < 0 && creditBalance(user, cardId, cdid) + amount < -0.0001) return "Not enough " + s(credit(card, cdid), "credit_name");
        Map<String, Object> row = obj("uid", s(user, "uid"), "card_id", num(cardId), "cdid", cdid, "amount", amount, "at", now(), "name", name, "transaction_id", newId());
        creditLog.add(row);
        event(user, cardId, "credits", name + " " + amount + " " + s(credit(card, cdid), "credit_unit"), cdid);
        return row;
    }

    // ---- shop: one cart (status "O") per user and card, orders after checkout ("C": delivered)

    public Map<String, Object> product(Map<String, Object> card, String id) { return find(list(map(card, "shop"), "products"), "id", id); }

    public Map<String, Object> order(Map<String, Object> user, String id) {
        Map<String, Object> o = find(orders, "id", id);
        return o != null && s(o, "uid").equals(s(user, "uid")) ? o : null;
    }

    public Map<String, Object> cart(Map<String, Object> user, String cardId) {
        for (Map<String, Object> o : orders)
            if (s(o, "uid").equals(s(user, "uid")) && s(o, "card_id").equals(num(cardId)) && s(o, "status").equals("O")) return o;
        Map<String, Object> shop = map(card(cardId), "shop");
        Map<String, Object> o = obj("id", newId(), "uid", s(user, "uid"), "card_id", num(cardId), "status", "O", "items", new ArrayList<>(), "note", "",
                "payment_method", list(shop, "payment_methods").isEmpty() ? 0 : n(list(shop, "payment_methods").get(0), "id"),
                "shipping_method", list(shop, "shipping_methods").isEmpty() ? 0 : n(list(shop, "shipping_methods").get(0), "id"),
                "shipping_address", s(user, "address"), "updated", now(), "time", 0L);
        orders.add(o);
        return o;
    }

    /** Sets the amount of a product in the cart (0 removes it). */
    public void setCartItem(Map<String, Object> cart, String productId, long amount) {
        List<Map<String, Object>> items = list(cart, "items");
        Map<String, Object> item = find(items, "product_id", productId);
        if (item == null && amount > 0) items.add(obj("product_id", productId, "amount", amount));
        else if (item != null && amount > 0) item.put("amount", amount);
        else if (item != null) items.remove(item);
        cart.put("updated", now());
    }

    public double itemsTotal(Map<String, Object> order) {
        double t = 0;
        Map<String, Object> card = card(s(order, "card_id"));
        for (Map<String, Object> i : list(order, "items")) {
            Map<String, Object> p = product(card, s(i, "product_id"));
            if (p != null) t += d(p, "price") * n(i, "amount");
        }
        return t;
    }

    public double shippingFee(Map<String, Object> order) {
        Map<String, Object> m = find(list(map(card(s(order, "card_id")), "shop"), "shipping_methods"), "id", s(order, "shipping_method"));
        return m == null ? 0 : d(m, "fee");
    }

    public double total(Map<String, Object> order) { return itemsTotal(order) + shippingFee(order); }

    /** Marks an order paid (status P) and books it in the feed. */
    public void paid(Map<String, Object> order) {
        order.put("status", "P");
        order.put("updated", now());
        event(user(s(order, "uid")), s(order, "card_id"), "shop_buy", "Order #" + s(order, "id") + " is paid", s(order, "id"));
    }

    public static final Map<String, String> ORDER_STATUS = Map.of("O", "Cart", "W", "Waiting for payment", "P", "Paid",
            "S", "Shipped", "C", "Delivered", "X", "Cancelled");
}
