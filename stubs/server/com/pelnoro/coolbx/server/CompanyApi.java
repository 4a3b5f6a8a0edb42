package com.pelnoro.coolbx.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * /api/company/*: creating a company, its departments and roster, and the admin's approval chain
 * template. Calls with c_id act on that company (the user must belong to it); a blank c_id means the
 * user's current company.
 */
public class CompanyApi {

    public static void register(ApiServer server) {
        server.route("/api/company/config", CompanyApi::config);
        server.route("/api/company/createCompany", CompanyApi::createCompany);
        server.route("/api/company/departmentList", CompanyApi::departmentList);
        server.route("/api/company/memberList", CompanyApi::memberList);
        server.route("/api/company/createDepartment", CompanyApi::createDepartment);
        server.route("/api/company/createMember", CompanyApi::createMember);
        server.route("/api/company/settinginfo", CompanyApi::settinginfo);
        server.route("/api/company/setSettinginfo", CompanyApi::setSettinginfo);
    }

    /** The pickers of the create-company screen: a two-level industry list and staff-count ranges. */
    static Object config(Request r) {
        List<Object> industries = new ArrayList<>();
        industries.add(idName("1", "互联网/IT", idName("101", "软件开发"), idName("102", "电子商务"), idName("103", "信息服务")));
        industries.add(idName("2", "制造业", idName("201", "机械设备"), idName("202", "电子电器"), idName("203", "食品加工")));
        industries.add(idName("3", "服务业", idName("301", "咨询"), idName("302", "餐饮酒店"), idName("303", "物流运输")));
        industries.add(idName("4", "金融", idName("401", "银行"), idName("402", "保险"), idName("403", "证券投资")));
        industries.add(idName("5", "其他", idName("501", "其他")));
        List<Object> staff = new ArrayList<>();
        staff.add(idName("1", "5人以下"));
        staff.add(idName("2", "5-20人"));
        staff.add(idName("3", "20-100人"));
        staff.add(idName("4", "100-500人"));
        staff.add(idName("5", "500人以上"));
        return ApiServer.obj("industry_list", industries, "staff_type_list", staff);
    }

    private static Map<String, Object> idName(String id, String name, Object... children) {
        List<Object> list = new ArrayList<>();
        for (Object c : children) {
            list.add(c);
        }
        return ApiServer.obj("id", id, "name", name, "children", list);
    }

    /** The creator becomes the admin and a member, and the company becomes current. */
    static Object createCompany(Request r) {
        Store.User user = r.user();
        String name = r.required("name", "请输入组织名称");
        if (name.length() > 50) {
            throw new ApiException("组织名称不能超过50个字");
        }
        Store.Company c = r.store.createCompany(user, name);
        c.industryType = r.str("industry_type");
        c.staffCountType = r.str("staff_count_type");
        c.contactsName = r.str("contacts_name");
        c.contactsMobile = r.str("contacts_mobile");
        c.contactsEmail = r.str("contacts_email");
        Store.Member self = r.store.memberOf(user, c.id);
        if (!c.contactsName.isEmpty() && c.contactsMobile.equals(user.mobile)) {
            self.name = c.contactsName;
        }
        r.msg = "已创建";
        return ApiServer.obj("id", c.id, "name", c.name, "invitation", c.invitation);
    }

    /** Top-level departments, each with its sub-departments nested in children (always a list). */
    static Object departmentList(Request r) {
        Store.Company c = r.store.company(r.user(), r.str("c_id"));
        return departmentTree(r.store.departments(c.id), "0");
    }

    private static List<Object> departmentTree(List<Store.Department> all, String parentId) {
        List<Object> list = new ArrayList<>();
        for (Store.Department d : all) {
            if (d.parentId.equals(parentId)) {
                list.add(ApiServer.obj("id", d.id, "name", d.name, "parent_id", d.parentId,
                        "children", departmentTree(all, d.id)));
            }
        }
        return list;
    }

