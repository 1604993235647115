// Stand-in for the app's backend server (not to be had here): the in-memory state, loaded from seed.json.
package server;

import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StubServer.fail;

/**
 * Part of the stand-in for the app's backend, which can't be had here. Gson fills the public
 * lists straight from the seed file; transient fields are runtime state. Tests read it through
 * {@code StubServer.store} (balances, comments, purchases, codes) and may change it.
 */
public final class Store {
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static class Entity { public long id; }

    public static class Member extends Entity {
        public String email, password, nickname, name, gender, birthday, description, mobile, mobile_verified_at, email_verified_at, avatar, created_at;
        public int coin, point, exp, user_type = 1, user_status = 1, admin_status, reply_notification_setting = 1;
        public Integer achievement_in_use;
        public List<Long> achievements = new ArrayList<>();
        /** Provider (google, line, fb) to the account id the sign-in SDK reports. */
        public Map<String, String> social = new HashMap<>();
        public boolean banned;
    }

    public static class Author extends Entity { public String name, nickname, description, note, color, fb_link, twitter_link, plurk_link, ig_link; }

    public static class Publisher extends Entity {
        public String name, nickname, description, color, custom_link, plurk_link, fb_link, youtube_link, twitter_link, ig_link;
        public int status = 1;
    }

    /** A book type (class 1 novel, 2 comic), announcement type, task type or report type. */
    public static class Type extends Entity {
        public String name, color;
        @SerializedName("class") public int cls;
    }

    public static class Book extends Entity {
        @SerializedName("class") public int cls;
        public int type, banner_font_color, completed, serial, status = 1, open_donate = 1, image_rtl, literature_form, comic_type;
        public int default_buy_coin, default_rent_coin, default_buy_point, default_rent_point, collect_count, buy_count;
        public String name, description, brief, color, main_color, update_cycle, yt_link, updated_at, gender = "all";
        public List<Long> tags = new ArrayList<>(), authors = new ArrayList<>(), publishers = new ArrayList<>();
        public List<Pack> packs = new ArrayList<>();
    }

    public static class Pack extends Entity {
        public String name;
        public int total_price;
        public List<Long> chapters = new ArrayList<>();
    }

    /** sales_plan: 0 free, 1 buy only, 2 rent only, 3 buy or rent. Comics have pages, novels text. */
    public static class Chapter extends Entity {
        public long book;
        public int idx, sequence, sales_plan, rent_hours, is_free, like_count, read_count;
        public Integer buy_coin, buy_point, rent_coin, rent_point, free_day;
        public String name, vol_name, note, color, online_at, updated_at, text;
        public List<Page> pages = new ArrayList<>();
    }

    public static class Page extends Entity {
        public int width, height;
        public String color;
        public transient Chapter chapter;
    }

    /** An article type; kind 1 topic, 2 column, 3 special report, 4 activity news. */
    public static class ArticleType extends Entity {
        public int kind;
        public String name, description, author, color, updated_at;
    }

    public static class Article extends Entity {
        public long type_id;
        public int like_count;
        public String title, description, content, alt, color, online_at;
        public List<Long> authors = new ArrayList<>(), tags = new ArrayList<>(), books = new ArrayList<>();
    }

    public static class Announcement extends Entity {
        public long type;
        public String title, description, content, color, online_at;
    }

    public static class Banner extends Entity { public String title, content, type, value, color; }

    /** A home or article-home template: its items name books, topics or announcements by id. */
    public static class Template {
        public String title, color;
        public int type;
        public List<Banner> items = new ArrayList<>();
    }

    public static class Settings {
        public List<Long> hot_tags = new ArrayList<>(), hot_types = new ArrayList<>();
        public List<Type> report_types = new ArrayList<>(), contact_types = new ArrayList<>(), task_types = new ArrayList<>();
        public String icon_color, icon_color2, app_version, app_version_at;
        public int gift_hide;
    }

    public static class RechargeItem extends Entity {
        public String type, name, google_product_id;
        public int amount, gift_coin, gift_point;
        public List<String> payment = new ArrayList<>();
    }

