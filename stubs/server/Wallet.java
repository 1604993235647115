// Stand-in for the app's backend server (not to be had here): recharge orders, passbook, gift codes, donations.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Access;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.fail;
import static server.StubServer.invalid;
import static server.StubServer.map;
import static server.StubServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had here. Recharge: an order is
 * created for an item, then verified with the store's purchase token; verification credits the
 * item's coins and gifts once. An order that is unknown, someone else's or for another product
 * fails (411); an order or purchase token verified before conflicts (409). The purchase token
 * itself can't be checked with the store here, so any non-blank one is taken.
 */
final class Wallet {
    private Wallet() {}

    static void register(StubServer s) {
        s.route("GET", "/recharge", Access.GUEST, Wallet::items);
        s.route("POST", "/recharge", Access.MEMBER, Wallet::createOrder);
        s.route("POST", "/recharge/google_pay", Access.MEMBER, Wallet::verify);
        s.route("POST", "/recharge/record_token", Access.MEMBER, Wallet::recordToken);
        s.route("GET", "/member/passbook", Access.MEMBER, Wallet::passbook);
        s.route("GET", "/coupon", Access.MEMBER, Wallet::coupons);
        s.route("POST", "/coupon", Access.MEMBER, Wallet::useCode);
        s.route("GET", "/giftbox", Access.GUEST, r -> page(r, r.store.gifts.stream().filter(g -> !Store.past(g.offline_at))
                .map(g -> map("description", g.description, "id", g.id, "name", g.name, "offline_at", g.offline_at, "online_at", g.online_at)).toList()));
        s.route("GET", "/hide", Access.GUEST, r -> map("hide", r.store.settings.gift_hide, "id", 1, "type", r.q("type") == null ? "gift" : r.q("type")));
        s.route("GET", "/book/{id}/donate", Access.GUEST, Wallet::donors);
        s.route("POST", "/book/{id}/donate", Access.MEMBER, Wallet::donate);
    }

    static Object items(Req r) {
        String payment = r.q("payment");
        return r.store.recharge.stream().filter(i -> payment == null || i.payment.contains(payment))
                .map(i -> map("amount", i.amount, "gift_point", i.gift_point, "gift_coin", i.gift_coin, "id", i.id, "name", i.name,
                        "payment", i.payment, "type", i.type, "google_product_id", i.google_product_id)).toList();
    }

    static Object createOrder(Req r) {
        Store s = r.store;
        RechargeItem item = s.find(s.recharge, r.fi("id", 0));
        if (item == null) throw invalid("id", "The selected item is invalid.");
        String type = r.f("type");
        if (type != null && !type.isBlank() && !type.equals(item.type)) throw invalid("type", "The selected type is invalid.");
        String payment = r.f("payment") == null || r.f("payment").isBlank() ? "google_pay" : r.f("payment");
        if (!item.payment.contains(payment)) throw invalid("payment", "The selected payment is invalid.");
        Order o = new Order();
        o.order_no = "CCC" + Store.now().replaceAll("\\D", "") + s.newId();
        o.member = r.member.id;
        o.item = item.id;
        o.created_at = Store.now();
        s.orders.put(o.order_no, o);
        return map("amount", item.amount, "apple_product_id", "", "gift", item.gift_coin, "google_product_id", item.google_product_id,
                "order_no", o.order_no, "payment", payment, "type", item.type);
    }

    static Object verify(Req r) {
        Store s = r.store;
        String token = r.need("token");
        Order o = s.orders.get(r.need("order_no"));
        RechargeItem item = o == null ? null : s.find(s.recharge, o.item);
        if (o == null || o.member != r.member.id || item == null || !item.google_product_id.equals(r.need("product_id"))) {
            throw fail(411, "The purchase could not be verified.");
        }
        if (o.status.equals("paid")) throw fail(409, "This order has already been verified.");
        for (Order x : s.orders.values()) if (token.equals(x.token)) throw fail(409, "This purchase has already been used.");
        o.status = "paid";
        o.token = token;
        s.credit(r.member, "coin", item.amount + item.gift_coin, "Recharge " + item.name, "recharge", o.order_no);
        s.credit(r.member, "point", item.gift_point, "Recharge gift " + item.name, "recharge", o.order_no);
        return null;
    }

    static Object recordToken(Req r) {
        String token = r.need("token");
        for (Order o : r.store.orders.values()) {
            if (token.equals(o.token) && o.member == r.member.id) return map("record_id", o.order_no, "order_no", o.order_no);
        }
        throw fail(404, "No recharge record for this token.");
    }

