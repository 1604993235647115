// Stand-in for the app's backend server (not to be had here): catalogue, home, ranking, search, settings.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import server.StubServer.Access;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.image;
import static server.StubServer.map;
import static server.StubServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had here: books and chapters, their
 * lists and filters, rankings, search options, home blocks, settings, likes, bookmarks, collects
 * and share counts. The shapes of books, chapters and authors are built here for all areas.
 */
final class Books {
    private Books() {}

    static void register(StubServer s) {
        s.route("GET", "/book/type", Access.GUEST, Books::types);
        s.route("GET", "/book", Access.GUEST, Books::list);
        s.route("GET", "/book/{id}/info", Access.GUEST, Books::info);
        s.route("GET", "/book/{id}/statistics", Access.GUEST, Books::statistics);
        s.route("GET", "/book/{id}/chapter", Access.GUEST, Books::chapters);
        s.route("GET", "/book/{id}/recommend", Access.GUEST, Books::recommend);
        s.route("GET", "/book/chapter/{id}", Access.GUEST, Books::chapter);
        s.route("GET", "/book/chapter/{id}/detail", Access.GUEST, Books::deeplink);
        s.route("PUT", "/book/chapter/{id}/like", Access.MEMBER, Books::likeChapter);
        s.route("PUT", "/book/chapter/{id}/bookmark", Access.MEMBER, Books::bookmark);
        s.route("PUT", "/book/{id}/collect", Access.MEMBER, Books::collect);
        s.route("GET", "/rank", Access.GUEST, Books::rank);
        s.route("GET", "/search", Access.GUEST, Books::search);
        s.route("GET", "/publisher", Access.GUEST, r -> r.store.publishers.stream().map(p -> publisherData(r.store, p)).toList());
        s.route("GET", "/public/setting", Access.GUEST, Books::setting);
        s.route("GET", "/icon", Access.GUEST, r -> map("image1", image(r.store, r.store.settings.icon_color, 96, 96),
                "image2", image(r.store, r.store.settings.icon_color2, 96, 96)));
        s.route("GET", "/app_version", Access.OPEN, r -> map("created_at", r.store.settings.app_version_at, "os", r.q("os") == null ? "android" : r.q("os"),
                "version", r.store.settings.app_version));
        s.route("GET", "/public/home_v2", Access.GUEST, Books::home);
        s.route("GET", "/public/home", Access.GUEST, Books::home);
        s.route("POST", "/share", Access.GUEST, Books::share);
    }

    // ---- shapes ----

    static Map<String, Object> type(Type t) {
        return t == null ? map("id", 0, "name", "", "color", "9E9E9E") : map("id", t.id, "name", t.name, "color", t.color);
    }

    static Map<String, Object> author(Store s, Author a) {
        return map("avatar", image(s, a.color, 160, 160), "description", a.description, "id", a.id, "nickname", a.nickname, "name", a.name,
                "note", a.note, "fb_link", a.fb_link, "twitter_link", a.twitter_link, "plurk_link", a.plurk_link, "ig_link", a.ig_link);
    }

    static List<Map<String, Object>> authors(Store s, Book b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (long id : b.authors) {
            Author a = s.find(s.authors, id);
            if (a != null) out.add(author(s, a));
        }
        return out;
    }

    static Map<String, Object> publisher(Store s, Publisher p) {
        return map("description", p.description, "id", p.id, "image", image(s, p.color, 200, 200), "name", p.name, "nickname", p.nickname,
                "custom_link", p.custom_link, "plurk_link", p.plurk_link, "fb_link", p.fb_link, "youtube_link", p.youtube_link,
                "twitter_link", p.twitter_link, "ig_link", p.ig_link);
    }

    static Map<String, Object> publisherData(Store s, Publisher p) {
        return map("id", p.id, "image", image(s, p.color, 200, 200), "name", p.name, "nickname", p.nickname, "status", p.status, "custom_url", p.custom_link == null ? "" : p.custom_link);
    }

    static String cover(Store s, Book b, int n) {
        return switch (n) {
            case 1 -> image(s, b.color, 300, 400);
            case 2 -> image(s, b.color, 720, 405);
            case 3 -> image(s, b.color, 300, 300);
            default -> image(s, b.color, 1080, 480);
        };
    }