    /** action is what counts toward it: login, read, comment, share. */
    public static class Task extends Entity {
        public long type;
        public String name, description, action, online_at, offline_at, created_at;
        public int count, point;
    }

    public static class Achievement extends Entity { public String name, description, rule, note, color; }

    /** A gift code: credits coin and/or point once per member; uses caps all members (0 = no cap). */
    public static class GiftCode extends Entity {
        public String code, name, offline_at;
        public int coin, point, uses, used;
    }

    public static class Gift extends Entity { public String name, description, online_at, offline_at; }

    public static class Lottery extends Entity {
        public long member;
        public int is_readed;
        public String name, description, content, drawing_at, online_at, offline_at, send_at, created_at;
    }

    /** from: admin_message (may carry a reward, credited on first open), member_message, one_by_one_message. */
    public static class Mail extends Entity {
        public long member, sender;
        public String from, title, content, send_at, url;
        public int is_readed, contact_gm, reward_coin, reward_point;
        public boolean claimed;
    }

    /** A read coupon: rents one chapter of its book without paying. */
    public static class ReadCoupon extends Entity {
        public long member, book;
        public int left_count, type = 1;
        public String name, description, offline_at;
    }

    /** A chapter comment (kind chapter) or special-topic comment (kind topic); parent 0 = top level. */
    public static class Comment extends Entity {
        public String kind, content, created_at;
        public long target, member, parent;
        public int like_count, status;
    }

    public static class Donation extends Entity {
        public long book, member;
        public int coin, anonymous;
        public String content, created_at;
    }

    /** kind: book, topic (special topic), article. */
    public static class Collect {
        public long member, target;
        public String kind, created_at;
        public int subscribed;
    }

    /** A bought (expiry_at null) or rented chapter. */
    public static class Owned {
        public long member, chapter;
        public String kind, expiry_at, created_at;
        public Integer hours_left;
    }

    public static class ReadRecord {
        public long member, book, chapter;
        public String at;
    }

    public static class Ledger {
        public long member;
        public String currency, name, type, order_no, created_at;
        public int delta, total;
    }

    public static class Notification extends Entity {
        public long member, book, reply, chapter;
        public int is_readed;
        public String type, title, created_at, chapter_name, book_name, special_topic_name;
    }

    public static class CouponUse extends Entity {
        public long member;
        public String code, name, created_at;
        public int coin, point;
    }

    public static class TopicRead {
        public long member, article;
        public String at;
    }

    /** An exchange coupon a member holds: exchanging it (by id_secret) credits its points, up to max_exchange_count times. */
    public static class ExchangeCoupon extends Entity {
        public long member;
        public String name, description, id_secret, online_at, offline_at;
        public int point, exchange_count, max_exchange_count = 1;
    }

    /** A vote: type 0 text, 1 rectangle, 2 square items; vote_multiple 1 lets a ballot hold up to each_vote_count items. */
    public static class Vote extends Entity {
        public String title, description, color, online_at, offline_at;
        public int type, vote_multiple, each_vote_count = 1;
        public List<VoteItem> items = new ArrayList<>();
    }

    public static class VoteItem extends Entity { public String name, description, color; }

    /** One chosen item of a member's ballot in a vote. */
    public static class Ballot {
        public long member, vote, item;
        public String created_at;
    }

    public static class TaskDone {
        public long member, task;
        public String at;
    }

    public static final class Session { public String access, refresh; public long member, expires; }

    public static final class Order { public String order_no, status = "pending", created_at, token; public long member, item; }

    public static final class Code { public String channel, purpose, target, code; public int sends; }

    public static final class DeviceToken { public long id, member; public String token, uuid; public int status; }

    public record Upload(String type, byte[] bytes) {}

