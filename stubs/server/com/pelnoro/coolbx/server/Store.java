package com.pelnoro.coolbx.server;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's whole state, in memory: users, tokens, captchas, companies, departments, roster members
 * and stored files. ApiServer runs every handler while holding this object's lock, so handlers may
 * read and change the records freely; calls from elsewhere go through the synchronized methods.
 * Ids are numeric strings counted per kind from 1.
 */
public class Store {

    /** Test hook: the last captcha sent to each mobile, by any server in this process. */
    private static final Map<String, String> LAST_CAPTCHAS = new ConcurrentHashMap<>();

    private static final long CAPTCHA_LIFE_MS = 10 * 60 * 1000L;

    public static class User {
        public String id;
        public String mobile;
        public String nickname;
        public String avatarUrl = "";
        /** The user's own invoice-import mailbox. */
        public String email;
        /** Current company, "" when none. */
        public String companyId = "";
        /** Companies joined or created, in joining order. */
        public final List<String> companyIds = new ArrayList<>();
    }

    public static class Company {
        public String id;
        public String name;
        public String industryType = "";
        public String staffCountType = "";
        public String contactsName = "";
        public String contactsMobile = "";
        public String contactsEmail = "";
        /** Code typed in joinCompany. */
        public String invitation;
        public String adminUserId;
        /** The approval chain template (node names after the submitter's own "发起审批" step). */
        public final List<String> examineProcess = new ArrayList<>();
        /** Other company-wide values, free for the areas that need them (e.g. travel subsidy). */
        public final Map<String, Object> settings = new HashMap<>();
    }

    public static class Department {
        public String id;
        public String companyId;
        public String name;
        /** "0" = directly under the company. */
        public String parentId = "0";
    }

    /** A roster entry of a company; linked to a user by mobile once that user exists. */
    public static class Member {
        public String id;
        public String companyId;
        /** "0" = directly under the company. */
        public String departmentId = "0";
        public String name;
        public String mobile;
        /** The linked user's id, "" while nobody has signed up with this mobile. */
        public String userId = "";
    }

    static class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static class Captcha {
        final String code;
        final long expires;

        Captcha(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> counters = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    public final Map<String, Company> companies = new LinkedHashMap<>();
    public final Map<String, Department> departments = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    /** QR-login text scanned in the app -> the user who confirmed it. */
    public final Map<String, String> scanLogins = new HashMap<>();
    /** Upload token -> the key it allows. */
    private final Map<String, String> uploadTokens = new HashMap<>();
    /** Base URL for links made outside a request (set by ApiServer at start). */
    volatile String defaultBaseUrl = "http://127.0.0.1";
    /** Base URL of the request being handled on this thread, so links point where the client came from. */
    final ThreadLocal<String> requestBaseUrl = new ThreadLocal<>();

    public static String lastCaptcha(String mobile) {
        return LAST_CAPTCHAS.get(mobile);
    }

    /** The next id of a kind ("user", "company", "invoice", ...), counted from 1. */
    public synchronized String nextId(String kind) {
        Integer n = counters.get(kind);
        n = n == null ? 1 : n + 1;
        counters.put(kind, n);
        return String.valueOf(n);
    }

    /** Random letters and digits, for tokens and keys. */
    public synchronized String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789abcdefghijkmnpqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public String baseUrl() {
        String base = requestBaseUrl.get();
        return base != null ? base : defaultBaseUrl;
    }

    // ---- users and sessions ----

    /** The user of the request's x-auth-token; code 2 (the app logs out) when missing or unknown. */
    public synchronized User currentUser(Request request) {
        String userId = request.token.isEmpty() ? null : tokens.get(request.token);
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            throw new ApiException(2, "登录已过期，请重新登录");
        }
        return user;
    }

    public synchronized User userById(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Makes the account for a first login; the masked-mobile nickname makes the app ask for a name. */
    public synchronized User createUser(String mobile) {
        User u = new User();
        u.id = nextId("user");
        u.mobile = mobile;
        u.nickname = mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "用户****";
        u.email = u.id + "@invoice.local";
        users.put(u.id, u);
        for (Member m : members.values()) {
            if (m.userId.isEmpty() && m.mobile.equals(mobile)) {
                m.userId = u.id;
            }
        }
        return u;
    }

    public synchronized String newToken(User user) {
        String token = randomText(32);
        tokens.put(token, user.id);
        return token;
    }

    public synchronized void removeToken(String token) {
        tokens.remove(token);
    }

    /** Moves the user to a new mobile and relinks the roster entries to it. */
    public synchronized void changeMobile(User user, String mobile) {
        for (Member m : members.values()) {
            if (m.userId.equals(user.id)) {
                m.mobile = mobile;
            } else if (m.userId.isEmpty() && m.mobile.equals(mobile)) {
                m.userId = user.id;
            }
        }
        user.mobile = mobile;
    }

    // ---- captchas ----

    /** A new 6-digit code for (mobile, type), printed on the console in place of an SMS. */
    public synchronized String newCaptcha(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile + "|" + type, new Captcha(code, System.currentTimeMillis() + CAPTCHA_LIFE_MS));
        LAST_CAPTCHAS.put(mobile, code);
        System.out.println("[captcha] mobile " + mobile + " type " + type + ": " + code);
        return code;
    }

    /** Checks and uses up the code; refuses a wrong or expired one. */
    public synchronized void useCaptcha(String mobile, String type, String code) {
        Captcha c = captchas.get(mobile + "|" + type);
        if (c == null || c.expires < System.currentTimeMillis()) {
            throw new ApiException("验证码已失效，请重新获取");
        }
        if (!c.code.equals(code)) {
            throw new ApiException("验证码错误");
        }
        captchas.remove(mobile + "|" + type);
    }

