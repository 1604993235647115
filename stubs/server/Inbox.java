// Stand-in for the app's backend server (not to be had here): mail, notifications and lottery notices.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer.Access;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.fail;
import static server.StubServer.invalid;
import static server.StubServer.map;
import static server.StubServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had here: the mailbox (system mails,
 * whose reward is credited the first time one is opened, and member messages), reply
 * notifications with their comment thread, and lottery notices. Deletes take the form body
 * data[i][id] (and data[i][from] for mail).
 */
final class Inbox {
    private static final Pattern ITEM = Pattern.compile("data\\[(\\d+)]\\[(id|from)]");

    private Inbox() {}

    static void register(StubServer s) {
        s.route("GET", "/mail", Access.MEMBER, Inbox::mails);
        s.route("GET", "/mail/{id}", Access.MEMBER, Inbox::mail);
        s.route("POST", "/mail", Access.MEMBER, r -> { r.store.mails.stream().filter(m -> m.member == r.member.id).forEach(m -> m.is_readed = 1); return null; });
        s.route("DELETE", "/mail", Access.MEMBER, Inbox::deleteMail);
        s.route("GET", "/notification", Access.MEMBER, Inbox::notifications);
        s.route("GET", "/notification/{id}", Access.MEMBER, r -> { notification(r, r.pid("id")).is_readed = 1; return null; });
        s.route("GET", "/notification/comment/{type}/{id}", Access.MEMBER, Inbox::thread);
        s.route("POST", "/notification", Access.MEMBER, r -> { r.store.notifications.stream().filter(n -> n.member == r.member.id).forEach(n -> n.is_readed = 1); return null; });
        s.route("DELETE", "/notification", Access.MEMBER, Inbox::deleteNotifications);
        s.route("GET", "/lottery_notification", Access.MEMBER, Inbox::lotteries);
        s.route("GET", "/lottery_notification/{id}", Access.MEMBER, Inbox::readLottery);
    }

    /** The data[i][key] entries of a DELETE form body, by index. */
    static List<Map<String, String>> items(Req r) {
        Map<String, Map<String, String>> byIndex = new LinkedHashMap<>();
        r.form.forEach((k, v) -> {
            Matcher m = ITEM.matcher(k);
            if (m.matches() && !v.isEmpty()) byIndex.computeIfAbsent(m.group(1), x -> new LinkedHashMap<>()).put(m.group(2), v.get(0));
        });
        if (byIndex.isEmpty()) throw invalid("data", "Choose what to delete.");
        return new ArrayList<>(byIndex.values());
    }

    static Object mails(Req r) {
        List<Mail> mine = new ArrayList<>(r.store.mails.stream().filter(m -> m.member == r.member.id).toList());
        mine.sort(Comparator.comparing((Mail m) -> m.send_at).reversed());
        return page(r, mine.stream().map(m -> map("id", m.id, "title", m.title, "is_readed", m.is_readed, "send_at", m.send_at, "from", m.from,
                "url", m.url, "content", m.content, "contact_gm", m.contact_gm)).toList());
    }

    /** GET /mail/{id}?from=: opens a mail (marks it read); a system mail's reward is credited the first time. */
    static Object mail(Req r) {
        Mail m = r.store.find(r.store.mails, r.pid("id"));
        String from = r.q("from");
        if (m == null || m.member != r.member.id || (from != null && !from.equals(m.from))) throw fail(404, "Mail not found.");
        m.is_readed = 1;
        if (!m.claimed && (m.reward_coin > 0 || m.reward_point > 0)) {
            m.claimed = true;
            r.store.credit(r.member, "coin", m.reward_coin, "Mail reward: " + m.title, "mail", null);
            r.store.credit(r.member, "point", m.reward_point, "Mail reward: " + m.title, "mail", null);
        }
        return map("content", m.content, "id", m.id, "title", m.title, "send_at", m.send_at);
    }