    static int likes(Store s, Book b) {
        int n = 0;
        for (Chapter c : s.chaptersOf(b.id)) n += c.like_count;
        return n;
    }

    static int reads(Store s, Book b) {
        int n = 0;
        for (Chapter c : s.chaptersOf(b.id)) n += c.read_count;
        return n;
    }

    static int collects(Store s, Book b) {
        int n = b.collect_count;
        for (Collect c : s.collects) if (c.kind.equals("book") && c.target == b.id) n++;
        return n;
    }

    static int donated(Store s, Book b) {
        int n = 0;
        for (Donation d : s.donations) if (d.book == b.id) n += d.coin;
        return n;
    }

    static int isNew(Book b) {
        return b.updated_at != null && Store.time(b.updated_at).isAfter(LocalDateTime.now().minusDays(7)) ? 1 : 0;
    }

    /** BookDataSet. */
    static Map<String, Object> bookSet(Req r, Book b) {
        return map("author", authors(r.store, b), "description", b.description, "id", b.id, "image1", cover(r.store, b, 1),
                "image2", cover(r.store, b, 2), "image3", cover(r.store, b, 3), "is_collected", r.store.collected("book", r.mid(), b.id),
                "like_count", likes(r.store, b), "name", b.name, "read_count", reads(r.store, b), "type", type(r.store.find(r.store.types, b.type)),
                "updated_at", b.updated_at, "is_new", isNew(b), "brief", b.brief, "class", b.cls);
    }

    /** Book (the short form in recommendations and articles), also ReaderRecommendData. */
    static Map<String, Object> small(Req r, Book b) {
        return map("description", b.description, "id", b.id, "image1", cover(r.store, b, 1), "image2", cover(r.store, b, 2),
                "image3", cover(r.store, b, 3), "is_collected", r.store.collected("book", r.mid(), b.id), "name", b.name, "brief", b.brief,
                "completed", b.completed, "status", b.status);
    }

    /** RankingDataSet. */
    static Map<String, Object> rankSet(Req r, Book b) {
        List<Map<String, Object>> names = new ArrayList<>();
        for (Map<String, Object> a : authors(r.store, b)) names.add(map("id", a.get("id"), "nickname", a.get("nickname"), "name", a.get("name")));
        return map("author", names, "class", b.cls, "description", b.description, "id", b.id, "image1", cover(r.store, b, 1),
                "image2", cover(r.store, b, 2), "image3", cover(r.store, b, 3), "is_collected", r.store.collected("book", r.mid(), b.id),
                "name", b.name, "type", b.type, "brief", b.brief);
    }

    /** A read coupon rents, so a chapter that is only sold (sales_plan 1) gets none. */
    static Map<String, Object> readCoupon(Req r, Chapter c) {
        if (r.member == null || Store.free(c) || c.sales_plan == 1 || r.store.owned(r.member.id, c.id) != null) return null;
        for (ReadCoupon rc : r.store.read_coupons) {
            if (rc.member == r.member.id && rc.book == c.book && rc.left_count > 0 && !Store.past(rc.offline_at)) {
                return map("description", rc.description, "id", rc.id, "left_count", rc.left_count, "name", rc.name, "offline_at", rc.offline_at, "type", rc.type);
            }
        }
        return null;
    }

