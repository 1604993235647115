// Stand-in for the app's backend server (not to be had here): guests, sign-in, registration, member profile.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.StubServer.Access;
import server.StubServer.Raw;
import server.StubServer.Req;
import server.Store.*;

import static server.StubServer.fail;
import static server.StubServer.image;
import static server.StubServer.invalid;
import static server.StubServer.map;

/**
 * Part of the stand-in for the app's backend, which can't be had here: guest uuids, password,
 * refresh and social sign-in, registration by e-mail code, password reset, mobile verification,
 * profile, avatar, account deletion, achievements, tasks, device tokens and the contact form.
 * Verification codes are printed to the server's log, as a mail or SMS would carry them.
 */
final class Members {
    private Members() {}

    static void register(StubServer s) {
        s.route("GET", "/guest", Access.OPEN, Members::guest);
        s.route("POST", "/token", Access.OPEN, Members::token);
        s.route("DELETE", "/token", Access.OPEN, Members::logout);
        s.route("POST", "/oauth/token", Access.OPEN, Members::social);
        s.route("POST", "/member", Access.OPEN, Members::register);
        s.route("POST", "/email/register", Access.OPEN, Members::registerCode);
        s.route("POST", "/email/forget", Access.OPEN, Members::forgetCode);
        s.route("PUT", "/member/email/password", Access.OPEN, Members::resetPassword);
        s.route("POST", "/sms/register", Access.MEMBER, Members::smsCode);
        s.route("PUT", "/member/mobile", Access.MEMBER, Members::verifyMobile);
        s.route("GET", "/member", Access.MEMBER, Members::info);
        s.route("PUT", "/member", Access.MEMBER, Members::edit);
        s.route("POST", "/member/avatar", Access.MEMBER, Members::avatar);
        s.route("PUT", "/member/token/password", Access.MEMBER, Members::changePassword);
        s.route("POST", "/member/ban", Access.MEMBER, Members::deleteAccount);
        s.route("GET", "/member/count", Access.MEMBER, Members::statistics);
        s.route("GET", "/member/achievement", Access.MEMBER, Members::achievements);
        s.route("POST", "/member/achievement", Access.MEMBER, Members::applyAchievement);
        s.route("PUT", "/member/reply_notification_setting", Access.MEMBER, Members::replySetting);
        s.route("GET", "/member/device/token", Access.GUEST, Members::deviceToken);
        s.route("POST", "/member/device/token", Access.GUEST, Members::deviceToken);
        s.route("PUT", "/member/device/token", Access.GUEST, Members::deviceStatus);
        s.route("GET", "/task", Access.GUEST, Members::tasks);
        s.route("GET", "/task/finish", Access.GUEST, Members::tasksFinished);
        s.route("GET", "/contact/type", Access.GUEST, r -> r.store.settings.contact_types.stream().map(t -> map("id", t.id, "name", t.name)).toList());
        s.route("POST", "/contact", Access.GUEST, Members::contact);
    }

    static Object guest(Req r) {
        String uuid = UUID.randomUUID().toString();
        r.store.guests.add(uuid);
        return uuid;
    }

    static String email(Req r) {
        String email = r.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("email", "The email must be a valid email address.");
        return email;
    }

    static String password(Req r, String field) {
        String p = r.need(field);
        if (p.length() < 4 || p.length() > 20) throw invalid(field, "The password must be between 4 and 20 characters.");
        return p;
    }

    /** POST /token: grant password (username, password, recaptcha) or refresh_token. */
    static Object token(Req r) {
        Store s = r.store;
        String grant = r.need("grant_type");
        if (grant.equals("refresh_token")) {
            String refresh = r.need("refresh_token");
            Session old = null;
            for (Session x : s.sessions.values()) if (refresh.equals(x.refresh)) old = x;
            if (old == null) throw fail(401, "The refresh token is invalid.");
            s.sessions.remove(old.access);
            Member m = s.member(old.member);
            if (m == null || m.banned) throw fail(410, "This account has been deleted.");
            return new Raw("application/json", s.login(m));
        }
        if (!grant.equals("password")) throw invalid("grant_type", "The grant type is not supported.");
        String user = r.need("username");
        String password = r.need("password");
        // The recaptcha field only has to be present, and its value is never checked. A real
        // reCAPTCHA-protected sign-in would verify the token with Google before accepting the
        // password.
        r.need("recaptcha");
        Member m = s.memberByEmail(user);
        if (m == null || m.password == null || !m.password.equals(password)) throw invalid("password", "The e-mail address or password is incorrect.");
        return new Raw("application/json", s.login(m));
    }

