// Stand-in for the app's backend server (not to be had here): articles, special topics, columns, announcements.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.StubServer.Access;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.image;
import static server.StubServer.map;
import static server.StubServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had here. Articles of every kind
 * (1 topic, 2 column, 3 special report, 4 activity news, the kind of the article's type) share
 * one store, so /special_topics/{id} and /articles/{id} read the same objects and share likes
 * and collects. Also the article home, article types and announcements.
 */
final class Articles {
    private Articles() {}

    static void register(StubServer s) {
        s.route("GET", "/articles", Access.GUEST, Articles::list);
        s.route("GET", "/articles/{id}", Access.GUEST, Articles::content);
        s.route("GET", "/articles/type", Access.GUEST, r -> typeNames(r, r.qi("type", 0)));
        s.route("GET", "/articles/type/{id}/app/list_type", Access.GUEST, r -> map("type", typeShape(r, type(r), false)));
        s.route("GET", "/articles/type/{id}/app/list_data", Access.GUEST, Articles::typeArticles);
        s.route("PUT", "/articles/{id}/like", Access.MEMBER, Articles::like);
        s.route("PUT", "/articles/{id}/collect", Access.MEMBER, Articles::collect);
        s.route("GET", "/special_topics/type", Access.GUEST, r -> typeNames(r, 1));
        s.route("GET", "/special_topics/type/{id}/list", Access.GUEST, Articles::typeTopics);
        s.route("GET", "/special_topics/{id}", Access.GUEST, Articles::topic);
        s.route("PUT", "/special_topics/{id}/like", Access.MEMBER, Articles::like);
        s.route("PUT", "/special_topics/{id}/collect", Access.MEMBER, Articles::collect);
        s.route("GET", "/public/article_home_v2", Access.GUEST, Articles::home);
        s.route("GET", "/announcement/type", Access.GUEST, r -> r.store.announcement_types.stream().map(Books::type).toList());
        s.route("GET", "/announcement", Access.GUEST, Articles::announcements);
        s.route("GET", "/announcement/{id}", Access.GUEST, Articles::announcement);
    }

    static Article article(Req r) {
        return r.store.get(r.store.articles, r.pid("id"), "Article");
    }

    static ArticleType type(Req r) {
        return r.store.get(r.store.article_types, r.pid("id"), "Article type");
    }

    static int kind(Store s, Article a) {
        ArticleType t = s.articleType(a);
        return t == null ? 1 : t.kind;
    }

    static List<String> authorNames(Store s, Article a) {
        List<String> out = new ArrayList<>();
        for (long id : a.authors) { Author x = s.find(s.authors, id); if (x != null) out.add(x.nickname); }
        return out;
    }

    static String img(Store s, Article a, int n) {
        return n == 1 ? image(s, a.color, 1080, 480) : n == 2 ? image(s, a.color, 720, 405) : image(s, a.color, 300, 300);
    }

    /** The fields every article list item shares (AllArticles.Data, NewArticle, TopicAndColumnArticles …). */
    static Map<String, Object> item(Req r, Article a) {
        Store s = r.store;
        ArticleType t = s.articleType(a);
        return map("author", authorNames(s, a), "description", a.description, "id", a.id, "image1", img(s, a, 1), "image2", img(s, a, 2),
                "image3", img(s, a, 3), "is_collected", s.collected("topic", r.mid(), a.id), "like_count", a.like_count, "online_at", a.online_at,
                "created_at", a.online_at, "updated_at", a.online_at, "title", a.title, "type_name", t == null ? "" : t.name,
                "main_type", String.valueOf(kind(s, a)));
    }

    static Map<String, Object> typeShape(Req r, ArticleType t, boolean authorList) {
        return map("author", authorList ? List.of(t.author == null ? "" : t.author) : t.author == null ? "" : t.author, "description", t.description,
                "id", t.id, "image1", image(r.store, t.color, 1080, 480), "image2", image(r.store, t.color, 720, 405), "image3", image(r.store, t.color, 300, 300),
                "name", t.name, "type", t.kind, "updated_at", t.updated_at, "updatedAt", t.updated_at);
    }

    static List<Article> sorted(Store s, Predicate<Article> filter) {
        List<Article> out = new ArrayList<>(s.articles.stream().filter(filter).toList());
        out.sort(Comparator.comparing((Article a) -> a.online_at).reversed().thenComparing(a -> -a.id));
        return out;
    }

    static boolean matches(Store s, Article a, String word, List<String> fields) {
        if (word == null || word.isBlank()) return true;
        List<String> f = fields.isEmpty() ? List.of("title", "description", "author", "tag") : fields;
        if ((f.contains("title") || f.contains("name")) && Books.has(a.title, word)) return true;
        if ((f.contains("description") || f.contains("content")) && (Books.has(a.description, word) || Books.has(a.content, word))) return true;
        if (f.contains("author")) for (String n : authorNames(s, a)) if (Books.has(n, word)) return true;
        if (f.contains("tag")) for (long id : a.tags) { Type t = s.find(s.tags, id); if (t != null && Books.has(t.name, word)) return true; }
        return false;
    }

    /** GET /articles: with `new`, the types of a kind and the newest type's articles; else articles with filters. */
    static Object list(Req r) {
        Store s = r.store;
        Integer kind = r.qi("type", null);
        if (r.q("new") != null) {
            List<ArticleType> types = new ArrayList<>(s.article_types.stream().filter(t -> kind == null || t.kind == kind).toList());
            types.sort(Comparator.comparing((ArticleType t) -> t.updated_at).reversed());
            Map<String, Object> data = page(r, types.stream().map(t -> typeShape(r, t, false)).toList());
            if (!types.isEmpty()) {
                ArticleType newest = types.get(0);
                data.put("new", map("data", sorted(s, a -> a.type_id == newest.id).stream().limit(5).map(a -> item(r, a)).toList(),
                        "type", typeShape(r, newest, true)));
            }
            return data;
        }
        Integer typeId = r.qi("type_id", null);
        Integer author = r.qi("author", null);
        String since = r.q("online_at"), keyword = r.q("keyword"), keyword2 = r.q("keyword2");
        List<String> fields = r.qs("search_type[]");
        List<Article> list = sorted(s, a -> (kind == null || kind == 0 || kind(s, a) == kind) && (typeId == null || typeId == 0 || a.type_id == typeId)
                && (author == null || a.authors.contains((long) author)) && (since == null || since.isBlank() || a.online_at.compareTo(since) >= 0)
                && matches(s, a, keyword, List.of()) && matches(s, a, keyword2, fields));
        if ("like_count".equals(r.q("sort_by"))) list.sort(Comparator.comparingInt((Article a) -> a.like_count).reversed());
        if (!r.qb("descending", true)) java.util.Collections.reverse(list);
        Map<String, Object> data = page(r, list.stream().map(a -> item(r, a)).toList());
        Author by = author == null ? null : s.find(s.authors, author);
        if (by != null) data.put("author", Books.author(s, by));
        return data;
    }

    static void recordRead(Req r, Article a) {
        if (r.member == null) return;
        r.store.topic_reads.removeIf(t -> t.member == r.member.id && t.article == a.id);
        TopicRead t = new TopicRead();
        t.member = r.member.id;
        t.article = a.id;
        t.at = Store.now();
        r.store.topic_reads.add(t);
    }

    /** The previous and next article of the same type. */
    static Article[] neighbours(Store s, Article a) {
        List<Article> same = sorted(s, x -> x.type_id == a.type_id);
        int i = same.indexOf(a);
        return new Article[]{i + 1 < same.size() ? same.get(i + 1) : null, i > 0 ? same.get(i - 1) : null};
    }

    static List<Map<String, Object>> books(Req r, Article a) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (long id : a.books) { Book b = r.store.find(r.store.books, id); if (b != null) out.add(Books.small(r, b)); }
        return out;
    }

    static Object content(Req r) {
        Store s = r.store;
        Article a = article(r);
        recordRead(r, a);
        Article[] pn = neighbours(s, a);
        List<Map<String, Object>> related = new ArrayList<>(), authors = new ArrayList<>(), tags = new ArrayList<>();
        for (Article x : sorted(s, x -> x.type_id == a.type_id && x.id != a.id)) {
            related.add(map("id", x.id, "image1", img(s, x, 1), "image2", img(s, x, 2), "image3", img(s, x, 3), "title", x.title,
                    "type", String.valueOf(kind(s, x)), "type_name", s.articleType(x).name, "is_collected", s.collected("topic", r.mid(), x.id)));
        }
        for (long id : a.authors) { Author x = s.find(s.authors, id); if (x != null) authors.add(map("id", x.id, "name", x.nickname)); }
        for (long id : a.tags) { Type t = s.find(s.tags, id); if (t != null) tags.add(map("id", t.id, "name", t.name)); }
        return map("alt", a.alt, "article", related, "author", authors, "book", books(r, a), "content", a.content, "description", a.description,
                "id", a.id, "image1", img(s, a, 1), "image2", img(s, a, 2), "is_collected", s.collected("topic", r.mid(), a.id),
                "is_like", s.liked("article", r.mid(), a.id) ? 1 : 0, "like_count", a.like_count, "prev", pn[0] == null ? null : prevNext(s, pn[0]),
                "next", pn[1] == null ? null : prevNext(s, pn[1]), "online_at", a.online_at, "share_link", s.base + "/web/article/" + a.id,
                "tag", tags, "title", a.title, "type", s.articleType(a).name);
    }

    static Map<String, Object> prevNext(Store s, Article a) {
        return map("id", a.id, "title", a.title, "image1", img(s, a, 1), "image2", img(s, a, 2), "image3", img(s, a, 3));
    }

    /** GET /special_topics/{id}: TopicDataSet. */
    static Object topic(Req r) {
        Store s = r.store;
        Article a = article(r);
        recordRead(r, a);
        Article[] pn = neighbours(s, a);
        ArticleType t = s.articleType(a);
        return map("author", String.join(", ", authorNames(s, a)), "book", books(r, a), "content", a.content, "description", a.description,
                "id", a.id, "image1", img(s, a, 1), "image2", img(s, a, 2), "is_collected", s.collected("topic", r.mid(), a.id),
                "is_like", s.liked("article", r.mid(), a.id) ? 1 : 0, "like_count", a.like_count, "online_at", a.online_at,
                "share_link", s.base + "/web/special_topics/" + a.id, "title", a.title, "type", t == null ? List.of() : List.of(t.name), "alt", a.alt,
                "prev", pn[0] == null ? null : map("id", pn[0].id, "title", pn[0].title), "next", pn[1] == null ? null : map("id", pn[1].id, "title", pn[1].title));
    }

    static Object typeNames(Req r, int kind) {
        return r.store.article_types.stream().filter(t -> kind == 0 || t.kind == kind).map(t -> map("id", t.id, "name", t.name)).toList();
    }

    static Object typeArticles(Req r) {
        ArticleType t = type(r);
        return page(r, sorted(r.store, a -> a.type_id == t.id).stream().map(a -> item(r, a)).toList());
    }

    static Object typeTopics(Req r) {
        ArticleType t = type(r);
        return sorted(r.store, a -> a.type_id == t.id).stream().map(a -> map("description", a.description, "id", a.id, "image1", img(r.store, a, 1),
                "image2", img(r.store, a, 2), "is_collected", r.store.collected("topic", r.mid(), a.id), "title", a.title, "online_at", a.online_at,
                "author", String.join(", ", authorNames(r.store, a)))).toList();
    }

    static Object like(Req r) {
        Article a = article(r);
        boolean on = r.fi("is_like", 1) == 1;
        a.like_count += r.store.like("article", r.member.id, a.id, on);
        return map("is_like", on ? 1 : 0);
    }

    static Object collect(Req r) {
        Article a = article(r);
        boolean on = r.fi("is_collected", 1) == 1;
        r.store.setCollect("topic", r.member, a.id, on);
        return map("is_collected", on ? 1 : 0);
    }

    /** ArticleHomeData.Template.ArticleData (and Card) for a template item. */
    static Map<String, Object> homeItem(Req r, Banner b, int template, int sequence) {
        Map<String, Object> m = Books.templateItem(r, b);
        m.putAll(map("display_at", Store.now(), "hide_at", null, "is_display", 1, "online_at", Store.now(), "offline_at", null, "id", b.id,
                "sequence", sequence, "template", template, "use_default_description", 1, "use_default_image1", 1, "use_default_image2", 1,
                "use_default_name", 1));
        if (m.get("description") == null) m.put("description", "");
        if (m.get("name") == null) m.put("name", "");
        return m;
    }

    static Object home(Req r) {
        Store s = r.store;
        List<Map<String, Object>> templates = new ArrayList<>();
        for (Template t : s.article_templates) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 0; i < t.items.size(); i++) items.add(homeItem(r, t.items.get(i), t.type, i + 1));
            templates.add(map("cards", items, "list", items, "title", t.title == null ? "" : t.title, "type", t.type));
        }
        return map("banner", s.article_banners.stream().map(b -> Books.banner(s, b)).toList(), "templates", templates,
                "topics", sorted(s, a -> true).stream().limit(6).map(a -> item(r, a)).toList());
    }

    /** GET /announcement: type, online_at (since a date, or the last N days), keyword, keyword2 and search_type[] filters. */
    static Object announcements(Req r) {
        Store s = r.store;
        Integer type = r.qi("type", null);
        String online = r.q("online_at"), keyword = r.q("keyword"), keyword2 = r.q("keyword2");
        // online_at is a date, or a number of days back from today as the filter screen sends it
        String since = online != null && online.matches("\\d+") ? java.time.LocalDate.now().minusDays(Long.parseLong(online)).toString() : online;
        List<String> fields = r.qs("search_type[]");
        Predicate<Announcement> words = a -> (keyword == null || Books.has(a.title, keyword) || Books.has(a.description, keyword) || Books.has(a.content, keyword))
                && (keyword2 == null || keyword2.isBlank() || ((fields.isEmpty() || fields.contains("title")) && Books.has(a.title, keyword2))
                || ((fields.isEmpty() || fields.contains("content") || fields.contains("description")) && (Books.has(a.description, keyword2) || Books.has(a.content, keyword2))));
        List<Announcement> list = new ArrayList<>(s.announcements.stream().filter(a -> (type == null || type == 0 || a.type == type)
                && (since == null || since.isBlank() || a.online_at.compareTo(since) >= 0) && words.test(a)).toList());
        list.sort(Comparator.comparing((Announcement a) -> a.online_at));
        if (r.qb("descending", true)) java.util.Collections.reverse(list);
        return page(r, list.stream().map(a -> map("description", a.description, "id", a.id, "online_at", a.online_at, "title", a.title,
                "type", Books.type(s.find(s.announcement_types, a.type)))).toList());
    }

    static Object announcement(Req r) {
        Store s = r.store;
        Announcement a = s.get(s.announcements, r.pid("id"), "Announcement");
        return map("content", a.content, "description", a.description, "id", a.id, "image1", image(s, a.color, 1080, 480),
                "image2", image(s, a.color, 720, 405), "online_at", a.online_at, "title", a.title, "type", Books.type(s.find(s.announcement_types, a.type)));
    }
}
