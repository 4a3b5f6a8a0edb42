package com.pelnoro.coolbx.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** /api/user/*: captcha login, the user's profile and mobile, and which companies the user is in. */
public class UserApi {

    public static void register(ApiServer server) {
        server.openRoute("/api/user/sendCaptcha", UserApi::sendCaptcha);
        server.openRoute("/api/user/login", UserApi::login);
        server.route("/api/user/userInfo", UserApi::userInfo);
        server.route("/api/user/setUserInfo", UserApi::setUserInfo);
        server.route("/api/user/changeMobile", UserApi::changeMobile);
        server.route("/api/user/logout", UserApi::logout);
        server.route("/api/user/scanLogin", UserApi::scanLogin);
        server.route("/api/user/companyList", UserApi::companyList);
        server.route("/api/user/joinCompany", UserApi::joinCompany);
        server.route("/api/user/setUserSetting", UserApi::setUserSetting);
    }

    static String mobile(Request r) {
        String mobile = r.required("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException("手机号格式不正确");
        }
        return mobile;
    }

    /** type "1" login (default), "2" change mobile: the new mobile must be free. */
    static Object sendCaptcha(Request r) {
        String mobile = mobile(r);
        String type = r.str("type").isEmpty() ? "1" : r.str("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException("验证码类型错误");
        }
        if ("2".equals(type) && r.store.userByMobile(mobile) != null) {
            throw new ApiException("该手机号已被注册");
        }
        r.store.newCaptcha(mobile, type);
        r.msg = "验证码已发送";
        return null;
    }

    /** The first login with a mobile creates the account (nickname = masked mobile). */
    static Object login(Request r) {
        String mobile = mobile(r);
        r.store.useCaptcha(mobile, "1", r.required("captcha", "请输入验证码"));
        Store.User user = r.store.userByMobile(mobile);
        if (user == null) {
            user = r.store.createUser(mobile);
        }
        r.msg = "登录成功";
        return ApiServer.obj("token", r.store.newToken(user), "nickname", user.nickname, "id", user.id);
    }

    static Object userInfo(Request r) {
        Store.User user = r.user();
        Store.Company company = r.store.companyById(user.companyId);
        return ApiServer.obj(
                "id", user.id,
                "nickname", user.nickname,
                "avatar_url", user.avatarUrl,
                "mobile", user.mobile,
                "email", user.email,
                "type", r.store.userType(user),
                "company_id", company == null ? "" : company.id,
                "company_name", company == null ? "" : company.name,
                "is_company_admin", r.store.isAdmin(user, company) ? "1" : "0");
    }

    /** nickname and/or avatar_url; a blank key is left out by the app and keeps its value. */
    static Object setUserInfo(Request r) {
        Store.User user = r.user();
        String nickname = r.str("nickname");
        String avatar = r.str("avatar_url");
        if (nickname.isEmpty() && avatar.isEmpty()) {
            throw new ApiException("请填写昵称或上传头像");
        }
        if (!nickname.isEmpty()) {
            if (nickname.length() > 20) {
                throw new ApiException("昵称不能超过20个字");
            }
            // Roster entries the user's own joining made still carry the placeholder name.
            for (Store.Member m : r.store.members.values()) {
                if (m.userId.equals(user.id) && m.name.equals(user.nickname)) {
                    m.name = nickname;
                }
            }
            user.nickname = nickname;
        }
        if (!avatar.isEmpty()) {
            user.avatarUrl = avatar;
        }
        r.msg = "资料已更新";
        return null;
    }

    /** Moves the account to a new mobile, with the captcha sent there (sendCaptcha type 2). */
    static Object changeMobile(Request r) {
        Store.User user = r.user();
        String mobile = mobile(r);
        if (mobile.equals(user.mobile)) {
            throw new ApiException("新手机号与当前手机号相同");
        }
        if (r.store.userByMobile(mobile) != null) {
            throw new ApiException("该手机号已被注册");
        }
        r.store.useCaptcha(mobile, "2", r.required("captcha", "请输入验证码"));
        r.store.changeMobile(user, mobile);
        r.msg = "手机号修改成功";
        return null;
    }

    static Object logout(Request r) {
        r.store.removeToken(r.token);
        r.msg = "已退出登录";
        return null;
    }

    /**
     * Confirms a QR login shown by another client: the scanned text (key "code", or else the first
     * string in the body) is recorded as signed in by this user.
     */
    static Object scanLogin(Request r) {
        Store.User user = r.user();
        String text = r.str("code");
        if (text.isEmpty()) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : r.body.entrySet()) {
                if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().trim().isEmpty()) {
                    text = e.getValue().getAsString().trim();
                    break;
                }
            }
        }
        if (text.isEmpty()) {
            throw new ApiException("二维码无效");
        }
        r.store.scanLogins.put(text, user.id);
        r.msg = "扫码登录成功";
        return null;
    }

    static Object companyList(Request r) {
        Store.User user = r.user();
        List<Object> list = new ArrayList<>();
        for (String id : user.companyIds) {
            Store.Company c = r.store.companyById(id);
            list.add(ApiServer.obj(
                    "company_id", c.id,
                    "company_name", c.name,
                    "is_default", c.id.equals(user.companyId) ? "1" : "0"));
        }
        return list;
    }

    /**
     * Joins the company whose invitation code was typed. It becomes current only for a user without
     * one: the app reloads just the list after a join and keeps its current company.
     */
    static Object joinCompany(Request r) {
        Store.User user = r.user();
        String code = r.required("invitation", "请输入邀请码");
        Store.Company company = r.store.companyByInvitation(code);
        if (company == null) {
            throw new ApiException("邀请码不正确");
        }
        if (user.companyIds.contains(company.id)) {
            throw new ApiException("您已加入该组织");
        }
        String current = user.companyId;
        r.store.addToCompany(user, company);
        if (!current.isEmpty()) {
            user.companyId = current;
        }
        r.msg = "已加入" + company.name;
        return null;
    }

    /** Switches the current company. */
    static Object setUserSetting(Request r) {
        Store.User user = r.user();
        Store.Company company = r.store.company(user, r.required("c_id", "请选择组织"));
        user.companyId = company.id;
        r.msg = "已切换到" + company.name;
        return null;
    }
}