    static Object logout(Req r) {
        String t = r.f("token");
        if (t != null) r.store.sessions.remove(t.replace("Bearer ", "").trim());
        if (r.token != null) r.store.sessions.remove(r.token);
        return null;
    }

    /** POST /oauth/token: a known social account signs in; an unknown one gets 418 with an ext_info for registration. */
    static Object social(Req r) {
        Store s = r.store;
        String grant = r.need("grant_type");
        if (!List.of("google", "line", "fb").contains(grant)) throw invalid("grant_type", "The grant type is not supported.");
        // The code field is taken as the provider's account id itself and matched against
        // Member.social, with nothing exchanged with or checked by Google, LINE or Facebook. A
        // real OAuth authorization code has to be redeemed with the provider before it identifies
        // anyone.
        String account = r.need("code");
        for (Member m : s.members) if (!m.banned && account.equals(m.social.get(grant))) return new Raw("application/json", s.login(m));
        String ext = s.random(40);
        s.pendingSocial.put(ext, grant + ":" + account);
        throw fail(418, ext);
    }

    /** POST /member: registration with an e-mail code, or (with ext_info) a social account's registration. */
    static Object register(Req r) {
        Store s = r.store;
        String email = email(r);
        String ext = r.f("ext_info");
        String pending = ext == null || ext.isBlank() ? null : s.pendingSocial.get(ext);
        if (ext != null && !ext.isBlank() && pending == null) throw invalid("ext_info", "The sign-in has expired: sign in again.");
        if (s.memberByEmail(email) != null) throw invalid("email", "The email has already been taken.");
        String password = pending == null ? password(r, "password") : null;
        s.useCode("email", "register", email, r.need("email_verify_code"), "email_verify_code");
        Member m = new Member();
        m.id = s.newId();
        m.email = email;
        m.password = password;
        String nick = r.f("nickname");
        m.nickname = nick == null || nick.isBlank() ? email.substring(0, email.indexOf('@')) : nick.trim();
        m.name = blank(r.f("name"));
        m.gender = blank(r.f("gender"));
        m.birthday = blank(r.f("birthday"));
        m.email_verified_at = Store.now();
        m.created_at = Store.now();
        if (pending != null) {
            m.social.put(pending.substring(0, pending.indexOf(':')), pending.substring(pending.indexOf(':') + 1));
            s.pendingSocial.remove(ext);
        }
        s.members.add(m);
        return new Raw("application/json", s.login(m));
    }

    static String blank(String v) {
        return v == null || v.isBlank() ? null : v.trim();
    }

    static Object registerCode(Req r) {
        String email = email(r);
        if (r.store.memberByEmail(email) != null) throw invalid("email", "The email has already been taken.");
        r.store.sendCode("email", "register", email);
        return map("code", null, "email", email, "email_sents", 1, "id", r.store.newId());
    }

    static Object forgetCode(Req r) {
        String email = email(r);
        if (r.store.memberByEmail(email) == null) throw invalid("email", "We can't find a member with that e-mail address.");
        r.store.sendCode("email", "forget", email);
        return map("email", email, "email_sents", 1, "code", null, "id", r.store.newId());
    }

    static Object resetPassword(Req r) {
        String email = email(r);
        Member m = r.store.memberByEmail(email);
        if (m == null) throw invalid("email", "We can't find a member with that e-mail address.");
        String password = password(r, "password");
        r.store.useCode("email", "forget", email, r.need("code"), "code");
        m.password = password;
        return null;
    }

