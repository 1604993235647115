// Stand-in for the app's backend server (not to be had here): comments and replies on chapters and special topics.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.StubServer.Access;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.cursor;
import static server.StubServer.fail;
import static server.StubServer.image;
import static server.StubServer.invalid;
import static server.StubServer.map;
import static server.StubServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had here: hot (paged) and new
 * (cursor) comment lists, replies (cursor), posting, deleting one's own, likes, reports and a
 * member's own comments. A reply to another member's comment makes a notification for that
 * comment's author. Kind "chapter" targets a chapter, kind "topic" a special topic (article).
 */
final class Comments {
    private Comments() {}

    static void register(StubServer s) {
        for (String kind : List.of("chapter", "topic")) {
            String root = kind.equals("chapter") ? "/book/chapter" : "/special_topics";
            s.route("GET", root + "/{id}/comment", Access.GUEST, r -> hot(r, kind));
            s.route("GET", root + "/app/{id}/comment", Access.GUEST, r -> latest(r, kind));
            s.route("GET", root + "/comment/app/{id}/reply", Access.GUEST, r -> replies(r, kind));
            s.route("POST", root + "/{id}/comment", Access.MEMBER, r -> add(r, kind));
            s.route("POST", root + "/comment/{id}/reply", Access.MEMBER, r -> reply(r, kind));
            s.route("DELETE", root + "/comment/{id}", Access.MEMBER, r -> delete(r, kind));
            s.route("PUT", root + "/comment/{id}/like", Access.MEMBER, r -> like(r, kind));
        }
        s.route("POST", "/{kind}/comment/{id}/report", Access.MEMBER, Comments::report);
        s.route("POST", "/book/chapter/comment/{id}/report", Access.MEMBER, Comments::report);
        s.route("GET", "/bookcase/chapter_comment", Access.MEMBER, Comments::mineOnChapters);
        s.route("GET", "/bookcase/special_topics_comment", Access.MEMBER, Comments::mineOnTopics);
    }

    static void target(Req r, String kind, long id) {
        if (kind.equals("chapter")) r.store.get(r.store.chapters, id, "Chapter");
        else r.store.get(r.store.articles, id, "Special topic");
    }

    static Comment comment(Req r, String kind) {
        Comment c = r.store.find(r.store.comments, r.pid("id"));
        if (c == null || !c.kind.equals(kind)) throw fail(404, "Comment not found.");
        return c;
    }

