// Stand-in for the app's backend server (not to be had here): exchange coupons and votes.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer.Access;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.fail;
import static server.StubServer.image;
import static server.StubServer.invalid;
import static server.StubServer.map;
import static server.StubServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had here. Exchange coupons: a
 * member's coupons by status (not_exchanged, exchanged, expired); exchanging one by its id_secret
 * credits its points once. Votes: a vote runs between its online and offline times (status 0 not
 * started, 1 running, 2 finished); a member casts one ballot of one item, or of up to
 * each_vote_count items where vote_multiple is 1, and the result counts every ballot.
 */
final class Campaigns {
    private Campaigns() {}

    static void register(StubServer s) {
        s.route("GET", "/exchange_coupon", Access.MEMBER, Campaigns::coupons);
        s.route("POST", "/exchange_coupon", Access.MEMBER, Campaigns::exchange);
        s.route("GET", "/vote", Access.MEMBER, r -> page(r, r.store.votes.stream().map(v -> vote(r, v)).toList()));
        s.route("GET", "/vote/{id}", Access.MEMBER, r -> vote(r, r.store.get(r.store.votes, r.pid("id"), "Vote")));
        s.route("POST", "/vote/{id}", Access.MEMBER, Campaigns::cast);
        s.route("GET", "/vote/{id}/result", Access.MEMBER, r -> result(r, r.store.get(r.store.votes, r.pid("id"), "Vote")));
    }

    static String status(ExchangeCoupon c) {
        if (c.exchange_count >= c.max_exchange_count) return "exchanged";
        return Store.past(c.offline_at) ? "expired" : "not_exchanged";
    }

    static Object coupons(Req r) {
        String status = r.q("status");
        List<Map<String, Object>> out = new ArrayList<>();
        for (ExchangeCoupon c : r.store.exchange_coupons) {
            if (c.member != r.member.id || (status != null && !status.equals(status(c)))) continue;
            out.add(map("description", c.description, "exchange_count", c.exchange_count, "id", c.id, "id_secret", c.id_secret,
                    "max_exchange_count", c.max_exchange_count, "name", c.name, "offline_at", c.offline_at, "online_at", c.online_at,
                    "point", c.point, "status", status(c)));
        }
        return page(r, out);
    }

    /** POST /exchange_coupon: credits the coupon's points once; a used or expired one is refused (422). */
    static Object exchange(Req r) {
        String secret = r.need("id_secret");
        ExchangeCoupon c = null;
        for (ExchangeCoupon x : r.store.exchange_coupons) if (x.member == r.member.id && x.id_secret.equals(secret)) c = x;
        if (c == null) throw invalid("id_secret", "This coupon doesn't exist.");
        if (status(c).equals("exchanged")) throw invalid("id_secret", "This coupon has already been exchanged.");
        if (status(c).equals("expired")) throw invalid("id_secret", "This coupon has expired.");
        c.exchange_count++;
        r.store.credit(r.member, "point", c.point, "Exchange " + c.name, "exchange", null);
        return map("name", c.name, "point", c.point);
    }

    static int status(Vote v) {
        if (!Store.past(v.online_at)) return 0;
        return Store.past(v.offline_at) ? 2 : 1;
    }

    static List<Ballot> ballots(Store s, Vote v) {
        return s.ballots.stream().filter(b -> b.vote == v.id).toList();
    }

    static Map<String, Object> vote(Req r, Vote v) {
        List<Ballot> ballots = ballots(r.store, v);
        List<Map<String, Object>> items = new ArrayList<>();
        for (VoteItem i : v.items) {
            items.add(map("created_at", v.online_at, "description", i.description, "id", i.id, "image1", image(r.store, i.color, 300, 300),
                    "name", i.name, "status", 1, "vote_activity", v.id));
        }
        return map("created_at", v.online_at, "description", v.description, "each_vote_count", v.each_vote_count, "id", v.id,
                "image1", image(r.store, v.color, 720, 400), "image2", image(r.store, v.color, 300, 200), "image3", image(r.store, v.color, 300, 300),
                "is_show", 1, "is_vote", ballots.stream().anyMatch(b -> b.member == r.member.id) ? 1 : 0, "offline_at", v.offline_at,
                "online_at", v.online_at, "status", status(v), "title", v.title, "total_votes", ballots.size(), "type", v.type,
                "updated_at", v.online_at, "vote_items", items, "vote_multiple", v.vote_multiple);
    }

    static Map<String, Object> neighbour(Req r, Vote v) {
        return v == null ? null : map("description", v.description, "each_vote_count", v.each_vote_count, "id", v.id,
                "image1", image(r.store, v.color, 720, 400), "image2", image(r.store, v.color, 300, 200), "offline_at", v.offline_at,
                "online_at", v.online_at, "status", status(v), "title", v.title, "type", v.type, "vote_multiple", v.vote_multiple);
    }

    static Object result(Req r, Vote v) {
        List<Ballot> ballots = ballots(r.store, v);
        List<Map<String, Object>> items = new ArrayList<>();
        for (VoteItem i : v.items) {
            long count = ballots.stream().filter(b -> b.item == i.id).count();
            boolean mine = ballots.stream().anyMatch(b -> b.item == i.id && b.member == r.member.id);
            items.add(map("description", i.description, "image1", image(r.store, i.color, 300, 300), "is_vote", mine ? 1 : 0, "item_id", i.id,
                    "name", i.name, "vote_count", count, "vote_percentage", ballots.isEmpty() ? "0%" : Math.round(count * 100.0 / ballots.size()) + "%"));
        }
        int at = r.store.votes.indexOf(v);
        return map("last_vote_activity", neighbour(r, at > 0 ? r.store.votes.get(at - 1) : null),
                "next_vote_activity", neighbour(r, at + 1 < r.store.votes.size() ? r.store.votes.get(at + 1) : null),
                "vote_activity", map("description", v.description, "each_vote_count", v.each_vote_count, "id", v.id,
                        "image1", image(r.store, v.color, 720, 400), "image2", image(r.store, v.color, 300, 200), "offline_at", v.offline_at,
                        "online_at", v.online_at, "status", status(v), "title", v.title, "type", v.type),
                "vote_items", items);
    }

    /** POST /vote/{id} with item_id[]: one ballot per item, once per member, while the vote runs. */
    static Object cast(Req r) {
        Store s = r.store;
        Vote v = s.get(s.votes, r.pid("id"), "Vote");
        if (status(v) != 1) throw invalid("item_id", "This vote is not running.");
        if (ballots(s, v).stream().anyMatch(b -> b.member == r.member.id)) throw invalid("item_id", "You have already voted.");
        List<String> chosen = r.form.getOrDefault("item_id[]", List.of());
        int most = v.vote_multiple == 1 ? v.each_vote_count : 1;
        if (chosen.isEmpty() || chosen.size() > most) throw invalid("item_id", "Choose from 1 to " + most + " items.");
        List<Ballot> cast = new ArrayList<>();
        for (String id : chosen) {
            VoteItem item = v.items.stream().filter(i -> String.valueOf(i.id).equals(id)).findFirst().orElse(null);
            if (item == null || cast.stream().anyMatch(b -> b.item == item.id)) throw invalid("item_id", "The selected item is invalid.");
            Ballot b = new Ballot();
            b.member = r.member.id;
            b.vote = v.id;
            b.item = item.id;
            b.created_at = Store.now();
            cast.add(b);
        }
        s.ballots.addAll(cast);
        return result(r, v);
    }
}