    /** ChapterDataSet, also the chapter shape of the deep link and the next/previous chapter. */
    static Map<String, Object> chapterSet(Req r, Chapter c) {
        Store s = r.store;
        Owned o = r.member == null ? null : s.owned(r.member.id, c.id);
        boolean rented = o != null && o.expiry_at != null;
        Float hours = rented ? (float) (java.time.Duration.between(LocalDateTime.now(), Store.time(o.expiry_at)).toMinutes() / 60.0) : null;
        Book b = s.find(s.books, c.book);
        List<Map<String, Object>> packs = new ArrayList<>();
        if (b != null) for (Pack p : b.packs) if (p.chapters.contains(c.id)) packs.add(map("id", p.id, "name", p.name, "total_price", p.total_price));
        return map("book", c.book, "buy_coin", c.buy_coin, "expiry_at", rented ? o.expiry_at : null, "hour_left", hours, "id", c.id, "idx", c.idx,
                "image1", image(s, c.color, 320, 180), "image2", image(s, c.color, 640, 360), "is_buy", o != null && !rented ? 1 : 0,
                "is_like", s.liked("chapter", r.mid(), c.id) ? 1 : 0, "is_readed", s.readed(r.mid(), c.id) ? 1 : 0, "is_rent", rented ? 1 : 0,
                "like_count", c.like_count, "name", c.name, "read_count", c.read_count, "rent_coin", c.rent_coin, "rent_hours", c.rent_hours,
                "rent_point", c.rent_point, "buy_point", c.buy_point, "sales_plan", c.sales_plan,
                "unit", Store.free(c) ? "free" : c.buy_coin != null || c.rent_coin != null ? "coin" : "point", "updated_at", c.updated_at,
                "online_at", c.online_at, "free_day", c.free_day, "is_free", c.is_free, "vol_name", c.vol_name == null ? "" : c.vol_name,
                "read_coupon", readCoupon(r, c), "pack", packs, "sequence", c.sequence, "share_link", s.base + "/web/book/" + c.book);
    }

    // ---- lists ----

    static boolean has(String text, String word) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    /** Does a book match a keyword in the given fields (all fields when none are named)? */
    static boolean matches(Store s, Book b, String word, List<String> fields) {
        if (word == null || word.isBlank()) return true;
        Set<String> f = new LinkedHashSet<>(fields.isEmpty() ? List.of("name", "description", "author", "tag", "type", "publisher") : fields);
        if ((f.contains("name") || f.contains("title")) && has(b.name, word)) return true;
        if ((f.contains("description") || f.contains("content")) && (has(b.description, word) || has(b.brief, word))) return true;
        if (f.contains("author")) for (long id : b.authors) { Author a = s.find(s.authors, id); if (a != null && (has(a.name, word) || has(a.nickname, word))) return true; }
        if (f.contains("tag")) for (long id : b.tags) { Type t = s.find(s.tags, id); if (t != null && has(t.name, word)) return true; }
        if (f.contains("type")) { Type t = s.find(s.types, b.type); if (t != null && has(t.name, word)) return true; }
        if (f.contains("publisher")) for (long id : b.publishers) { Publisher p = s.find(s.publishers, id); if (p != null && has(p.name, word)) return true; }
        return false;
    }

    static Integer cls(String v) {
        if (v == null || v.isBlank()) return null;
        return switch (v) {
            case "novel" -> 1;
            case "comic" -> 2;
            default -> v.matches("\\d+") ? Integer.valueOf(v) : null;
        };
    }

    /** The filters common to the book lists: class, completed, type. */
    static Predicate<Book> basicFilter(Req r) {
        Integer cls = cls(r.q("class"));
        Integer completed = r.qi("completed", null);
        Integer type = r.qi("type", null);
        return b -> (cls == null || cls == 0 || b.cls == cls) && (completed == null || b.completed == completed) && (type == null || type == 0 || b.type == type);
    }

    static Comparator<Book> order(Req r, String sortBy) {
        Store s = r.store;
        Comparator<Book> c = switch (sortBy == null ? "updated_at" : sortBy) {
            case "read_count" -> Comparator.comparingInt(b -> reads(s, b));
            case "like_count" -> Comparator.comparingInt(b -> likes(s, b));
            case "collect_count" -> Comparator.comparingInt(b -> collects(s, b));
            case "id", "created_at" -> Comparator.comparingLong(b -> b.id);
            case "name" -> Comparator.comparing(b -> b.name);
            default -> Comparator.comparing(b -> b.updated_at == null ? "" : b.updated_at);
        };
        return r.qb("descending", true) ? c.reversed() : c;
    }

