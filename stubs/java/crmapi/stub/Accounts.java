/*
 * Stand-in for the app's own HTTP API server (http://crmapi.service.example): the account part.
 * Users, SMS codes, salts, social accounts, invitations and the ad VIP card, all kept in memory.
 * The reply shapes follow the Dom classes the app parses them with (LoginDom, SaltDom, SocDom,
 * SocsDom, InviteDom, BindInviteDom, VipCardDom).
 */
package crmapi.stub;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Accounts {
    static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    static final long SALT_LIFE_MS = 5 * 60 * 1000L;
    static final long SIGN_WINDOW_MS = 5 * 60 * 1000L;
    static final long SEND_WINDOW_MS = 60 * 60 * 1000L;
    static final int SEND_LIMIT = 5;
    static final int AD_VIP_TIMES = 3;

    static class User {
        int userId;
        String phone;
        String passwd;
        String token;
        String inviteCode;
        int invitedBy;
        long createdAt;
        Map<Integer, Soc> socs = new TreeMap<>();
    }

    static class Soc {
        int stype;
        String uid;
        String name;
        String gender;
        String iconurl;
        int userId;
    }

    static class Code {
        String code;
        int type;
        long issuedAt;
    }

    static class AdCard {
        int current;
        int hasDraw;
    }

    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> byInviteCode = new HashMap<>();
    final Map<String, Soc> socByKey = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, List<Long>> sends = new HashMap<>();
    final Map<String, Long> salts = new HashMap<>();
    final Map<String, AdCard> adCards = new HashMap<>();
    int nextUserId = 10001;

    // ---------------------------------------------------------------- SMS codes

    Map<String, Object> getSalt(Map<String, String> p) {
        long now = System.currentTimeMillis();
        salts.values().removeIf(t -> now - t > SALT_LIFE_MS);
        String salt = hex(bytes(16));
        salts.put(salt, now);
        return reply("code", 1, "data", salt);
    }

    /** signature = MD5 of "imei"+imei+"phone"+phone+"timestamp"+ts+"type"+type followed by a salt from /getSalt. */
    Map<String, Object> sendCodeV2(Map<String, String> p) {
        String phone = p.get("phone");
        int type = toInt(p.get("type"), -1);
        if (!isPhone(phone) || (type != 11 && type != 1)) {
            return reply("code", 0, "msg", "bad phone or type");
        }
        long now = System.currentTimeMillis();
        long ts = toLong(p.get("timestamp"), 0);
        if (Math.abs(now - ts) > SIGN_WINDOW_MS) {
            return reply("code", 2, "msg", "timestamp out of window");
        }
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("imei", String.valueOf(p.get("imei")));
        signed.put("phone", phone);
        signed.put("timestamp", p.get("timestamp"));
        signed.put("type", p.get("type"));
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            base.append(e.getKey()).append(e.getValue());
        }
        String signature = p.get("signature");
        String matched = null;
        for (Map.Entry<String, Long> salt : salts.entrySet()) {
            if (now - salt.getValue() <= SALT_LIFE_MS && md5(base + salt.getKey()).equalsIgnoreCase(signature)) {
                matched = salt.getKey();
                break;
            }
        }
        if (matched == null) {
            return reply("code", 2, "msg", "bad signature");
        }
        salts.remove(matched);
        return issueCode(phone, type);
    }

    /** type 1 register, 2 reset password. */
    Map<String, Object> sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        int type = toInt(p.get("type"), -1);
        if (!isPhone(phone) || (type != 1 && type != 2)) {
            return reply("code", 0, "msg", "bad phone or type");
        }
        return issueCode(phone, type);
    }

    private Map<String, Object> issueCode(String phone, int type) {
        long now = System.currentTimeMillis();
        List<Long> times = sends.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(t -> now - t > SEND_WINDOW_MS);
        if (times.size() >= SEND_LIMIT) {
            return reply("code", 9, "msg", "too many codes");
        }
        times.add(now);
        Code code = new Code();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.type = type;
        code.issuedAt = now;
        codes.put(phone + "/" + type, code);
        lastCodes.put(phone, code.code);
        // The code is printed to standard output instead of being sent by SMS, so it is read from
        // the server's console or through lastCode.
        System.out.println("[crmapi] SMS code for " + phone + " (type " + type + "): " + code.code);
        return reply("code", 1);
    }

    /** A code is good once, for its phone and type, within CODE_LIFE_MS. */
    private boolean takeCode(String phone, int type, String given) {
        Code code = codes.get(phone + "/" + type);
        if (code == null || given == null || !code.code.equals(given.trim())) {
            return false;
        }
        if (System.currentTimeMillis() - code.issuedAt > CODE_LIFE_MS) {
            codes.remove(phone + "/" + type);
            return false;
        }
        codes.remove(phone + "/" + type);
        return true;
    }

    String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    // ---------------------------------------------------------------- users

    /** LoginDom: code 0 logged in (as /login, which BaseService checks for 0), 1 bad input, 3 wrong code. */
    Map<String, Object> authLogin(Map<String, String> p) {
        String phone = p.get("phone");
        if (!isPhone(phone) || isEmpty(p.get("validateCode"))) {
            return reply("code", 1, "msg", "phone and code needed");
        }
        if (!takeCode(phone, 11, p.get("validateCode"))) {
            return reply("code", 3, "msg", "wrong or expired code");
        }
        User user = byPhone.get(phone);
        if (user == null) {
            // first code login: the password is the phone number ("默认密码为手机号")
            user = newUser(phone, phone);
        }
        user.token = hex(bytes(16));
        return reply("code", 0, "data", token(user));
    }

    /** LoginDom: code 0 logged in, 1 bad input, 2 no such user, 3 wrong password. */
    Map<String, Object> login(Map<String, String> p) {
        String phone = p.get("phone");
        if (isEmpty(phone) || isEmpty(p.get("passwd"))) {
            return reply("code", 1, "msg", "phone and password needed");
        }
        User user = byPhone.get(phone);
        if (user == null) {
            return reply("code", 2, "msg", "no such user");
        }
        if (!user.passwd.equals(p.get("passwd"))) {
            return reply("code", 3, "msg", "wrong password");
        }
        user.token = hex(bytes(16));
        return reply("code", 0, "data", token(user));
    }

    /** code 1 registered, 0 bad input, 2 passwords differ, 3 wrong code, 4 phone taken. */
    Map<String, Object> register(Map<String, String> p) {
        String phone = p.get("phone");
        String passwd = p.get("passwd");
        if (!isPhone(phone) || isEmpty(passwd)) {
            return reply("code", 0, "msg", "phone and password needed");
        }
        if (!passwd.equals(p.get("repeatedpasswd"))) {
            return reply("code", 2, "msg", "passwords differ");
        }
        if (byPhone.containsKey(phone)) {
            return reply("code", 4, "msg", "phone already registered");
        }
        if (!takeCode(phone, 1, p.get("qcode"))) {
            return reply("code", 3, "msg", "wrong or expired code");
        }
        newUser(phone, passwd);
        return reply("code", 1);
    }

    /** code 1 changed, 0 bad input, 2 passwords differ, 3 wrong code, 4 no such user. */
    Map<String, Object> updatePwd(Map<String, String> p) {
        String phone = p.get("phone");
        String passwd = p.get("passwd");
        if (!isPhone(phone) || isEmpty(passwd)) {
            return reply("code", 0, "msg", "phone and password needed");
        }
        if (!passwd.equals(p.get("repeatedPasswd"))) {
            return reply("code", 2, "msg", "passwords differ");
        }
        User user = byPhone.get(phone);
        if (user == null) {
            return reply("code", 4, "msg", "no such user");
        }
        if (!takeCode(phone, 2, p.get("qcode"))) {
            return reply("code", 3, "msg", "wrong or expired code");
        }
        user.passwd = passwd;
        return reply("code", 1);
    }

    User user(String userId) {
        return users.get(toInt(userId, -1));
    }

    private User newUser(String phone, String passwd) {
        User user = new User();
        user.userId = nextUserId++;
        user.phone = phone;
        user.passwd = passwd;
        user.createdAt = System.currentTimeMillis();
        do {
            user.inviteCode = randomCode(7);
        } while (byInviteCode.containsKey(user.inviteCode));
        users.put(user.userId, user);
        if (phone != null) {
            byPhone.put(phone, user);
        }
        byInviteCode.put(user.inviteCode, user);
        System.out.println("[crmapi] new user " + user.userId + " phone " + phone);
        return user;
    }

    private Map<String, Object> token(User user) {
        return reply("userId", user.userId, "phone", user.phone, "token", user.token);
    }

    // ---------------------------------------------------------------- social accounts (stype 1 WeChat, 2 QQ, 3 Sina)

    /** SocsDom: code 1 with userToken and socs (the one logged in with first), 0 unknown account. */
    Map<String, Object> socLogin(Map<String, String> p) {
        Soc soc = socByKey.get(p.get("stype") + "/" + p.get("uid"));
        if (soc == null) {
            return reply("code", 0, "msg", "unknown account");
        }
        User user = users.get(soc.userId);
        user.token = hex(bytes(16));
        List<Object> socs = new ArrayList<>();
        socs.add(soc(soc));
        for (Soc other : user.socs.values()) {
            if (other != soc) {
                socs.add(soc(other));
            }
        }
        return reply("code", 1, "userToken", token(user), "socs", socs);
    }

    /** SocDom: code 1 with userToken and soc, 0 bad input, 3 wrong code, 5 already bound. */
    Map<String, Object> socRegister(Map<String, String> p) {
        int stype = toInt(p.get("stype"), 0);
        String uid = p.get("uid");
        String tel = p.get("tel");
        if (stype < 1 || stype > 3 || isEmpty(uid) || !isPhone(tel)) {
            return reply("code", 0, "msg", "bad input");
        }
        if (socByKey.containsKey(stype + "/" + uid)) {
            return reply("code", 5, "msg", "account already bound");
        }
        User user = byPhone.get(tel);
        if (user != null && user.socs.containsKey(stype)) {
            return reply("code", 5, "msg", "phone already bound to this platform");
        }
        if (!takeCode(tel, 1, p.get("validateCode"))) {
            return reply("code", 3, "msg", "wrong or expired code");
        }
        if (user == null) {
            user = newUser(tel, tel);
        }
        Soc soc = addSoc(user, stype, uid, p.get("name"), p.get("gender"), p.get("iconUrl"));
        user.token = hex(bytes(16));
        return reply("code", 1, "userToken", token(user), "soc", soc(soc));
    }

    /** SocsDom: code 1 with the user's socs, 0 unknown user. */
    Map<String, Object> getSocList(Map<String, String> p) {
        User user = user(p.get("userId"));
        if (user == null) {
            return reply("code", 0, "msg", "no such user");
        }
        List<Object> socs = new ArrayList<>();
        for (Soc soc : user.socs.values()) {
            socs.add(soc(soc));
        }
        return reply("code", 1, "userToken", token(user), "socs", socs);
    }

    /** code 1 bound, 0 failed, 5 already bound (to anyone, or the user has that platform). */
    Map<String, Object> socBind(Map<String, String> p) {
        User user = user(p.get("userId"));
        int stype = toInt(p.get("stype"), 0);
        String uid = p.get("uid");
        if (user == null || stype < 1 || stype > 3 || isEmpty(uid) || "null".equals(uid)) {
            return reply("code", 0);
        }
        if (socByKey.containsKey(stype + "/" + uid) || user.socs.containsKey(stype)) {
            return reply("code", 5);
        }
        addSoc(user, stype, uid, p.get("name"), p.get("gender"), p.get("iconUrl"));
        return reply("code", 1);
    }

    /** code 1 unbound, 0 nothing bound there. */
    Map<String, Object> socUnbind(Map<String, String> p) {
        User user = user(p.get("userId"));
        int stype = toInt(p.get("stype"), 0);
        if (user == null || !user.socs.containsKey(stype)) {
            return reply("code", 0);
        }
        Soc soc = user.socs.remove(stype);
        socByKey.remove(soc.stype + "/" + soc.uid);
        return reply("code", 1);
    }

    private Soc addSoc(User user, int stype, String uid, String name, String gender, String iconurl) {
        Soc soc = new Soc();
        soc.stype = stype;
        soc.uid = uid;
        soc.name = name;
        soc.gender = gender;
        soc.iconurl = iconurl;
        soc.userId = user.userId;
        user.socs.put(stype, soc);
        socByKey.put(stype + "/" + uid, soc);
        return soc;
    }

    private Map<String, Object> soc(Soc soc) {
        return reply("uid", soc.uid, "name", soc.name, "gender", soc.gender, "iconurl", soc.iconurl,
                "stype", soc.stype, "userId", soc.userId);
    }

    // ---------------------------------------------------------------- invitations

    /** InviteDom: result 1, data.code 1 with dataList, or data.code 0 for an unknown user. */
    Map<String, Object> getInviteInfo(Map<String, String> p) {
        if (toInt(p.get("userId"), -1) < 0) {
            return reply("result", 0);
        }
        User user = user(p.get("userId"));
        if (user == null) {
            return reply("result", 1, "data", reply("code", 0));
        }
        int invited = 0;
        for (User other : users.values()) {
            if (other.invitedBy == user.userId) {
                invited++;
            }
        }
        // no VIP days are awarded: VIP comes from paid VIP orders only
        Map<String, Object> item = reply("inviteCode", user.inviteCode, "invitedMemberNums", invited,
                "awardedVipDays", 0);
        return reply("result", 1, "data", reply("code", 1, "dataList", item));
    }

    /** BindInviteDom: result 1, data.code 1 bound, 0 unknown user, 2 no such code, 3 own code, 4 already bound. */
    Map<String, Object> bindInvite(Map<String, String> p) {
        User user = user(p.get("userId"));
        String code = p.get("inviteCode") == null ? "" : p.get("inviteCode").trim().toUpperCase();
        int result;
        User inviter = byInviteCode.get(code);
        if (user == null) {
            result = 0;
        } else if (inviter == null) {
            result = 2;
        } else if (inviter == user) {
            result = 3;
        } else if (user.invitedBy != 0) {
            result = 4;
        } else {
            user.invitedBy = inviter.userId;
            result = 1;
        }
        return reply("result", 1, "data", reply("code", result));
    }

    // ---------------------------------------------------------------- ad VIP card (per user or device, per day)

    /** VipCardDom for /userAct/getAdVipStatus: code 1 with the day's counts. */
    Map<String, Object> getAdVipStatus(Map<String, String> p) {
        return card(1, adCard(p));
    }

    /** /userAct/uploadAdStatus: one more watched ad, code 0 once the day's maximum is reached. */
    Map<String, Object> uploadAdStatus(Map<String, String> p) {
        AdCard card = adCard(p);
        if (card.current >= AD_VIP_TIMES) {
            return card(0, card);
        }
        card.current++;
        return card(1, card);
    }

    /** /userAct/drawVipCard: code 1 once per day after the maximum is watched; it grants no VIP time. */
    Map<String, Object> drawVipCard(Map<String, String> p) {
        AdCard card = adCard(p);
        if (card.current < AD_VIP_TIMES || card.hasDraw == 1) {
            return card(0, card);
        }
        card.hasDraw = 1;
        return card(1, card);
    }

    private AdCard adCard(Map<String, String> p) {
        int userId = toInt(p.get("userId"), 0);
        String who = userId > 0 ? "u" + userId : "d" + p.get("deviceSn");
        String key = LocalDate.now() + "/" + who;
        Iterator<String> it = adCards.keySet().iterator();
        while (it.hasNext()) {
            if (!it.next().startsWith(LocalDate.now().toString())) {
                it.remove();
            }
        }
        return adCards.computeIfAbsent(key, k -> new AdCard());
    }

    private Map<String, Object> card(int code, AdCard card) {
        return reply("code", code, "data", reply("maxVipTimes", AD_VIP_TIMES, "currentVipTimes", card.current,
                "hasDraw", card.hasDraw));
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> reply(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static int toInt(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static long toLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    String randomCode(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