    // ---- seed data ----
    public List<Member> members = new ArrayList<>();
    public List<Author> authors = new ArrayList<>();
    public List<Publisher> publishers = new ArrayList<>();
    public List<Type> types = new ArrayList<>(), announcement_types = new ArrayList<>();
    public List<Type> tags = new ArrayList<>();
    public List<Book> books = new ArrayList<>();
    public List<Chapter> chapters = new ArrayList<>();
    public List<ArticleType> article_types = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Announcement> announcements = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>(), article_banners = new ArrayList<>();
    public List<Template> templates = new ArrayList<>(), article_templates = new ArrayList<>();
    public Settings settings = new Settings();
    public List<RechargeItem> recharge = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Achievement> achievements = new ArrayList<>();
    public List<GiftCode> gift_codes = new ArrayList<>();
    public List<Gift> gifts = new ArrayList<>();
    public List<Lottery> lotteries = new ArrayList<>();
    public List<Mail> mails = new ArrayList<>();
    public List<ReadCoupon> read_coupons = new ArrayList<>();
    public List<ExchangeCoupon> exchange_coupons = new ArrayList<>();
    public List<Vote> votes = new ArrayList<>();
    // ---- state (seeded too) ----
    public List<Comment> comments = new ArrayList<>();
    public List<Donation> donations = new ArrayList<>();
    public List<Collect> collects = new ArrayList<>();
    public List<Owned> owned = new ArrayList<>();
    public List<ReadRecord> reads = new ArrayList<>();
    public List<Ledger> ledger = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    public List<CouponUse> coupon_uses = new ArrayList<>();
    /** "kind:member:id" to the time of the like, for chapters, articles (and special topics) and comments. */
    public Map<String, String> likes = new LinkedHashMap<>();
    /** "member:chapter" for bookmarked chapters. */
    public Set<String> bookmarks = new HashSet<>();
    public List<TopicRead> topic_reads = new ArrayList<>();
    public List<TaskDone> tasks_done = new ArrayList<>();
    public List<Ballot> ballots = new ArrayList<>();
    // ---- runtime state ----
    public transient String base;
    /** Access token lifetime; tests may shorten it or call expireTokens(). */
    public transient long tokenTtlMillis = Long.getLong("stub.tokenTtl", 3600) * 1000;
    public transient Map<String, Session> sessions = new HashMap<>();
    public transient Set<String> guests = new HashSet<>();
    public transient List<Code> codes = new ArrayList<>();
    /** ext_info handed out in a 418 to the provider:account it stands for. */
    public transient Map<String, String> pendingSocial = new HashMap<>();
    public transient Map<String, Order> orders = new LinkedHashMap<>();
    /** Minutes read per member and day ("member:yyyy-MM-dd"), as the readers report them. */
    public transient Map<String, Integer> read_minutes = new HashMap<>();
    public transient List<DeviceToken> deviceTokens = new ArrayList<>();
    public transient List<Map<String, Object>> shares = new ArrayList<>(), reports = new ArrayList<>(), contacts = new ArrayList<>();
    public transient Map<Long, Upload> avatars = new HashMap<>();
    /** Encrypted content by "kind:id:quality", made once per server run. */
    public transient Map<String, byte[]> content = new HashMap<>();
    public transient byte[] secret = new byte[32];
    private transient long nextId = 100000;
    private final transient SecureRandom random = new SecureRandom();

    static Store load(Path seed, String base) throws Exception {
        Store s;
        try (BufferedReader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            s = StubServer.GSON.fromJson(in, Store.class);
        }
        s.base = base;
        s.random.nextBytes(s.secret);
        for (Chapter c : s.chapters) for (Page p : c.pages) p.chapter = c;
        for (Owned o : s.owned) {
            if (o.hours_left != null) o.expiry_at = LocalDateTime.now().plusHours(o.hours_left).format(TIME);
        }
        return s;
    }

    // ---- lookups ----

    public <T extends Entity> T find(List<T> list, long id) {
        for (T t : list) if (t.id == id) return t;
        return null;
    }

    /** find, or 404 with "<what> not found." */
    public <T extends Entity> T get(List<T> list, long id, String what) {
        T t = find(list, id);
        if (t == null) throw fail(404, what + " not found.");
        return t;
    }

    public Member member(long id) {
        return find(members, id);
    }

    public Member memberByEmail(String email) {
        for (Member m : members) if (!m.banned && m.email != null && m.email.equalsIgnoreCase(email)) return m;
        return null;
    }

    public Page page(long id) {
        for (Chapter c : chapters) for (Page p : c.pages) if (p.id == id) return p;
        return null;
    }