    /** The roster; page (from 1) and page_size (default 20) cut it. */
    static Object memberList(Request r) {
        Store.Company c = r.store.company(r.user(), r.str("c_id"));
        List<Store.Member> all = r.store.members(c.id);
        int page = Math.max(r.num("page", 1), 1);
        int size = r.num("page_size", 20);
        size = size < 1 ? 20 : size;
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < all.size() && i < (long) page * size; i++) {
            Store.Member m = all.get(i);
            list.add(ApiServer.obj(
                    "id", m.id,
                    "name", m.name,
                    "mobile", m.mobile,
                    "department_id", m.departmentId,
                    "status", r.store.memberStatus(m),
                    "invitation_url", r.store.invitationUrl(m),
                    "user_id", m.userId));
        }
        return list;
    }

    /** parent_id "0" (or blank) = directly under the company. */
    static Object createDepartment(Request r) {
        Store.Company c = r.store.company(r.user(), r.str("c_id"));
        String name = r.required("name", "请输入部门名称");
        String parentId = departmentId(r, c, "parent_id", "上级部门不存在");
        for (Store.Department d : r.store.departments(c.id)) {
            if (d.parentId.equals(parentId) && d.name.equals(name)) {
                throw new ApiException("该部门已存在");
            }
        }
        Store.Department d = r.store.createDepartment(c, name, parentId);
        r.msg = "已添加";
        return ApiServer.obj("id", d.id, "name", d.name);
    }

    /** A roster entry; linked to the user with that mobile if there is one (now or on sign-up). */
    static Object createMember(Request r) {
        Store.Company c = r.store.company(r.user(), r.str("c_id"));
        String name = r.required("name", "请输入姓名");
        String mobile = UserApi.mobile(r);
        String departmentId = departmentId(r, c, "department_id", "部门不存在");
        if (r.store.memberByMobile(c.id, mobile) != null) {
            throw new ApiException("该手机号已在组织中");
        }
        Store.Member m = r.store.createMember(c, name, mobile, departmentId);
        r.msg = "已添加";
        return ApiServer.obj("id", m.id, "status", r.store.memberStatus(m), "invitation_url", r.store.invitationUrl(m));
    }

    private static String departmentId(Request r, Store.Company c, String key, String unknownMsg) {
        String id = r.str(key);
        if (id.isEmpty() || "0".equals(id)) {
            return "0";
        }
        Store.Department d = r.store.departments.get(id);
        if (d == null || !d.companyId.equals(c.id)) {
            throw new ApiException(unknownMsg);
        }
        return id;
    }

    /** The approval chain template: [{node_name}], [] when not set. */
    static Object settinginfo(Request r) {
        Store.Company c = r.store.company(r.user(), r.str("c_id"));
        List<Object> nodes = new ArrayList<>();
        for (String name : c.examineProcess) {
            nodes.add(ApiServer.obj("node_name", name));
        }
        return ApiServer.obj("examine_process", nodes);
    }

    /** Admin only; examine_process is a JSON array (usually sent as text) of {node_name}. */
    static Object setSettinginfo(Request r) {
        Store.User user = r.user();
        Store.Company c = r.store.company(user, r.str("c_id"));
        if (!r.store.isAdmin(user, c)) {
            throw new ApiException("仅组织管理员可设置审批流程");
        }
        JsonElement nodes = r.json("examine_process");
        if (nodes == null || !nodes.isJsonArray() || nodes.getAsJsonArray().size() == 0) {
            throw new ApiException("请添加审批流程");
        }
        List<String> names = new ArrayList<>();
        for (JsonElement e : nodes.getAsJsonArray()) {
            JsonElement name = e.isJsonObject() ? e.getAsJsonObject().get("node_name") : e;
            String s = name == null || name.isJsonNull() || !name.isJsonPrimitive() ? "" : name.getAsString().trim();
            if (s.isEmpty()) {
                throw new ApiException("审批节点名称不能为空");
            }
            names.add(s);
        }
        c.examineProcess.clear();
        c.examineProcess.addAll(names);
        r.msg = "保存成功";
        return null;
    }
}