    static Object deleteMail(Req r) {
        int removed = 0;
        for (Map<String, String> item : items(r)) {
            String id = item.get("id"), from = item.get("from");
            removed += r.store.mails.removeIf(m -> m.member == r.member.id && String.valueOf(m.id).equals(id) && (from == null || from.equals(m.from))) ? 1 : 0;
        }
        if (removed == 0) throw fail(404, "Mail not found.");
        return null;
    }

    static Notification notification(Req r, long id) {
        Notification n = r.store.find(r.store.notifications, id);
        if (n == null || n.member != r.member.id) throw fail(404, "Notification not found.");
        return n;
    }

    static Object notifications(Req r) {
        List<Notification> mine = new ArrayList<>(r.store.notifications.stream().filter(n -> n.member == r.member.id).toList());
        mine.sort(Comparator.comparing((Notification n) -> n.created_at).reversed().thenComparing(n -> -n.id));
        return page(r, mine.stream().map(n -> map("id", n.id, "title", n.title, "is_readed", n.is_readed, "book", n.book, "created_at", n.created_at,
                "reply", n.reply, "type", n.type, "chapter_name", n.chapter_name, "book_name", n.book_name, "special_topic_name", n.special_topic_name,
                "chapter", n.chapter)).toList());
    }

    /** GET /notification/comment/{type}/{id}: a comment (id, or a notification's id) with all its replies. */
    static Object thread(Req r) {
        Store s = r.store;
        String kind = r.p("type").contains("topic") ? "topic" : "chapter";
        long id = r.pid("id");
        Comment c = s.find(s.comments, id);
        if (c == null && s.find(s.notifications, id) != null) c = s.find(s.comments, notification(r, id).reply);
        if (c == null || !c.kind.equals(kind)) throw fail(404, "Comment not found.");
        if (c.parent != 0) c = s.find(s.comments, c.parent);
        Chapter ch = kind.equals("chapter") ? s.find(s.chapters, c.target) : null;
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Comment x : s.comments) {
            if (x.parent == c.id) replies.add(map("content", x.content, "created_at", x.created_at, "id", x.id, "member", Members.face(s, x.member),
                    "status", x.status, "user", x.member));
        }
        return map("book", ch == null ? c.target : ch.book, "chapter", ch == null ? null : ch.id, "content", c.content, "created_at", c.created_at,
                "id", c.id, "is_like", s.liked("comment", r.member.id, c.id) ? 1 : 0, "like_count", c.like_count, "member", Members.face(s, c.member),
                "status", c.status, "sub_reply", replies, "user", c.member);
    }

    static Object deleteNotifications(Req r) {
        int removed = 0;
        for (Map<String, String> item : items(r)) {
            removed += r.store.notifications.removeIf(n -> n.member == r.member.id && String.valueOf(n.id).equals(item.get("id"))) ? 1 : 0;
        }
        if (removed == 0) throw fail(404, "Notification not found.");
        return null;
    }

    static Object lotteries(Req r) {
        List<Lottery> mine = new ArrayList<>(r.store.lotteries.stream().filter(l -> l.member == r.member.id).toList());
        mine.sort(Comparator.comparing((Lottery l) -> l.created_at).reversed());
        return page(r, mine.stream().map(l -> map("created_at", l.created_at, "id", l.id, "is_readed", l.is_readed, "lottery_id", l.id,
                "updated_at", l.created_at, "user_id", l.member, "lottery_entity", map("content", l.content, "description", l.description,
                        "drawing_at", l.drawing_at, "id", l.id, "name", l.name, "offline_at", l.offline_at, "online_at", l.online_at, "send_at", l.send_at))).toList());
    }

    static Object readLottery(Req r) {
        Lottery l = r.store.find(r.store.lotteries, r.pid("id"));
        if (l == null || l.member != r.member.id) throw fail(404, "Lottery notice not found.");
        l.is_readed = 1;
        return null;
    }
}