    /** GET /book: every filter of getBook, getAuthorInfo and getPublisherInfo. */
    static Object list(Req r) {
        Store s = r.store;
        Predicate<Book> basic = basicFilter(r);
        Integer tag = r.qi("tag", null), publisher = r.qi("publisher", null), serial = r.qi("serial", null);
        Integer form = r.qi("literature_form", null), comicType = r.qi("comic_type", null);
        String author = r.q("author"), updated = r.q("updated_at"), keyword = r.q("keyword"), keyword2 = r.q("keyword2");
        List<String> fields = r.qs("search_type[]");
        Author byAuthor = author != null && author.matches("\\d+") ? s.find(s.authors, Long.parseLong(author)) : null;
        String since = updated == null || updated.isBlank() ? null : updated.matches("\\d+") ? LocalDate.now().minusDays(Long.parseLong(updated)).toString() : updated;
        List<Map<String, Object>> out = s.books.stream().filter(b -> b.status == 1).filter(basic)
                .filter(b -> tag == null || tag == 0 || b.tags.contains((long) tag))
                .filter(b -> publisher == null || publisher == 0 || b.publishers.contains((long) publisher))
                .filter(b -> serial == null || b.serial == serial)
                .filter(b -> form == null || form == 0 || b.literature_form == form)
                .filter(b -> comicType == null || comicType == 0 || b.comic_type == comicType)
                .filter(b -> author == null || author.isBlank() || (byAuthor != null ? b.authors.contains(byAuthor.id) : matches(s, b, author, List.of("author"))))
                .filter(b -> since == null || (b.updated_at != null && b.updated_at.compareTo(since) >= 0))
                .filter(b -> matches(s, b, keyword, List.of()))
                .filter(b -> matches(s, b, keyword2, fields))
                .sorted(order(r, r.q("sort_by"))).map(b -> bookSet(r, b)).toList();
        Map<String, Object> data = page(r, out);
        if (byAuthor != null) data.put("author", author(s, byAuthor));
        if (publisher != null && s.find(s.publishers, publisher) != null) data.put("publisher", publisher(s, s.find(s.publishers, publisher)));
        return data;
    }