    // ---- companies ----

    public synchronized Company companyById(String id) {
        return id == null ? null : companies.get(id);
    }

    /** The user's current company, refused when the user has none. */
    public synchronized Company requireCompany(User user) {
        Company c = companies.get(user.companyId);
        if (c == null) {
            throw new ApiException("请先创建或加入组织");
        }
        return c;
    }

    /** The company named by c_id (or the current one when blank), refused unless the user belongs to it. */
    public synchronized Company company(User user, String cId) {
        if (cId == null || cId.isEmpty() || "0".equals(cId)) {
            return requireCompany(user);
        }
        Company c = companies.get(cId);
        if (c == null || !user.companyIds.contains(cId)) {
            throw new ApiException("组织不存在或您不是该组织成员");
        }
        return c;
    }

    public synchronized boolean isAdmin(User user, Company company) {
        return company != null && user.id.equals(company.adminUserId);
    }

    /** "1" personal user (no company), "2" enterprise user. */
    public synchronized String userType(User user) {
        return user.companyIds.isEmpty() ? "1" : "2";
    }

    public synchronized Company createCompany(User admin, String name) {
        Company c = new Company();
        c.id = nextId("company");
        c.name = name;
        c.adminUserId = admin.id;
        do {
            c.invitation = randomText(6).toUpperCase();
        } while (companyByInvitation(c.invitation) != null);
        companies.put(c.id, c);
        addToCompany(admin, c);
        return c;
    }

    public synchronized Company companyByInvitation(String code) {
        for (Company c : companies.values()) {
            if (c.invitation.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    /** Makes the user a member (with a roster entry) and switches them to the company. */
    public synchronized void addToCompany(User user, Company company) {
        if (!user.companyIds.contains(company.id)) {
            user.companyIds.add(company.id);
        }
        user.companyId = company.id;
        Member m = memberByMobile(company.id, user.mobile);
        if (m == null) {
            m = createMember(company, user.nickname, user.mobile, "0");
        }
        m.userId = user.id;
    }

    // ---- departments and roster ----

    public synchronized List<Department> departments(String companyId) {
        List<Department> list = new ArrayList<>();
        for (Department d : departments.values()) {
            if (d.companyId.equals(companyId)) {
                list.add(d);
            }
        }
        return list;
    }

    public synchronized Department createDepartment(Company company, String name, String parentId) {
        Department d = new Department();
        d.id = nextId("department");
        d.companyId = company.id;
        d.name = name;
        d.parentId = parentId;
        departments.put(d.id, d);
        return d;
    }

    public synchronized List<Member> members(String companyId) {
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) {
            if (m.companyId.equals(companyId)) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized Member memberById(String id) {
        return id == null ? null : members.get(id);
    }

    public synchronized Member memberByMobile(String companyId, String mobile) {
        for (Member m : members.values()) {
            if (m.companyId.equals(companyId) && m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    /** The roster entry of a user in a company, or null. */
    public synchronized Member memberOf(User user, String companyId) {
        for (Member m : members.values()) {
            if (m.companyId.equals(companyId) && m.userId.equals(user.id)) {
                return m;
            }
        }
        return null;
    }

    public synchronized Member createMember(Company company, String name, String mobile, String departmentId) {
        Member m = new Member();
        m.id = nextId("member");
        m.companyId = company.id;
        m.name = name;
        m.mobile = mobile;
        m.departmentId = departmentId;
        User u = userByMobile(mobile);
        m.userId = u == null ? "" : u.id;
        members.put(m.id, m);
        return m;
    }

    /** The linked user, or null while the entry's mobile has no account. */
    public synchronized User memberUser(Member m) {
        return users.get(m.userId);
    }

    /** "2" = the entry's user has joined the company, "1" = not yet (the app offers an invitation). */
    public synchronized String memberStatus(Member m) {
        User u = users.get(m.userId);
        return u != null && u.companyIds.contains(m.companyId) ? "2" : "1";
    }

    /** The page an invitation points to; it shows the company's invitation code. */
    public synchronized String invitationUrl(Member m) {
        Company c = companies.get(m.companyId);
        return baseUrl() + "/invite/" + (c == null ? "" : c.invitation);
    }

    // ---- files ----

    /** Keeps the bytes and answers their public URL (GET <base>/files/<name>, no auth). */
    public synchronized String saveFile(String name, byte[] bytes) {
        files.put(name, new StoredFile(bytes, contentType(name, bytes)));
        return fileUrl(name);
    }

    public String fileUrl(String name) {
        try {
            return baseUrl() + "/files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized StoredFile file(String name) {
        return files.get(name);
    }

    /**
     * An upload token for the given key (a retried upload may use it again), in Qiniu's form (access key, sign, URL-safe Base64 of the
     * policy with scope and deadline), which the SDK reads before it uploads.
     */
    public synchronized String newUploadToken(String key) {
        String policy = "{\"scope\":\"coolbx:" + key + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "coolbx:" + randomText(27) + ":" + java.util.Base64.getUrlEncoder().encodeToString(
                policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        uploadTokens.put(token, key);
        return token;
    }

    /** The key an upload token allows; null when unknown. */
    synchronized String uploadKey(String token) {
        return uploadTokens.get(token);
    }

    private static String contentType(String name, byte[] b) {
        String lower = name.toLowerCase();
        if (startsWith(b, "%PDF")) {
            return "application/pdf";
        }
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static boolean startsWith(byte[] b, String prefix) {
        if (b.length < prefix.length()) {
            return false;
        }
        for (int i = 0; i < prefix.length(); i++) {
            if (b[i] != prefix.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
