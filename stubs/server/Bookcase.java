// Stand-in for the app's backend server (not to be had here): the member's bookcase lists.
package server;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.StubServer.Access;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.image;
import static server.StubServer.invalid;
import static server.StubServer.map;
import static server.StubServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had here: collected books (with
 * subscriptions) and special topics, bought and rented books, read history of books and topics,
 * liked chapters and topics, and the member's donations.
 */
final class Bookcase {
    private Bookcase() {}

    static void register(StubServer s) {
        s.route("GET", "/bookcase/collections", Access.MEMBER, Bookcase::collections);
        s.route("PUT", "/bookcase/collections/{id}/subscribe", Access.MEMBER, Bookcase::subscribe);
        s.route("GET", "/bookcase/special_topics_collections", Access.MEMBER, Bookcase::topicCollections);
        s.route("GET", "/bookcase/buy", Access.MEMBER, Bookcase::bought);
        s.route("GET", "/bookcase/read", Access.MEMBER, Bookcase::read);
        s.route("GET", "/bookcase/chapter_like", Access.MEMBER, Bookcase::chapterLikes);
        s.route("GET", "/bookcase/special_topics_like", Access.MEMBER, Bookcase::topicLikes);
        s.route("GET", "/bookcase/special_topics_read", Access.MEMBER, Bookcase::topicReads);
        s.route("GET", "/bookcase/donate", Access.MEMBER, Bookcase::donations);
    }

    /** Hours left on the member's longest running rental in a book (0 if none). */
    static float hoursLeft(Req r, Book b) {
        float best = 0;
        for (Owned o : r.store.owned) {
            if (o.member != r.member.id || o.expiry_at == null || Store.past(o.expiry_at)) continue;
            Chapter c = r.store.find(r.store.chapters, o.chapter);
            if (c != null && c.book == b.id) best = Math.max(best, Duration.between(LocalDateTime.now(), Store.time(o.expiry_at)).toMinutes() / 60f);
        }
        return best;
    }

    /** The bookcase filters: class, completed, type, keyword. */
    static Predicate<Book> filter(Req r) {
        String keyword = r.q("keyword");
        return Books.basicFilter(r).and(b -> Books.matches(r.store, b, keyword, List.of()));
    }

    /** sort_by: created_at keeps the list's own order (newest first), readed_at puts the member's latest read first. */
    static List<Book> sortBooks(Req r, List<Book> books) {
        String by = r.q("sort_by");
        if ("readed_at".equals(by)) books.sort(Comparator.comparing((Book b) -> lastRead(r, b)).reversed());
        else if (by != null && !by.equals("created_at")) books.sort(Books.order(r, by));
        return books;
    }

    static String lastRead(Req r, Book b) {
        String at = "";
        for (ReadRecord rr : r.store.reads) if (rr.member == r.member.id && rr.book == b.id && rr.at.compareTo(at) > 0) at = rr.at;
        return at;
    }

    static Object collections(Req r) {
        Store s = r.store;
        Predicate<Book> filter = filter(r);
        List<Collect> mine = new ArrayList<>();
        for (Collect c : s.collects) if (c.kind.equals("book") && c.member == r.member.id) mine.add(0, c);
        mine.sort(Comparator.comparing((Collect c) -> c.created_at).reversed());
        Map<Long, Collect> byBook = new LinkedHashMap<>();
        for (Collect c : mine) byBook.put(c.target, c);
        List<Book> books = new ArrayList<>();
        for (Collect c : mine) { Book b = s.find(s.books, c.target); if (b != null && filter.test(b)) books.add(b); }
        return page(r, sortBooks(r, books).stream().map(b -> {
            Map<String, Object> m = Books.rankSet(r, b);
            m.putAll(map("book_id", b.id, "is_new", Books.isNew(b), "is_subscribed", byBook.get(b.id).subscribed, "like_count", Books.likes(s, b),
                    "read_count", Books.reads(s, b), "time_left", (int) Math.ceil(hoursLeft(r, b)), "type", Books.type(s.find(s.types, b.type)),
                    "updated_at", b.updated_at));
            return m;
        }).toList());
    }

    static Object subscribe(Req r) {
        Collect c = r.store.collect("book", r.member.id, r.pid("id"));
        if (c == null) throw invalid("is_subscribed", "Collect the book first.");
        c.subscribed = r.fi("is_subscribed", 1) == 1 ? 1 : 0;
        return map("is_subscribed", c.subscribed);
    }