    /** GET /book/type?class=: the types of a class, each with its books. */
    static Object types(Req r) {
        Integer cls = cls(r.q("class"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Type t : r.store.types) {
            if (cls != null && cls != 0 && t.cls != cls) continue;
            List<Map<String, Object>> books = r.store.books.stream().filter(b -> b.type == t.id && b.status == 1).map(b -> small(r, b)).toList();
            out.add(map("books", books, "class", t.cls, "id", t.id, "name", t.name, "color", t.color));
        }
        return out;
    }

    static Book book(Req r) {
        return r.store.get(r.store.books, r.pid("id"), "Book");
    }

    static Object info(Req r) {
        Store s = r.store;
        Book b = book(r);
        List<Map<String, Object>> tags = new ArrayList<>(), publishers = new ArrayList<>();
        for (long id : b.tags) { Type t = s.find(s.tags, id); if (t != null) tags.add(map("id", t.id, "name", t.name)); }
        for (long id : b.publishers) { Publisher p = s.find(s.publishers, id); if (p != null) publishers.add(publisher(s, p)); }
        ReadRecord last = null;
        for (ReadRecord rr : s.reads) if (rr.member == r.mid() && rr.book == b.id) last = rr;
        Chapter lastChapter = last == null ? null : s.find(s.chapters, last.chapter);
        return map("author", authors(s, b), "banner_font_color", b.banner_font_color, "class", b.cls, "completed", b.completed,
                "description", b.description, "id", b.id, "image1", cover(s, b, 1), "image2", cover(s, b, 2), "image3", cover(s, b, 3),
                "image4", cover(s, b, 4), "is_collected", s.collected("book", r.mid(), b.id), "main_color", b.main_color, "name", b.name,
                "share_link", s.base + "/web/book/" + b.id, "status", b.status, "tags", tags, "type", type(s.find(s.types, b.type)),
                "updated_at", b.updated_at, "update_cycle", b.update_cycle, "brief", b.brief, "publisher", publishers, "open_donate", b.open_donate,
                "serial", b.serial, "lastReadChapter", lastChapter == null ? null : map("chapter", chapterSet(r, lastChapter)), "yt_link", b.yt_link);
    }

    static Object statistics(Req r) {
        Store s = r.store;
        Book b = book(r);
        int comments = 0, donors = 0;
        for (Comment c : s.comments) {
            Chapter ch = c.kind.equals("chapter") ? s.find(s.chapters, c.target) : null;
            if (ch != null && ch.book == b.id) comments++;
        }
        for (Donation d : s.donations) if (d.book == b.id) donors++;
        return map("collect_count", collects(s, b), "comment_count", comments, "donate_count", donors, "donate_total", donated(s, b),
                "like_count", likes(s, b), "read_count", reads(s, b));
    }

    static Object chapters(Req r) {
        Book b = book(r);
        return map("chapters", r.store.chaptersOf(b.id).stream().map(c -> chapterSet(r, c)).toList(), "completed", b.completed);
    }

    static Object recommend(Req r) {
        Store s = r.store;
        Book b = book(r);
        Set<Long> buyers = new LinkedHashSet<>(), alsoBought = new LinkedHashSet<>(), history = new LinkedHashSet<>();
        for (Owned o : s.owned) { Chapter c = s.find(s.chapters, o.chapter); if (c != null && c.book == b.id) buyers.add(o.member); }
        for (Owned o : s.owned) { Chapter c = s.find(s.chapters, o.chapter); if (c != null && c.book != b.id && buyers.contains(o.member)) alsoBought.add(c.book); }
        for (ReadRecord rr : s.reads) if (rr.member == r.mid() && rr.book != b.id) history.add(rr.book);
        List<Map<String, Object>> hot = s.books.stream().filter(x -> x.id != b.id && x.status == 1)
                .sorted(Comparator.comparingInt((Book x) -> reads(s, x)).reversed()).limit(6).map(x -> small(r, x)).toList();
        return map("also_buy", alsoBought.stream().map(id -> small(r, s.find(s.books, id))).toList(),
                "history", history.stream().map(id -> small(r, s.find(s.books, id))).toList(), "hot", hot);
    }

    /** GET /book/chapter/{id}: the chapter with its page list, its book, and the next/previous chapters. */
    static Object chapter(Req r) {
        Store s = r.store;
        Chapter c = s.get(s.chapters, r.pid("id"), "Chapter");
        Book b = s.get(s.books, c.book, "Book");
        List<Chapter> all = s.chaptersOf(b.id);
        int i = all.indexOf(c);
        int comments = 0;
        for (Comment x : s.comments) if (x.kind.equals("chapter") && x.target == c.id) comments++;
        Map<String, Object> chapter = chapterSet(r, c);
        chapter.put("bookmark", bookmarkPage(s, r.mid(), c.id));
        chapter.put("comment_count", comments);
        chapter.put("note", c.note == null ? "" : c.note);
        chapter.put("proportion", c.pages.stream().map(p -> map("height", p.height, "id", p.id, "width", p.width)).toList());
        chapter.put("image_rtl", b.image_rtl);
        List<Map<String, Object>> sameClass = s.books.stream().filter(x -> x.id != b.id && x.cls == b.cls).limit(6).map(x -> small(r, x)).toList();
        List<Map<String, Object>> hot = s.books.stream().filter(x -> x.id != b.id).sorted(Comparator.comparingInt((Book x) -> reads(s, x)).reversed())
                .limit(6).map(x -> small(r, x)).toList();
        Map<String, Object> book = map("author", authors(s, b), "class", b.cls, "completed", b.completed, "default_buy_coin", b.default_buy_coin,
                "default_rent_coin", b.default_rent_coin, "default_buy_point", b.default_buy_point, "default_rent_point", b.default_rent_point,
                "id", b.id, "image1", cover(s, b, 1), "image2", cover(s, b, 2), "image3", cover(s, b, 3), "image_rtl", b.image_rtl,
                "is_collected", s.collected("book", r.mid(), b.id), "name", b.name, "status", b.status, "open_donate", b.open_donate,
                "book_recommended", sameClass, "user_recommended", hot);
        return map("book", book, "chapter", chapter, "nextChapter", i + 1 < all.size() ? chapterSet(r, all.get(i + 1)) : null,
                "prevChapter", i > 0 ? chapterSet(r, all.get(i - 1)) : null);
    }

    static Object deeplink(Req r) {
        Chapter c = r.store.get(r.store.chapters, r.pid("id"), "Chapter");
        Book b = r.store.get(r.store.books, c.book, "Book");
        return map("book", map("class", b.cls, "id", b.id, "name", b.name), "chapter", chapterSet(r, c));
    }

    static Object likeChapter(Req r) {
        Chapter c = r.store.get(r.store.chapters, r.pid("id"), "Chapter");
        boolean on = r.fi("is_like", 1) == 1;
        c.like_count += r.store.like("chapter", r.member.id, c.id, on);
        return map("is_like", on ? 1 : 0);
    }

    static Object bookmark(Req r) {
        Chapter c = r.store.get(r.store.chapters, r.pid("id"), "Chapter");
        String key = r.member.id + ":" + c.id;
        r.store.bookmarks.removeIf(b -> b.equals(key) || b.startsWith(key + ":"));
        r.store.bookmarks.add(key + ":" + r.fi("bookmark", 0));
        return null;
    }

    /** The page the reader saved for a chapter ("member:chapter:page"; a bare "member:chapter" is page 0). */
    static int bookmarkPage(Store s, long member, long chapter) {
        for (String b : s.bookmarks) {
            String[] p = b.split(":");
            if (p[0].equals(String.valueOf(member)) && p[1].equals(String.valueOf(chapter))) return p.length > 2 ? Integer.parseInt(p[2]) : 0;
        }
        return 0;
    }

    static Object collect(Req r) {
        Book b = book(r);
        boolean on = r.fi("is_collected", 1) == 1;
        r.store.setCollect("book", r.member, b.id, on);
        return map("is_collected", on ? 1 : 0);
    }

    /** GET /rank: books by read, collect, buy or donate, with class, type and gender filters. */
    static Object rank(Req r) {
        return page(r, ranking(r, r.q("rank"), basicFilter(r), r.q("gender")));
    }

    static List<Map<String, Object>> ranking(Req r, String rank, Predicate<Book> filter, String gender) {
        Store s = r.store;
        String by = rank == null ? "read" : rank;
        Comparator<Book> c = Comparator.comparingInt(b -> by.startsWith("collect") ? collects(s, b) : by.startsWith("buy") ? b.buy_count
                : by.startsWith("donate") ? donated(s, b) : reads(s, b));
        return s.books.stream().filter(b -> b.status == 1).filter(filter)
                .filter(b -> gender == null || gender.isBlank() || gender.equals("all") || b.gender.equals("all") || b.gender.equals(gender))
                .sorted(c.reversed().thenComparingLong(b -> b.id)).map(b -> rankSet(r, b)).toList();
    }

    /** GET /search: up to N (default 5) matches of each kind for a keyword. */
    static Object search(Req r) {
        Store s = r.store;
        String k = r.q("keyword") == null ? "" : r.q("keyword");
        return map(
                "announcement", s.announcements.stream().filter(a -> has(a.title, k) || has(a.description, k)).limit(r.qi("announcement", 5))
                        .map(a -> map("description", a.description, "id", a.id, "online_at", a.online_at, "title", a.title)).toList(),
                "author", s.authors.stream().filter(a -> has(a.name, k) || has(a.nickname, k)).limit(r.qi("author", 5))
                        .map(a -> map("avatar", image(s, a.color, 160, 160), "id", a.id, "nickname", a.nickname, "name", a.name)).toList(),
                "book", s.books.stream().filter(b -> b.status == 1 && (has(b.name, k) || has(b.description, k))).limit(r.qi("book", 5))
                        .map(b -> small(r, b)).toList(),
                "special_topics", s.articles.stream().filter(a -> has(a.title, k) || has(a.description, k)).limit(r.qi("special_topics", 5))
                        .map(a -> map("description", a.description, "id", a.id, "title", a.title)).toList(),
                "tag", s.tags.stream().filter(t -> has(t.name, k)).limit(r.qi("tag", 5)).map(t -> map("id", t.id, "name", t.name)).toList(),
                "type", s.types.stream().filter(t -> has(t.name, k)).limit(r.qi("type", 5)).map(t -> map("id", t.id, "name", t.name)).toList());
    }

    static Object setting(Req r) {
        Store s = r.store;
        return map("hot", map("tags", s.settings.hot_tags.stream().map(id -> s.find(s.tags, id)).map(t -> map("id", t.id, "name", t.name)).toList(),
                        "types", s.settings.hot_types.stream().map(id -> s.find(s.types, id)).map(t -> map("id", t.id, "name", t.name)).toList()),
                "report_type", s.settings.report_types.stream().map(t -> map("id", t.id, "name", t.name)).toList(), "web_url", s.base + "/web");
    }

    /** A banner with its images, for the home and article home. */
    static Map<String, Object> banner(Store s, Banner b) {
        return map("content", b.content, "id", b.id, "image1", image(s, b.color, 1080, 480), "image2", image(s, b.color, 720, 405),
                "image3", image(s, b.color, 300, 300), "title", b.title, "type", b.type, "value", b.value);
    }

    /** TemplateData for one item of a home template (a book, special topic, announcement, url or video). */
    static Map<String, Object> templateItem(Req r, Banner item) {
        Store s = r.store;
        long id = item.value != null && item.value.matches("\\d+") ? Long.parseLong(item.value) : 0;
        Map<String, Object> m = map("type", item.type, "value", item.value, "name", item.title, "description", item.content,
                "image1", image(s, item.color, 1080, 480), "image2", image(s, item.color, 720, 405), "image3", image(s, item.color, 300, 300),
                "cover_image", image(s, item.color, 300, 400), "is_collected", 0, "display_at", Store.now());
        if (item.type.equals("book") && s.find(s.books, id) != null) {
            Book b = s.find(s.books, id);
            m.putAll(map("name", b.name, "description", b.description, "brief", b.brief, "image1", cover(s, b, 1), "image2", cover(s, b, 2),
                    "image3", cover(s, b, 3), "cover_image", cover(s, b, 1), "is_collected", s.collected("book", r.mid(), b.id), "class", b.cls,
                    "book_type", type(s.find(s.types, b.type))));
        } else if (item.type.equals("special_topics") && s.find(s.articles, id) != null) {
            Article a = s.find(s.articles, id);
            m.putAll(map("name", a.title, "description", a.description, "image1", image(s, a.color, 1080, 480), "image2", image(s, a.color, 720, 405),
                    "image3", image(s, a.color, 300, 300), "cover_image", image(s, a.color, 300, 400), "is_collected", s.collected("topic", r.mid(), a.id)));
        } else if (item.type.equals("announcement") && s.find(s.announcements, id) != null) {
            Announcement a = s.find(s.announcements, id);
            m.putAll(map("name", a.title, "description", a.description, "display_at", a.online_at));
        }
        return m;
    }

    static Object home(Req r) {
        Store s = r.store;
        List<Map<String, Object>> templates = new ArrayList<>();
        for (Template t : s.templates) {
            templates.add(map("list", t.items.stream().map(i -> templateItem(r, i)).toList(), "title", t.title, "type", t.type, "color", t.color));
        }
        List<Map<String, Object>> news = s.announcements.stream().sorted(Comparator.comparing((Announcement a) -> a.online_at).reversed()).limit(5)
                .map(a -> map("description", a.description, "id", a.id, "online_at", a.online_at, "title", a.title,
                        "type_name", type(s.find(s.announcement_types, a.type)).get("name"))).toList();
        Predicate<Book> all = b -> true;
        return map("announcement", news, "banner", s.banners.stream().map(b -> banner(s, b)).toList(),
                "rank", map("collect", ranking(r, "collect", all, null).stream().limit(10).toList(), "read", ranking(r, "read", all, null).stream().limit(10).toList(),
                        "buy", ranking(r, "buy", all, null).stream().limit(10).toList(), "donate", ranking(r, "donate", all, null).stream().limit(10).toList()),
                "templates", templates, "publisher", s.publishers.stream().map(p -> publisherData(s, p)).toList());
    }

    /** POST /share: counts a share of a book, chapter or special topic on a channel. */
    static Object share(Req r) {
        Integer book = r.fi("book_id", null), chapter = r.fi("chapter_id", null), topic = r.fi("special_topic_id", null);
        if (book == null && chapter == null && topic == null) throw StubServer.invalid("book_id", "Say what was shared.");
        if (book != null) r.store.get(r.store.books, book, "Book");
        if (chapter != null) r.store.get(r.store.chapters, chapter, "Chapter");
        if (topic != null) r.store.get(r.store.articles, topic, "Special topic");
        r.store.shares.add(map("member", r.mid(), "book", book, "chapter", chapter, "topic", topic, "type", r.f("type"), "at", Store.now()));
        if (r.member != null) r.store.progress(r.member, "share");
        return null;
    }
}
