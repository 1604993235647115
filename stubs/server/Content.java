// Stand-in for the app's backend server (not to be had here): content keys, encrypted content, purchases.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.StubServer.Access;
import server.StubServer.Raw;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.fail;
import static server.StubServer.invalid;
import static server.StubServer.map;

/**
 * Part of the stand-in for the app's backend, which can't be had here. Content is encrypted as
 * the app's ContentCipher reads it: each chapter text and page image has its own AES key and IV;
 * the key endpoints hand these out as "keyHex:ivHex", AES-CBC encrypted under the first 64 hex
 * digits (key) and digits 30..62 (IV) of the upper-case SHA-512 hex of the caller's access token
 * (DEFAULT_READING_PASSPHRASE for a guest), Base64 encoded. The key endpoints are where reading
 * rights are enforced: free chapters for anyone, others for a member who bought them or rents
 * them unexpired. The data host serves the raw cipher bytes to anyone.
 */
final class Content {
    static final String GUEST_PASSPHRASE = "DEFAULT_READING_PASSPHRASE";

    private Content() {}

    static void register(StubServer s) {
        s.route("GET", "/book/chapter/{id}/content", Access.GUEST, Content::novelKey);
        s.route("GET", "/book/chapter/image/{id}", Access.GUEST, Content::imageKey);
        s.dataRoute("/chapter_content/encrypt_content/{id}/{version}", Content::novel);
        s.dataRoute("/chapter_content/encrypt/{id}/{quality}", Content::image);
        s.route("PUT", "/book/chapter/{id}/buy", Access.MEMBER, Content::buy);
        s.route("PUT", "/book/chapter/{id}/rent", Access.MEMBER, Content::rent);
        s.route("POST", "/book/{id}/pack_buy", Access.MEMBER, Content::pack);
    }