    static Object topicCollections(Req r) {
        Store s = r.store;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Collect c : s.collects) {
            Article a = c.kind.equals("topic") && c.member == r.member.id ? s.find(s.articles, c.target) : null;
            if (a != null) out.add(map("description", a.description, "id", a.id, "image1", Articles.img(s, a, 1), "image2", Articles.img(s, a, 2),
                    "online_at", a.online_at, "title", a.title, "created_at", c.created_at));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("online_at".equals(r.q("sort_by")) ? "online_at" : "created_at")).reversed());
        return page(r, out);
    }

    static Map<String, Object> shelfItem(Req r, Book b) {
        float hours = hoursLeft(r, b);
        return map("id", b.id, "image1", Books.cover(r.store, b, 1), "image2", Books.cover(r.store, b, 2), "image3", Books.cover(r.store, b, 3),
                "is_new", Books.isNew(b), "name", b.name, "time_left", (int) Math.ceil(hours), "hour_left", hours, "type", b.cls,
                "share_link", r.store.base + "/web/book/" + b.id);
    }

    /** Books with a bought or unexpired rented chapter, newest purchase first. */
    static Object bought(Req r) {
        Store s = r.store;
        Predicate<Book> filter = filter(r);
        List<Book> books = new ArrayList<>();
        for (int i = s.owned.size() - 1; i >= 0; i--) {
            Owned o = s.owned.get(i);
            if (o.member != r.member.id || (o.expiry_at != null && Store.past(o.expiry_at))) continue;
            Book b = s.find(s.books, s.find(s.chapters, o.chapter).book);
            if (!books.contains(b) && filter.test(b)) books.add(b);
        }
        return page(r, sortBooks(r, books).stream().map(b -> shelfItem(r, b)).toList());
    }

    static Object read(Req r) {
        Store s = r.store;
        Integer cls = Books.cls(r.q("class"));
        List<Map<String, Object>> out = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (int i = s.reads.size() - 1; i >= 0; i--) {
            ReadRecord rr = s.reads.get(i);
            Book b = rr.member == r.member.id && !seen.contains(rr.book) ? s.find(s.books, rr.book) : null;
            if (b == null || (cls != null && cls != 0 && b.cls != cls)) continue;
            seen.add(b.id);
            Map<String, Object> m = shelfItem(r, b);
            m.put("last_readed_at", rr.at);
            out.add(m);
        }
        return page(r, out);
    }

    /** Likes of one kind by this member, newest first: id to time. */
    static List<Map.Entry<Long, String>> liked(Req r, String kind) {
        List<Map.Entry<Long, String>> out = new ArrayList<>();
        String prefix = kind + ":" + r.member.id + ":";
        for (Map.Entry<String, String> e : r.store.likes.entrySet()) {
            if (e.getKey().startsWith(prefix)) out.add(Map.entry(Long.parseLong(e.getKey().substring(prefix.length())), e.getValue()));
        }
        out.sort(Map.Entry.<Long, String>comparingByValue().reversed());
        return out;
    }

    static Object chapterLikes(Req r) {
        Store s = r.store;
        Integer cls = r.qi("class", null);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, String> e : liked(r, "chapter")) {
            Chapter c = s.find(s.chapters, e.getKey());
            Book b = c == null ? null : s.find(s.books, c.book);
            if (b == null || (cls != null && cls != 0 && b.cls != cls)) continue;
            out.add(map("book", map("id", b.id, "image1", Books.cover(s, b, 1), "image2", Books.cover(s, b, 2), "image3", Books.cover(s, b, 3),
                            "name", b.name, "status", b.status),
                    "chapter", map("id", c.id, "idx", c.idx, "image1", image(s, c.color, 320, 180), "image2", image(s, c.color, 640, 360),
                            "like_count", c.like_count, "name", c.name, "status", 1, "unit", Store.free(c) ? "free" : "coin"),
                    "created_at", e.getValue(), "id", c.id));
        }
        return page(r, out);
    }

    static Map<String, Object> topicSet(Req r, Article a) {
        return map("description", a.description, "id", a.id, "image1", Articles.img(r.store, a, 1), "image2", Articles.img(r.store, a, 2),
                "is_collected", r.store.collected("topic", r.mid(), a.id), "like_count", a.like_count, "online_at", a.online_at, "status", 1, "title", a.title);
    }

    static Object topicLikes(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, String> e : liked(r, "article")) {
            Article a = r.store.find(r.store.articles, e.getKey());
            if (a != null) out.add(map("created_at", e.getValue(), "id", a.id, "special_topics", topicSet(r, a)));
        }
        return page(r, out);
    }

    static Object topicReads(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = r.store.topic_reads.size() - 1; i >= 0; i--) {
            TopicRead t = r.store.topic_reads.get(i);
            Article a = t.member == r.member.id ? r.store.find(r.store.articles, t.article) : null;
            if (a != null) out.add(map("id", a.id, "image1", Articles.img(r.store, a, 1), "image2", Articles.img(r.store, a, 2), "status", 1,
                    "title", a.title, "last_readed_at", t.at));
        }
        return page(r, out);
    }

    static Object donations(Req r) {
        Store s = r.store;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Donation d : s.donations) {
            Book b = d.member == r.member.id ? s.find(s.books, d.book) : null;
            if (b != null) out.add(map("book", map("id", b.id, "image1", Books.cover(s, b, 1), "image2", Books.cover(s, b, 2),
                    "image3", Books.cover(s, b, 3), "name", b.name, "status", b.status), "coin", d.coin, "content", d.content,
                    "created_at", d.created_at, "id", d.id));
        }
        if (r.qb("descending", true)) java.util.Collections.reverse(out);
        return page(r, out);
    }
}