    static Object smsCode(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("\\+?\\d{8,15}")) throw invalid("mobile", "The mobile number is not valid.");
        r.store.sendCode("sms", "mobile", mobile);
        return map("mobile", mobile, "mobile_sents", 1, "code", null, "id", r.store.newId());
    }

    static Object verifyMobile(Req r) {
        String mobile = r.need("mobile");
        for (Member m : r.store.members) {
            if (m != r.member && mobile.equals(m.mobile) && m.mobile_verified_at != null) throw invalid("mobile", "The mobile number has already been taken.");
        }
        r.store.useCode("sms", "mobile", mobile, r.need("code"), "code");
        r.member.mobile = mobile;
        r.member.mobile_verified_at = Store.now();
        return null;
    }

    static String avatarOf(Store s, Member m) {
        return m.avatar != null ? m.avatar : image(s, "90CAF9", 160, 160);
    }

    static Map<String, Object> achievementOf(Store s, Member m) {
        Achievement a = m.achievement_in_use == null ? null : s.find(s.achievements, m.achievement_in_use);
        return a == null ? null : map("image", image(s, a.color, 96, 96), "name", a.name);
    }

    /** Member / MemberData / ReplyMember: the public face of a member on comments and donations. */
    static Map<String, Object> face(Store s, long id) {
        Member m = s.member(id);
        if (m == null) return map("avatar", image(s, "BDBDBD", 160, 160), "id", id, "nickname", "Former member", "name", null);
        return map("avatar", avatarOf(s, m), "id", m.id, "nickname", m.nickname, "name", m.name, "achievement", achievementOf(s, m));
    }

    static Object info(Req r) {
        Store s = r.store;
        Member m = r.member;
        int mailUnread = 0, noteUnread = 0;
        for (Mail x : s.mails) if (x.member == m.id && x.is_readed == 0) mailUnread++;
        for (Notification n : s.notifications) if (n.member == m.id && n.is_readed == 0) noteUnread++;
        int level = 1 + m.exp / 100;
        Map<String, Object> nearest = null;
        for (Task t : s.tasks) {
            if (Store.live(t) && !s.doneToday(m.id, t.id)) {
                nearest = map("count", t.count, "exp", t.point, "id", t.id, "name", t.name, "note", t.description, "type", t.action);
                break;
            }
        }
        return map("admin_status", m.admin_status, "admin_type", null, "avatar", avatarOf(s, m), "birthday", m.birthday, "coin", m.coin,
                "email", m.email, "email_verified_at", m.email_verified_at == null ? "" : m.email_verified_at, "gender", m.gender, "id", m.id,
                "mail", map("unread", mailUnread), "mobile", m.mobile, "mobile_verified_at", m.mobile_verified_at, "name", m.name,
                "nickname", m.nickname, "notification", map("unread", noteUnread), "point", m.point, "user_status", m.user_status,
                "user_type", m.user_type, "achievement", achievementOf(s, m), "level", level, "exp", m.exp,
                "next_level", map("exp", level * 100, "level", level + 1), "nearst", nearest,
                "reply_notification_setting", m.reply_notification_setting, "description", m.description);
    }

    static Object edit(Req r) {
        Member m = r.member;
        String nickname = r.f("nickname"), birthday = r.f("birthday"), gender = r.f("gender");
        if (nickname != null && nickname.isBlank()) throw invalid("nickname", "The nickname field is required.");
        if (nickname != null && nickname.length() > 30) throw invalid("nickname", "The nickname may not be greater than 30 characters.");
        if (birthday != null && !birthday.isBlank()) {
            try {
                if (LocalDate.parse(birthday.trim()).isAfter(LocalDate.now())) throw invalid("birthday", "The birthday must be a date before today.");
            } catch (DateTimeParseException e) {
                throw invalid("birthday", "The birthday is not a valid date.");
            }
        }
        if (nickname != null) m.nickname = nickname.trim();
        if (r.f("name") != null) m.name = r.f("name").trim();
        if (gender != null) m.gender = gender.trim();
        if (birthday != null) m.birthday = blank(birthday);
        if (r.f("description") != null) m.description = r.f("description");
        return null;
    }

    static Object avatar(Req r) {
        Upload up = r.parts.isEmpty() ? null : r.parts.values().iterator().next();
        if (up == null || up.bytes().length == 0) throw invalid("image", "Choose an image to upload.");
        if (!up.type().startsWith("image/")) throw invalid("image", "The avatar must be an image.");
        r.store.avatars.put(r.member.id, up);
        r.member.avatar = r.store.base + "/img/avatar/" + r.member.id + "?v=" + r.store.newId();
        return map("avatar", r.member.avatar);
    }

    static Object changePassword(Req r) {
        String old = r.need("old_password");
        if (r.member.password != null && !r.member.password.equals(old)) throw invalid("old_password", "The current password is wrong.");
        r.member.password = password(r, "password");
        return null;
    }

    /** POST member/ban: without a code, mails one to the member; with the right code, deletes the account. */
    static Object deleteAccount(Req r) {
        String code = r.f("code");
        if (code == null || code.isBlank()) {
            r.store.sendCode("email", "ban", r.member.email);
            return null;
        }
        r.store.useCode("email", "ban", r.member.email, code, "code");
        r.member.banned = true;
        return map("comment_id", 0, "id", r.member.id, "reason", "Account deleted at the member's request.");
    }

    static Object statistics(Req r) {
        Store s = r.store;
        long id = r.member.id;
        int collects = 0, comments = 0, likes = 0, reads = 0;
        for (Collect c : s.collects) if (c.member == id) collects++;
        for (Comment c : s.comments) if (c.member == id) comments++;
        for (String k : s.likes.keySet()) if (k.split(":")[1].equals(String.valueOf(id))) likes++;
        for (ReadRecord x : s.reads) if (x.member == id) reads++;
        return map("collect_count", collects, "comment_count", comments, "id", id, "like_count", likes, "read_count", reads);
    }

    static Object achievements(Req r) {
        Store s = r.store;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Achievement a : s.achievements) {
            out.add(map("description", a.description, "id", a.id, "image", image(s, a.color, 96, 96), "is_have", r.member.achievements.contains(a.id) ? 1 : 0,
                    "is_use", Long.valueOf(a.id).equals(r.member.achievement_in_use == null ? null : r.member.achievement_in_use.longValue()) ? 1 : 0,
                    "name", a.name, "note", a.note, "rule", a.rule));
        }
        return out;
    }

    static Object applyAchievement(Req r) {
        int id = r.fi("achievement_id", 0);
        r.store.get(r.store.achievements, id, "Title");
        if (!r.member.achievements.contains((long) id)) throw invalid("achievement_id", "You haven't earned this title yet.");
        r.member.achievement_in_use = id;
        return null;
    }

    static Object replySetting(Req r) {
        Integer status = r.fi("status", null);
        if (status == null || (status != 0 && status != 1)) throw invalid("status", "The status must be 0 or 1.");
        r.member.reply_notification_setting = status;
        return null;
    }

    /** GET (by token, made if new) and POST (register) a device's push token. Status 0 means push is on. */
    static Object deviceToken(Req r) {
        String token = r.need("token");
        DeviceToken d = null;
        for (DeviceToken x : r.store.deviceTokens) if (x.token.equals(token)) d = x;
        if (d == null) {
            d = new DeviceToken();
            d.id = r.store.newId();
            d.token = token;
            r.store.deviceTokens.add(d);
        }
        d.member = r.mid();
        d.uuid = r.uuid;
        return r.method.equals("POST") ? null : map("device_token", d.token, "id", d.id, "status", d.status);
    }

    static Object deviceStatus(Req r) {
        Integer id = r.fi("id", null), status = r.fi("status", null);
        if (status == null || (status != 0 && status != 1)) throw invalid("status", "The status must be 0 or 1.");
        for (DeviceToken d : r.store.deviceTokens) {
            if (id != null && d.id == id) {
                d.status = status;
                return map("device_token", d.token, "id", d.id, "status", d.status);
            }
        }
        throw fail(404, "Device token not found.");
    }

    static Object tasks(Req r) {
        Store s = r.store;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Task t : s.tasks) {
            if (t.offline_at != null && Store.past(t.offline_at)) continue;
            int done = r.member == null ? 0 : s.doneToday(r.member.id, t.id) ? t.count : s.done(r.member, t);
            out.add(map("id", t.id, "type", Books.type(s.find(s.settings.task_types, t.type)), "name", t.name, "description", t.description,
                    "count", t.count, "point", t.point, "offline_at", t.offline_at == null ? LocalDate.now() + " 23:59:59" : t.offline_at, "created_at", t.created_at,
                    "completed_count", done, "online_at", t.online_at, "is_future", t.online_at != null && !Store.past(t.online_at) ? 1 : 0));
        }
        return out;
    }

    /** GET /task/finish?time=minutes&token=: a reader's reading time; answers the tasks it completed. */
    static Object tasksFinished(Req r) {
        Store s = r.store;
        Member m = r.member;
        String t = r.q("token");
        if (m == null && t != null && s.sessions.get(t.replace("Bearer ", "").trim()) != null) m = s.member(s.sessions.get(t.replace("Bearer ", "").trim()).member);
        if (m == null) throw fail(401, "Unauthenticated.");
        s.read_minutes.merge(m.id + ":" + LocalDate.now(), Math.max(0, r.qi("time", 0)), Integer::sum);
        int before = s.tasks_done.size();
        s.progress(m, "read_time");
        List<Map<String, Object>> out = new ArrayList<>();
        for (TaskDone d : s.tasks_done.subList(before, s.tasks_done.size())) {
            Task task = s.find(s.tasks, d.task);
            Type type = s.find(s.settings.task_types, task.type);
            out.add(map("description", task.description, "id", task.id, "name", task.name, "point", task.point,
                    "type", map("id", type == null ? 0 : type.id, "name", type == null ? "" : type.name), "created_at", d.at));
        }
        return out;
    }

    static Object contact(Req r) {
        String email = email(r);
        String content = r.need("content");
        Integer type = r.fi("type", null);
        if (type != null && r.store.find(r.store.settings.contact_types, type) == null) throw invalid("type", "The selected type is invalid.");
        r.store.contacts.add(map("email", email, "mobile", r.f("mobile"), "name", r.f("name"), "nickname", r.f("nickname"), "type", type,
                "title", r.f("title"), "content", content, "member", r.mid(), "at", Store.now()));
        return null;
    }
}