    // ---- crypto ----

    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** The item's own key (32 bytes) and IV (16 bytes), fixed for this server run. */
    static byte[][] itemKey(Store s, String item) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(s.secret, "HmacSHA256"));
        byte[] key = mac.doFinal(("key:" + item).getBytes(StandardCharsets.UTF_8));
        byte[] iv = java.util.Arrays.copyOf(mac.doFinal(("iv:" + item).getBytes(StandardCharsets.UTF_8)), 16);
        return new byte[][]{key, iv};
    }

    /** The item key wrapped for whoever asked: Base64(AES(sha512(token)…, "keyHex:ivHex")). */
    static String wrap(String token, byte[][] item) throws Exception {
        String h = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-512")
                .digest((token == null ? GUEST_PASSPHRASE : token).getBytes(StandardCharsets.UTF_8)));
        HexFormat hex = HexFormat.of();
        byte[] plain = (hex.formatHex(item[0]) + ":" + hex.formatHex(item[1])).getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, hex.parseHex(h.substring(0, 64)), hex.parseHex(h.substring(30, 62)), plain));
    }

    // ---- keys ----

    /** Free chapters for anyone; paid ones for a member who owns them. A member's fetch records a read. */
    static void mayRead(Req r, Chapter c) {
        if (!Store.free(c)) {
            if (r.member == null) throw fail(402, "Log in, then buy or rent this chapter to read it.");
            if (r.store.owned(r.member.id, c.id) == null) throw fail(402, "Buy or rent this chapter to read it.");
        }
        if (r.member != null) r.store.recordRead(r.member, c);
    }

    static Object novelKey(Req r) throws Exception {
        Chapter c = r.store.get(r.store.chapters, r.pid("id"), "Chapter");
        if (c.text == null) throw fail(404, "This chapter has no text.");
        mayRead(r, c);
        return map("key", wrap(r.token, itemKey(r.store, "chapter:" + c.id)));
    }

    static Object imageKey(Req r) throws Exception {
        Page p = r.store.page(r.pid("id"));
        if (p == null) throw fail(404, "Image not found.");
        mayRead(r, p.chapter);
        return map("key", wrap(r.token, itemKey(r.store, "image:" + p.id)));
    }

    // ---- content (data host) ----

    static Object novel(Req r) throws Exception {
        Chapter c = r.store.find(r.store.chapters, r.pid("id"));
        if (c == null || c.text == null) throw fail(404, "Not found.");
        byte[][] k = itemKey(r.store, "chapter:" + c.id);
        byte[] body = r.store.content.computeIfAbsent("chapter:" + c.id, x -> encrypt(k, c.text));
        return new Raw("application/octet-stream", body);
    }

    /** A page image: a solid-colour PNG (half size for quality 1) as a data URL, encrypted. */
    static Object image(Req r) throws Exception {
        Page p = r.store.page(r.pid("id"));
        if (p == null) throw fail(404, "Not found.");
        int q = "1".equals(r.p("quality")) ? 2 : 1;
        byte[][] k = itemKey(r.store, "image:" + p.id);
        byte[] body = r.store.content.computeIfAbsent("image:" + p.id + ":" + q, x -> encrypt(k, "data:image/png;base64,"
                + Base64.getEncoder().encodeToString(StubServer.png(p.width / q, p.height / q, Integer.parseInt(p.color, 16)))));
        return new Raw("application/octet-stream", body);
    }

    static byte[] encrypt(byte[][] k, String text) {
        try {
            return aes(Cipher.ENCRYPT_MODE, k[0], k[1], text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- purchases ----

    /** Pays in coin or point (debited, refused when short) or with a read coupon of the book. */
    static void pay(Req r, Chapter c, String unit, Integer price, String label, String type) {
        switch (unit) {
            case "coin", "point" -> {
                if (price == null) throw invalid("unit", "This can't be paid with " + unit + "s.");
                r.store.debit(r.member, unit, price, label, type);
            }
            case "coupon" -> {
                Integer id = r.fi("coupon_id", null);
                ReadCoupon use = null;
                for (ReadCoupon rc : r.store.read_coupons) {
                    if (rc.member == r.member.id && rc.book == c.book && rc.left_count > 0 && !Store.past(rc.offline_at) && (id == null || rc.id == id)) use = rc;
                }
                if (use == null) throw invalid("coupon_id", "You have no read coupon for this book.");
                use.left_count--;
            }
            default -> throw invalid("unit", "The unit must be coin, point or coupon.");
        }
    }

    static Object buy(Req r) {
        Chapter c = r.store.get(r.store.chapters, r.pid("id"), "Chapter");
        String unit = r.need("unit");
        if (Store.free(c)) throw invalid("unit", "This chapter is free to read.");
        if (c.sales_plan == 2) throw invalid("unit", "This chapter can only be rented.");
        Owned o = r.store.owned(r.member.id, c.id);
        if (o != null && o.expiry_at == null) throw invalid("unit", "You already own this chapter.");
        pay(r, c, unit, unit.equals("coin") ? c.buy_coin : c.buy_point, "Buy " + label(r, c), "buy");
        r.store.grant(r.member, c, "buy", null);
        return null;
    }

    static Object rent(Req r) {
        Chapter c = r.store.get(r.store.chapters, r.pid("id"), "Chapter");
        String unit = r.need("unit");
        if (Store.free(c)) throw invalid("unit", "This chapter is free to read.");
        if (c.sales_plan == 1) throw invalid("unit", "This chapter can only be bought.");
        if (r.store.owned(r.member.id, c.id) != null) throw invalid("unit", "You can already read this chapter.");
        pay(r, c, unit, unit.equals("coin") ? c.rent_coin : c.rent_point, "Rent " + label(r, c), "rent");
        r.store.grant(r.member, c, "rent", c.rent_hours > 0 ? c.rent_hours : 48);
        return null;
    }

    /** POST /book/{id}/pack_buy: buys the pack's chapters not owned yet, for the pack's price. */
    static Object pack(Req r) {
        Store s = r.store;
        long id = r.pid("id");
        Book b = s.find(s.books, id);
        if (b == null && s.find(s.chapters, id) != null) b = s.find(s.books, s.find(s.chapters, id).book);
        if (b == null) throw fail(404, "Book not found.");
        String unit = r.need("unit");
        Integer packId = r.fi("pack", null);
        Pack pack = null;
        for (Pack p : b.packs) if (packId != null && p.id == packId) pack = p;
        if (pack == null) throw invalid("pack", "This book has no such pack.");
        List<Chapter> missing = new ArrayList<>();
        for (long cid : pack.chapters) {
            Owned o = s.owned(r.member.id, cid);
            if (o == null || o.expiry_at != null) missing.add(s.find(s.chapters, cid));
        }
        if (missing.isEmpty()) throw invalid("pack", "You already own every chapter of this pack.");
        if (!unit.equals("coin") && !unit.equals("point")) throw invalid("unit", "The unit must be coin or point.");
        s.debit(r.member, unit, pack.total_price, "Buy " + b.name + " " + pack.name, "pack");
        for (Chapter c : missing) s.grant(r.member, c, "buy", null);
        return null;
    }

    static String label(Req r, Chapter c) {
        Book b = r.store.find(r.store.books, c.book);
        return (b == null ? "" : b.name + " ") + c.name;
    }
}