    static List<Comment> tops(Store s, String kind, long target) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : s.comments) if (c.kind.equals(kind) && c.target == target && c.parent == 0) out.add(c);
        return out;
    }

    /** CommentDataSet. */
    static Map<String, Object> shape(Req r, Comment c) {
        int replies = 0;
        for (Comment x : r.store.comments) if (x.parent == c.id) replies++;
        return map("content", c.content, "created_at", c.created_at, "id", c.id, "is_like", r.store.liked("comment", r.mid(), c.id) ? 1 : 0,
                "like_count", c.like_count, "member", Members.face(r.store, c.member), "reply_count", replies, "status", c.status);
    }

    static Object hot(Req r, String kind) {
        long target = r.pid("id");
        target(r, kind, target);
        Comparator<Comment> order = "like_count".equals(r.q("sort_by"))
                ? Comparator.comparingInt((Comment c) -> c.like_count).thenComparingLong(c -> c.id) : Comparator.comparingLong(c -> c.id);
        List<Comment> list = tops(r.store, kind, target);
        list.sort(r.qb("descending", true) ? order.reversed() : order);
        return page(r, list.stream().map(c -> shape(r, c)).toList());
    }

    /** Newest first; the cursor id is the last comment seen. */
    static Object latest(Req r, String kind) {
        long target = r.pid("id");
        target(r, kind, target);
        List<Comment> list = tops(r.store, kind, target);
        list.sort(Comparator.comparingLong((Comment c) -> c.id).reversed());
        return cursor(r, new ArrayList<>(list.stream().map(c -> shape(r, c)).toList()));
    }

    /** Oldest first; the cursor id is the last reply seen. */
    static Object replies(Req r, String kind) {
        Comment parent = comment(r, kind);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : r.store.comments) {
            if (c.parent == parent.id) out.add(map("content", c.content, "created_at", c.created_at, "id", c.id,
                    "member", Members.face(r.store, c.member), "status", c.status));
        }
        out.sort(Comparator.comparingLong(m -> ((Number) m.get("id")).longValue()));
        return cursor(r, out);
    }

    static String content(Req r) {
        String content = r.need("content");
        if (content.length() > 500) throw invalid("content", "The content may not be greater than 500 characters.");
        return content;
    }

    static Comment post(Req r, String kind, long target, long parent) {
        Comment c = new Comment();
        c.id = r.store.newId();
        c.kind = kind;
        c.target = target;
        c.parent = parent;
        c.member = r.member.id;
        c.content = content(r);
        c.created_at = Store.now();
        r.store.comments.add(c);
        r.store.progress(r.member, "comment");
        return c;
    }

    static Object add(Req r, String kind) {
        long target = r.pid("id");
        target(r, kind, target);
        Comment c = post(r, kind, target, 0);
        return map("content", c.content, "created_at", c.created_at, "id", c.id, "member", Members.face(r.store, c.member));
    }

    static Object reply(Req r, String kind) {
        Store s = r.store;
        Comment parent = comment(r, kind);
        if (parent.parent != 0) parent = s.find(s.comments, parent.parent);
        Comment c = post(r, kind, parent.target, parent.id);
        if (parent.member != r.member.id) {
            Notification n = new Notification();
            n.id = s.newId();
            n.member = parent.member;
            n.type = kind.equals("chapter") ? "chapter_reply" : "topic_reply";
            n.title = r.member.nickname + " replied to your comment";
            n.reply = parent.id;
            n.created_at = c.created_at;
            if (kind.equals("chapter")) {
                Chapter ch = s.find(s.chapters, parent.target);
                Book b = s.find(s.books, ch.book);
                n.chapter = ch.id;
                n.book = b.id;
                n.chapter_name = ch.name;
                n.book_name = b.name;
            } else {
                Article a = s.find(s.articles, parent.target);
                n.book = a.id;
                n.special_topic_name = a.title;
            }
            s.notifications.add(n);
        }
        return map("content", c.content, "created_at", c.created_at, "id", c.id, "member", Members.face(s, c.member), "parent", parent.id);
    }

    static Object delete(Req r, String kind) {
        Comment c = comment(r, kind);
        if (c.member != r.member.id) throw fail(403, "You can only delete your own comments.");
        r.store.comments.removeIf(x -> x.id == c.id || x.parent == c.id);
        return null;
    }

    static Object like(Req r, String kind) {
        Comment c = comment(r, kind);
        boolean on = r.fi("is_like", 1) == 1;
        c.like_count += r.store.like("comment", r.member.id, c.id, on);
        return map("is_like", on ? 1 : 0);
    }

    /** POST /{kind}/comment/{id}/report, kind book/chapter (often sent encoded) or special_topics. */
    static Object report(Req r) {
        String kind = r.p("kind") == null || r.p("kind").contains("chapter") ? "chapter" : "topic";
        Comment c = comment(r, kind);
        String type = r.need("type");
        boolean known = false;
        for (Type t : r.store.settings.report_types) known |= String.valueOf(t.id).equals(type) || t.name.equals(type);
        if (!known) throw invalid("type", "The selected report type is invalid.");
        String reason = r.f("reason") == null ? "" : r.f("reason");
        long id = r.store.newId();
        r.store.reports.add(map("id", id, "kind", kind, "comment", c.id, "member", r.member.id, "type", type, "reason", reason, "at", Store.now()));
        return map("comment_id", c.parent == 0 ? c.id : c.parent, "reply_id", c.parent == 0 ? null : c.id, "id", id, "reason", reason);
    }

    static List<Comment> mine(Req r, String kind) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : r.store.comments) if (c.kind.equals(kind) && c.member == r.member.id) out.add(c);
        out.sort(Comparator.comparingLong((Comment c) -> c.id).reversed());
        return out;
    }

    static Object mineOnChapters(Req r) {
        Store s = r.store;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : mine(r, "chapter")) {
            Chapter ch = s.find(s.chapters, c.target);
            Book b = s.find(s.books, ch.book);
            out.add(map("book", map("id", b.id, "image1", Books.cover(s, b, 1), "image2", Books.cover(s, b, 2), "image3", Books.cover(s, b, 3),
                            "name", b.name, "status", b.status),
                    "chapter", map("id", ch.id, "idx", ch.idx, "image1", image(s, ch.color, 320, 180), "image2", image(s, ch.color, 640, 360),
                            "name", ch.name, "vol_name", ch.vol_name == null ? "" : ch.vol_name, "status", 1, "unit", Store.free(ch) ? "free" : "coin"),
                    "content", c.content, "created_at", c.created_at, "id", c.id, "parent", c.parent));
        }
        return page(r, out);
    }

    static Object mineOnTopics(Req r) {
        Store s = r.store;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : mine(r, "topic")) {
            Article a = s.find(s.articles, c.target);
            out.add(map("content", c.content, "created_at", c.created_at, "id", c.id, "parent", c.parent,
                    "special_topics", map("id", a.id, "image1", image(s, a.color, 1080, 480), "image2", image(s, a.color, 720, 405), "title", a.title)));
        }
        return page(r, out);
    }
}