    static Object passbook(Req r) {
        Map<String, List<Map<String, Object>>> coin = new LinkedHashMap<>(), point = new LinkedHashMap<>();
        for (int i = r.store.ledger.size() - 1; i >= 0; i--) {
            Ledger l = r.store.ledger.get(i);
            if (l.member != r.member.id) continue;
            (l.currency.equals("coin") ? coin : point).computeIfAbsent(l.created_at.substring(0, 10), d -> new ArrayList<>())
                    .add(map(l.currency, (l.delta > 0 ? "+" : "") + l.delta, "created_at", l.created_at, "name", l.name, "type", l.type,
                            "total", l.total, "order_no", l.order_no));
        }
        return map("coin", byDate(coin), "point", byDate(point));
    }

    static List<Map<String, Object>> byDate(Map<String, List<Map<String, Object>>> groups) {
        List<Map<String, Object>> out = new ArrayList<>();
        groups.forEach((date, items) -> out.add(map("data", items, "date", date)));
        return out;
    }

    static Object coupons(Req r) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (int i = r.store.coupon_uses.size() - 1; i >= 0; i--) {
            CouponUse u = r.store.coupon_uses.get(i);
            if (u.member == r.member.id) groups.computeIfAbsent(u.created_at.substring(0, 10), d -> new ArrayList<>())
                    .add(map("created_at", u.created_at, "id", u.id, "name", u.name, "point", u.point, "coin", u.coin, "type", u.coin > 0 ? "coin" : "point"));
        }
        return page(r, byDate(groups));
    }

    /** POST /coupon: a gift code credits its coins/points once per member. */
    static Object useCode(Req r) {
        Store s = r.store;
        String code = r.need("code");
        GiftCode g = null;
        for (GiftCode x : s.gift_codes) if (x.code.equalsIgnoreCase(code)) g = x;
        if (g == null) throw invalid("code", "This gift code doesn't exist.");
        if (Store.past(g.offline_at)) throw invalid("code", "This gift code has expired.");
        for (CouponUse u : s.coupon_uses) if (u.member == r.member.id && u.code.equalsIgnoreCase(g.code)) throw invalid("code", "You have already used this gift code.");
        if (g.uses > 0 && g.used >= g.uses) throw invalid("code", "This gift code has been used up.");
        g.used++;
        CouponUse u = new CouponUse();
        u.id = s.newId();
        u.member = r.member.id;
        u.code = g.code;
        u.name = g.name;
        u.coin = g.coin;
        u.point = g.point;
        u.created_at = Store.now();
        s.coupon_uses.add(u);
        s.credit(r.member, "coin", g.coin, "Gift code " + g.name, "coupon", null);
        s.credit(r.member, "point", g.point, "Gift code " + g.name, "coupon", null);
        return map("name", g.name, "point", g.point, "coin", g.coin);
    }

    static Object donors(Req r) {
        Store s = r.store;
        Book b = s.get(s.books, r.pid("id"), "Book");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Donation d : s.donations) {
            if (d.book == b.id) out.add(map("anonymous", d.anonymous, "coin", d.coin, "content", d.content, "created_at", d.created_at, "id", d.id,
                    "member", d.anonymous == 1 ? null : Members.face(s, d.member), "reply", List.of()));
        }
        if (r.qb("descending", true)) java.util.Collections.reverse(out);
        return page(r, out);
    }

    /** POST /book/{id}/donate: debits the coins and adds the member to the book's donors. */
    static Object donate(Req r) {
        Store s = r.store;
        Book b = s.get(s.books, r.pid("id"), "Book");
        if (b.open_donate != 1) throw invalid("coin", "This book doesn't take donations.");
        Integer coin = r.fi("coin", null);
        if (coin == null || coin <= 0) throw invalid("coin", "The coin must be a whole number of at least 1.");
        String content = r.f("content") == null ? "" : r.f("content");
        if (content.length() > 200) throw invalid("content", "The message may not be greater than 200 characters.");
        s.debit(r.member, "coin", coin, "Donation to " + b.name, "donate");
        Donation d = new Donation();
        d.id = s.newId();
        d.book = b.id;
        d.member = r.member.id;
        d.coin = coin;
        d.anonymous = r.fi("anonymous", 0) == 1 ? 1 : 0;
        d.content = content;
        d.created_at = Store.now();
        s.donations.add(d);
        return map("coin", d.coin, "comment_id", d.id, "content", d.content, "created_at", d.created_at, "id", d.id,
                "member", d.anonymous == 1 ? null : Members.face(s, d.member));
    }
}