    public List<Chapter> chaptersOf(long book) {
        List<Chapter> out = new ArrayList<>();
        for (Chapter c : chapters) if (c.book == book) out.add(c);
        out.sort((a, b) -> Integer.compare(a.idx, b.idx));
        return out;
    }

    public ArticleType articleType(Article a) {
        return find(article_types, a.type_id);
    }

    public long newId() {
        return ++nextId;
    }

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    public static LocalDateTime time(String s) {
        return LocalDateTime.parse(s, TIME);
    }

    public static boolean past(String s) {
        return s != null && time(s).isBefore(LocalDateTime.now());
    }

    public String random(int hexChars) {
        byte[] b = new byte[hexChars / 2];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- sessions and codes ----

    /** A new access and refresh token pair, as the flat login/register reply. */
    public Map<String, Object> login(Member m) {
        Session s = new Session();
        s.access = random(64);
        s.refresh = random(64);
        s.member = m.id;
        s.expires = System.currentTimeMillis() + tokenTtlMillis;
        sessions.put(s.access, s);
        progress(m, "login");
        return StubServer.map("code", 0, "token_type", "Bearer", "expires_in", (int) (tokenTtlMillis / 1000),
                "access_token", s.access, "refresh_token", s.refresh, "message", "ok");
    }

    /** Makes every access token expire now, so the next call gets 401 and the app refreshes. */
    public void expireTokens() {
        for (Session s : sessions.values()) s.expires = 0;
    }

    /** Makes and "sends" a 6-digit code; the server's log shows it, as an e-mail or SMS would. */
    public Code sendCode(String channel, String purpose, String target) {
        Code c = null;
        for (Code x : codes) if (x.channel.equals(channel) && x.purpose.equals(purpose) && x.target.equalsIgnoreCase(target)) c = x;
        if (c == null) {
            c = new Code();
            c.channel = channel;
            c.purpose = purpose;
            c.target = target;
            codes.add(c);
        }
        c.code = String.valueOf(100000 + random.nextInt(900000));
        c.sends = 1;
        System.out.println("[stub] " + channel + " code for " + target + " (" + purpose + "): " + c.code);
        return c;
    }

    /** The last code sent to a target (for tests). */
    public String lastCode(String target) {
        String code = null;
        for (Code c : codes) if (c.target.equalsIgnoreCase(target)) code = c.code;
        return code;
    }

    /** Checks and uses up a code; a wrong one is a 422 on the given field. */
    public void useCode(String channel, String purpose, String target, String code, String field) {
        for (Code c : codes) {
            if (c.channel.equals(channel) && c.purpose.equals(purpose) && c.target.equalsIgnoreCase(target) && c.code.equals(code == null ? "" : code.trim())) {
                codes.remove(c);
                return;
            }
        }
        throw StubServer.invalid(field, "The verification code is wrong or has expired.");
    }

    // ---- money ----

    /** Debits coin or point with a ledger line; a short balance is refused with 402. */
    public void debit(Member m, String currency, int amount, String name, String type) {
        int have = currency.equals("coin") ? m.coin : m.point;
        if (amount > have) {
            throw fail(402, "Not enough " + currency + "s: this costs " + amount + " and you have " + have + ".");
        }
        credit(m, currency, -amount, name, type, null);
    }

    public void credit(Member m, String currency, int delta, String name, String type, String orderNo) {
        if (delta == 0) return;
        if (currency.equals("coin")) m.coin += delta;
        else m.point += delta;
        Ledger l = new Ledger();
        l.member = m.id;
        l.currency = currency;
        l.delta = delta;
        l.total = currency.equals("coin") ? m.coin : m.point;
        l.name = name;
        l.type = type;
        l.order_no = orderNo == null ? "" : orderNo;
        l.created_at = now();
        ledger.add(l);
    }

    // ---- reading rights ----

    public static boolean free(Chapter c) {
        return c.sales_plan == 0 || c.is_free == 1;
    }

    /** The member's purchase or unexpired rental of a chapter, else null. */
    public Owned owned(long member, long chapter) {
        Owned rent = null;
        for (Owned o : owned) {
            if (o.member != member || o.chapter != chapter) continue;
            if (o.expiry_at == null) return o;
            if (!past(o.expiry_at)) rent = o;
        }
        return rent;
    }

    public void grant(Member m, Chapter c, String kind, Integer hours) {
        Owned o = new Owned();
        o.member = m.id;
        o.chapter = c.id;
        o.kind = kind;
        o.created_at = now();
        if (hours != null) o.expiry_at = LocalDateTime.now().plusHours(hours).format(TIME);
        owned.add(o);
        Book b = find(books, c.book);
        if (b != null && kind.equals("buy")) b.buy_count++;
    }

    /** Records that a member read a chapter (the content key was fetched). */
    public void recordRead(Member m, Chapter c) {
        for (ReadRecord r : reads) {
            if (r.member == m.id && r.chapter == c.id) {
                reads.remove(r);
                r.at = now();
                reads.add(r);
                return;
            }
        }
        ReadRecord r = new ReadRecord();
        r.member = m.id;
        r.book = c.book;
        r.chapter = c.id;
        r.at = now();
        reads.add(r);
        c.read_count++;
        progress(m, "read");
    }

    public boolean readed(long member, long chapter) {
        for (ReadRecord r : reads) if (r.member == member && r.chapter == chapter) return true;
        return false;
    }

    // ---- likes and collects ----

    public boolean liked(String kind, long member, long id) {
        return likes.containsKey(kind + ":" + member + ":" + id);
    }

    /** Sets a like; returns +1, -1 or 0 for the change in the like count. */
    public int like(String kind, long member, long id, boolean on) {
        String key = kind + ":" + member + ":" + id;
        return on ? (likes.putIfAbsent(key, now()) == null ? 1 : 0) : (likes.remove(key) != null ? -1 : 0);
    }

    public Collect collect(String kind, long member, long target) {
        for (Collect c : collects) if (c.kind.equals(kind) && c.member == member && c.target == target) return c;
        return null;
    }

    public int collected(String kind, long member, long target) {
        return member != 0 && collect(kind, member, target) != null ? 1 : 0;
    }

    public void setCollect(String kind, Member m, long target, boolean on) {
        Collect c = collect(kind, m.id, target);
        if (on && c == null) {
            c = new Collect();
            c.kind = kind;
            c.member = m.id;
            c.target = target;
            c.subscribed = 1;
            c.created_at = now();
            collects.add(c);
        } else if (!on && c != null) {
            collects.remove(c);
        }
    }

    // ---- tasks ----

    /** Counts an action toward today's tasks; a task reaching its count pays its points once a day. */
    public void progress(Member m, String action) {
        for (Task t : tasks) {
            if (!action.equals(t.action) || !live(t)) continue;
            if (doneToday(m.id, t.id) || done(m, t) < t.count) continue;
            TaskDone d = new TaskDone();
            d.member = m.id;
            d.task = t.id;
            d.at = now();
            tasks_done.add(d);
            credit(m, "point", t.point, "Task: " + t.name, "task", null);
            m.exp += t.point;
        }
    }

    public static boolean live(Task t) {
        return (t.online_at == null || past(t.online_at)) && (t.offline_at == null || !past(t.offline_at));
    }

    public boolean doneToday(long member, long task) {
        String today = LocalDate.now().toString();
        for (TaskDone d : tasks_done) if (d.member == member && d.task == task && d.at.startsWith(today)) return true;
        return false;
    }

    /** How far a member is with a task today. */
    public int done(Member m, Task t) {
        String today = LocalDate.now().toString();
        int n = 0;
        switch (t.action == null ? "" : t.action) {
            case "login" -> n = 1;
            case "read" -> { for (ReadRecord r : reads) if (r.member == m.id && r.at.startsWith(today)) n++; }
            case "read_time" -> n = read_minutes.getOrDefault(m.id + ":" + today, 0);
            case "comment" -> { for (Comment c : comments) if (c.member == m.id && c.created_at.startsWith(today)) n++; }
            case "share" -> { for (Map<String, Object> s : shares) if (Long.valueOf(m.id).equals(s.get("member")) && String.valueOf(s.get("at")).startsWith(today)) n++; }
            default -> { }
        }
        return Math.min(n, t.count);
    }
}
