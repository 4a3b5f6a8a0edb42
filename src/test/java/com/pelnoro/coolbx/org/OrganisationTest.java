/*
 * Exercises organisation features: listing, joining by invitation code, creating a company (also
 * from the approval tab), the gates that send a user without one to the list, switching the
 * current company, and building the department and member tree. Screens are often built as
 * ActivityControllers from the intent their parent recorded (followController), so a test can
 * pause and resume them to trigger a reload. Trees and lists are checked by flattening their
 * visible text depth first (texts), so each expected list fixes both content and order. Data is
 * seeded directly in the Store and checked there after each UI action.
 */
package com.pelnoro.coolbx.org;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.approval.process.AddDepartmentActivity;
import com.pelnoro.coolbx.activity.approval.process.AddMemberActivity;
import com.pelnoro.coolbx.activity.approval.process.ChooseDepartmentActivity;
import com.pelnoro.coolbx.activity.approval.process.EditProcessAdminActivity;
import com.pelnoro.coolbx.activity.my.AddMenberUserActivity;
import com.pelnoro.coolbx.activity.my.AddOrglActivity;
import com.pelnoro.coolbx.activity.my.MyOrganizationsActivity;
import com.pelnoro.coolbx.myfragment.MyFragment;
import com.pelnoro.coolbx.server.InvoiceApi;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Organisations, departments and members (jobs 5-12). */
public class OrganisationTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Every text shown under the view, depth first. */
    private static List<String> texts(View v) {
        // Only each view's own visibility is tested. A visible TextView inside a GONE parent is
        // still collected.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Children are visited in index order, so the result follows the on-screen layout
            // order of the tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The tree row (ly_root) showing the name. */
    private static View row(View tree, String name) {
        // Returns the parent of the first TextView, in depth-first order, whose text equals the
        // name. That parent is the row holding its buttons. If the name appears twice, the first
        // occurrence wins, and null means no match.
        if (tree instanceof TextView && name.equals(((TextView) tree).getText().toString())) return (View) tree.getParent();
        if (tree instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) tree).getChildCount(); i++) {
                View r = row(((ViewGroup) tree).getChildAt(i), name);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps the department's row, which opens it in the tree. */
    private static void open(View tree, String department) {
        View v = row(tree, department);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** The main screen on the My tab once it has loaded the user (it sets the current company). */
    private ActivityController<MainActivity> myTab(Store.User user) {
        // setup takes the screen through create, start and resume. The wait ends when CommonData
        // holds the user's mobile, meaning the profile, and with it the current company, has
        // loaded.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> user.mobile.equals(CommonData.userInfoModel.getMobile()));
        // Pending work settles before the tab is tapped, so the My tab opens on loaded data.
        settle();
        click(main.get(), R.id.tab_my);
        return main;
    }

    private MyOrganizationsActivity openOrganisations(Store.User user) {
        MainActivity main = myTab(user).get();
        click(main, R.id.ly_org);
        MyOrganizationsActivity orgs = follow(main);
        settle();
        return orgs;
    }

    /** Starts the screen the given one started last, which must be of the class. */
    private static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> cls) {
        // Consumes the parent's next started intent. The class check fails if the tap started
        // something else or nothing at all.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls, classOf(intent));
        // Building from the recorded intent passes its extras through to the new screen, as a real
        // start would.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    private ActivityController<AddMenberUserActivity> openTree(Store.User user) {
        MainActivity main = myTab(user).get();
        // The invite row opens the department and member tree.
        click(main, R.id.ly_invite);
        return followController(main, AddMenberUserActivity.class);
    }

    /** Picks the department (the last of the path, the others opened) in the chooser the form opened, and hands the result back. */
    private static void chooseDepartment(Activity form, String... path) {
        click(form, R.id.edt_depart);
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseDepartmentActivity.class, classOf(intent));
        ChooseDepartmentActivity chooser = Robolectric.buildActivity(ChooseDepartmentActivity.class, intent).setup().get();
        settle();
        // Every entry but the last is opened in order, which reveals the deeper rows. For example,
        // ("研发中心", "测试组") opens 研发中心 and then selects 测试组.
        for (int i = 0; i < path.length - 1; i++) open(chooser.findViewById(R.id.ly_tree), path[i]);
        // The select icon sits on the row found by name and not on the text itself, so the lookup
        // goes through row first.
        click(row(chooser.findViewById(R.id.ly_tree), path[path.length - 1]).findViewById(R.id.img_select));
        assertTrue(chooser.isFinishing());
        // The chooser finishes on selection, and its result returns to the form as the answer to
        // the recorded intent.
        shadowOf(form).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void viewMyOrganisations() {
        Store.User user = signIn();
        Store.Company a = store().createCompany(user, "甲公司" + user.id);
        Store.Company b = store().createCompany(user, "乙公司" + user.id);
        MyOrganizationsActivity orgs = openOrganisations(user);
        ListView list = orgs.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, orgs.findViewById(R.id.ly_has_og).getVisibility());
        assertEquals(View.GONE, orgs.findViewById(R.id.ly_no_og).getVisibility());
        // The first company's row shows its name and a switch label. The current one also shows
        // the current label before its switch label.
        assertEquals(Arrays.asList(a.name, "切换", b.name, "当前", "切换"), texts(list));
        assertEquals(b.id, CommonData.companyid);
    }

    @Test
    public void joinAnOrganisationWithItsCode() {
        Store.User owner = signIn();
        Store.Company company = store().createCompany(owner, "丙公司" + owner.id);
        Store.User user = signIn();
        ActivityController<MainActivity> main = myTab(user);
        // texts on a single TextView yields just its own text: no organisation yet.
        assertEquals(Arrays.asList("暂无组织"), texts(main.get().findViewById(R.id.txt_cname)));
        click(main.get(), R.id.ly_org);
        MyOrganizationsActivity orgs = follow(main.get());
        settle();
        assertEquals(View.VISIBLE, orgs.findViewById(R.id.ly_no_og).getVisibility());

        click(orgs, R.id.add_join2);
        android.app.Dialog dialog = lastDialog();
        click(dialog.findViewById(R.id.txt_ok));
        assertEquals("请输入邀请码", lastToast());
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("WRONG1");
        click(dialog.findViewById(R.id.txt_ok));
        settle();
        assertEquals("邀请码不正确", lastToast());
        assertTrue(user.companyIds.isEmpty());

        click(orgs, R.id.add_join2);
        ((EditText) lastDialog().findViewById(R.id.edt_name)).setText(company.invitation.toLowerCase());
        click(lastDialog().findViewById(R.id.txt_ok));
        settle();
        assertEquals(1, ((ListView) orgs.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, orgs.findViewById(R.id.ly_has_og).getVisibility());
        assertEquals(company.id, CommonData.companyid);
        // Joining the first company makes it current both in the app and on the server.
        assertEquals(company.id, user.companyId);
        // Pausing and resuming the main screen makes the My tab reload its card with the new
        // company and role.
        main.pause().resume();
        settle();
        assertEquals(Arrays.asList(company.name), texts(main.get().findViewById(R.id.txt_cname)));
        assertEquals("企业用户", ((TextView) main.get().findViewById(R.id.txt_role)).getText().toString());

        // add_join is the join button shown once the list is not empty. Joining the same company
        // again gives the already-joined toast.
        click(orgs, R.id.add_join);
        ((EditText) lastDialog().findViewById(R.id.edt_name)).setText(company.invitation);
        click(lastDialog().findViewById(R.id.txt_ok));
        settle();
        assertEquals("您已加入该组织", lastToast());
    }

    @Test
    public void createAnOrganisation() {
        Store.User user = signIn();
        MainActivity main = myTab(user).get();
        click(main, R.id.ly_org);
        ActivityController<MyOrganizationsActivity> orgs = followController(main, MyOrganizationsActivity.class);
        click(orgs.get(), R.id.add_create);
        AddOrglActivity form = followController(orgs.get(), AddOrglActivity.class).get();
        // The form starts filled with the user's nickname and mobile.
        assertEquals(user.nickname, ((EditText) form.findViewById(R.id.edt_name)).getText().toString());
        assertEquals(user.mobile, ((EditText) form.findViewById(R.id.edt_mobile)).getText().toString());

        click(form, R.id.txt_ok);
        assertEquals("请输入公司名称", lastToast());
        // The name can be taken from the buyer titles of the user's invoices.
        click(form, R.id.txt_input_for);
        // With no invoices, the title picker has nothing to offer and shows a no-titles toast.
        settle();
        assertEquals("暂无抬头信息", lastToast());
        InvoiceApi.createInvoice(server, user.id, Collections.singletonMap("buyer_name", "丁公司" + user.id));
        click(form, R.id.txt_input_for);
        settle();
        click(lastDialog().findViewById(R.id.txt_ok));
        click(form, R.id.txt_ok);
        assertEquals("请选择所属行业", lastToast());
        click(form, R.id.edt_hanye);
        // Confirming the industry picker without a change gives 软件开发, which the store later holds
        // as industryType 101. The scale picker likewise ends as staffCountType 1.
        click(lastDialog().findViewById(R.id.txt_ok));
        assertEquals("软件开发", ((TextView) form.findViewById(R.id.edt_hanye)).getText().toString());
        click(form, R.id.txt_ok);
        assertEquals("请选择公司规模", lastToast());
        click(form, R.id.edt_guimo);
        click(lastDialog().findViewById(R.id.txt_ok));
        click(form, R.id.txt_ok);
        assertEquals("请输入邮箱", lastToast());
        type(form, R.id.edt_email, "a@b.example");
        click(form, R.id.txt_ok);
        settle();
        // Created from the list, the form only closes: no next screen starts.
        assertEquals("已创建", lastToast());
        assertTrue(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());

        Store.Company c = store().companyById(user.companyId);
        assertEquals("丁公司" + user.id, c.name);
        assertEquals("101", c.industryType);
        assertEquals("1", c.staffCountType);
        assertEquals("a@b.example", c.contactsEmail);
        assertEquals(user.id, c.adminUserId);
        orgs.pause().resume();
        settle();
        assertEquals(Arrays.asList(c.name, "当前"), texts(orgs.get().findViewById(R.id.listview)));
        // MyFragment.isRefesh is a static flag that the create path sets, so the My tab knows to
        // reload.
        assertTrue(MyFragment.isRefesh);
    }

    @Test
    public void createFromTheApprovalTabGoesOnToMembersAndProcess() {
        Store.User user = signIn();
        MainActivity main = myTab(user).get();
        click(main, R.id.tab_approval);
        // The approval tab's create action prompts first, and confirming opens the organisation
        // list.
        click(main, R.id.txt_create_progress);
        click(lastDialog().findViewById(R.id.txt_ok));
        MyOrganizationsActivity orgs = followController(main, MyOrganizationsActivity.class).get();
        click(orgs, R.id.add_create);
        // On this path the list finishes itself as soon as create is tapped.
        assertTrue(orgs.isFinishing());
        AddOrglActivity form = followController(orgs, AddOrglActivity.class).get();
        type(form, R.id.edt_cname, "戊公司" + user.id);
        click(form, R.id.edt_hanye);
        click(lastDialog().findViewById(R.id.txt_ok));
        click(form, R.id.edt_guimo);
        click(lastDialog().findViewById(R.id.txt_ok));
        type(form, R.id.edt_email, "e@b.example");
        click(form, R.id.txt_ok);
        settle();

        // After creation the form goes on to the member tree, which shows the new company and its
        // creator.
        AddMenberUserActivity tree = followController(form, AddMenberUserActivity.class).get();
        assertTrue(texts(tree.findViewById(R.id.ly_tree)).contains("戊公司" + user.id));
        assertTrue(texts(tree.findViewById(R.id.ly_tree)).contains(user.nickname));
        // Backing out of the tree moves on to editing the process admins, which starts with one
        // entry.
        tree.onBackPressed();
        assertTrue(tree.isFinishing());
        EditProcessAdminActivity process = followController(tree, EditProcessAdminActivity.class).get();
        assertEquals(1, ((ListView) process.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void organisationGates() {
        Store.User user = signIn();
        MainActivity main = myTab(user).get();
        click(main, R.id.ly_invite);
        // Without a company, the invite row only opens a not-joined dialog, whose OK leads to the
        // organisation list.
        assertEquals("您还没有加入组织", ((TextView) lastDialog().findViewById(R.id.txt_title)).getText().toString());
        click(lastDialog().findViewById(R.id.txt_ok));
        assertEquals(MyOrganizationsActivity.class, nextActivity(main));

        // Opened from a claim (isProcess), the list closes itself once its only company is current.
        Store.Company mine = store().createCompany(user, "丑公司" + user.id);
        Bundle fromClaim = new Bundle();
        fromClaim.putBoolean("isProcess", true);
        // Started with isProcess set and exactly one company, the list makes it current and closes
        // itself.
        MyOrganizationsActivity orgs = start(MyOrganizationsActivity.class, fromClaim);
        settle();
        assertTrue(orgs.isFinishing());
        assertEquals(mine.id, CommonData.companyid);

        // Joining another one keeps the current company; with two, the list stays for the choice.
        Store.User owner = signIn();
        Store.Company other = store().createCompany(owner, "寅公司" + owner.id);
        // A fresh token for user is stored after the owner's sign-in, so the list below loads
        // user's companies.
        SPUtils.put(main, "accessToken", store().newToken(user));
        orgs = start(MyOrganizationsActivity.class, new Bundle());
        settle();
        click(orgs, R.id.add_join);
        ((EditText) lastDialog().findViewById(R.id.edt_name)).setText(other.invitation);
        click(lastDialog().findViewById(R.id.txt_ok));
        settle();
        // Both companies are listed. The first remains current, and the second shows only its
        // switch label.
        assertEquals(Arrays.asList(mine.name, "当前", "切换", other.name, "切换"), texts(orgs.findViewById(R.id.listview)));
        assertEquals(mine.id, user.companyId);
        // With two companies, the claim path keeps the list open for a choice.
        orgs = start(MyOrganizationsActivity.class, fromClaim);
        settle();
        assertFalse(orgs.isFinishing());
    }

    @Test
    public void switchTheCurrentOrganisation() {
        Store.User user = signIn();
        Store.Company a = store().createCompany(user, "己公司" + user.id);
        store().createCompany(user, "庚公司" + user.id);
        ActivityController<MainActivity> main = myTab(user);
        click(main.get(), R.id.ly_org);
        MyOrganizationsActivity orgs = follow(main.get());
        settle();
        ListView list = orgs.findViewById(R.id.listview);
        MyFragment.isRefesh = false;
        click(list.getChildAt(0).findViewById(R.id.txt_chage));
        // The current marker moves to the tapped row at once. The server-side change is checked
        // after settling.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.txt_now).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.txt_now).getVisibility());
        settle();
        assertEquals(a.id, user.companyId);
        assertTrue(MyFragment.isRefesh);

        main.pause().resume();
        settle();
        assertEquals(a.id, CommonData.companyid);
        assertTrue(texts(main.get().findViewById(R.id.txt_cname)).contains(a.name));
    }

    @Test
    public void viewTheDepartmentAndMemberTree() {
        Store.User user = signIn();
        Store.Company c = store().createCompany(user, "辛公司" + user.id);
        Store.Department dev = store().createDepartment(c, "研发部", "0");
        store().createDepartment(c, "前端组", dev.id);
        store().createMember(c, "王五", newMobile(), dev.id);
        AddMenberUserActivity tree = openTree(user).get();
        List<String> shown = texts(tree.findViewById(R.id.ly_tree));
        // The order is company, its creator, the top department, its sub-department, then the
        // member with a not-joined status and an invite button.
        assertEquals(Arrays.asList(c.name, user.nickname, "研发部", "前端组", "王五", "未加入", "邀请"), shown);
        assertEquals(View.GONE, tree.findViewById(R.id.ly_search_root).getVisibility());
    }

    @Test
    public void addDepartmentsAtTheTopAndUnderAParent() {
        Store.User user = signIn();
        Store.Company c = store().createCompany(user, "壬公司" + user.id);
        ActivityController<AddMenberUserActivity> tree = openTree(user);
        click(tree.get(), R.id.add_depart);
        AddDepartmentActivity form = followController(tree.get(), AddDepartmentActivity.class).get();
        click(form, R.id.txt_ok);
        assertEquals("请输入部门名称", lastToast());
        type(form, R.id.edt_name, "市场部");
        click(form, R.id.txt_ok);
        settle();
        assertTrue(form.isFinishing());
        // The first department stored for the company is the one just added, with the top-level
        // parent "0".
        Store.Department market = store().departments(c.id).get(0);
        assertEquals("0", market.parentId);
        click(tree.get(), R.id.add_depart);
        form = followController(tree.get(), AddDepartmentActivity.class).get();
        type(form, R.id.edt_name, "市场部");
        click(form, R.id.txt_ok);
        settle();
        // A second department with the same name is refused, and the form stays open.
        assertEquals("该部门已存在", lastToast());
        assertFalse(form.isFinishing());

        click(tree.get(), R.id.add_depart);
        form = followController(tree.get(), AddDepartmentActivity.class).get();
        chooseDepartment(form, "市场部");
        assertEquals("市场部", ((TextView) form.findViewById(R.id.edt_depart)).getText().toString());
        type(form, R.id.edt_name, "华东组");
        click(form, R.id.txt_ok);
        settle();
        // The second stored department has the first as its parent, taken from the chooser
        // selection.
        assertEquals(market.id, store().departments(c.id).get(1).parentId);

        tree.pause().resume();
        settle();
        List<String> shown = texts(tree.get().findViewById(R.id.ly_tree));
        // The list is passed as the failure message, so a failed check prints what the tree
        // actually showed.
        assertTrue(shown.toString(), shown.contains("市场部"));
    }

    @Test
    public void addAMember() {
        Store.User user = signIn();
        Store.Company c = store().createCompany(user, "癸公司" + user.id);
        Store.Department sales = store().createDepartment(c, "销售部", "0");
        ActivityController<AddMenberUserActivity> tree = openTree(user);
        click(tree.get(), R.id.add_member);
        AddMemberActivity form = followController(tree.get(), AddMemberActivity.class).get();
        click(form, R.id.txt_ok);
        assertEquals("请输入姓名", lastToast());
        type(form, R.id.edt_name, "赵六");
        click(form, R.id.txt_ok);
        assertEquals("请输入手机号", lastToast());
        // The user's own number is already in the organisation, so the member form refuses it and
        // stays open.
        type(form, R.id.edt_mobile, user.mobile);
        chooseDepartment(form, "销售部");
        click(form, R.id.txt_ok);
        settle();
        assertEquals("该手机号已在组织中", lastToast());
        assertFalse(form.isFinishing());
        String mobile = newMobile();
        type(form, R.id.edt_mobile, mobile);
        click(form, R.id.txt_ok);
        settle();
        assertTrue(form.isFinishing());
        Store.Member m = store().memberByMobile(c.id, mobile);
        assertEquals("赵六", m.name);
        // The member is stored with the chosen department's id.
        assertEquals(sales.id, m.departmentId);

        tree.pause().resume();
        settle();
        // After the reload, the new member appears under 销售部 with a not-joined status and an
        // invite button.
        assertEquals(Arrays.asList(c.name, user.nickname, "销售部", "赵六", "未加入", "邀请"),
                texts(tree.get().findViewById(R.id.ly_tree)));
    }

    @Test
    public void aMemberOfASubDepartmentShowsInTheTree() {
        Store.User user = signIn();
        Store.Company c = store().createCompany(user, "卯公司" + user.id);
        // The inner call creates 研发中心 and returns it, and its id becomes the parent of 测试组.
        store().createDepartment(c, "测试组", store().createDepartment(c, "研发中心", "0").id);
        ActivityController<AddMenberUserActivity> tree = openTree(user);
        click(tree.get(), R.id.add_member);
        AddMemberActivity form = followController(tree.get(), AddMemberActivity.class).get();
        type(form, R.id.edt_name, "周八");
        type(form, R.id.edt_mobile, newMobile());
        chooseDepartment(form, "研发中心", "测试组");
        click(form, R.id.txt_ok);
        settle();
        tree.pause().resume();
        settle();
        // After the reload, 研发中心 has to be opened so the member under 测试组 appears in the flattened
        // text.
        open(tree.get().findViewById(R.id.ly_tree), "研发中心");
        assertEquals(Arrays.asList(c.name, user.nickname, "研发中心", "测试组", "周八", "未加入", "邀请"),
                texts(tree.get().findViewById(R.id.ly_tree)));
    }

    @Test
    public void inviteAMemberWhoHasNotJoined() throws Exception {
        Store.User user = signIn();
        Store.Company c = store().createCompany(user, "子公司" + user.id);
        String mobile = newMobile();
        store().createMember(c, "孙七", mobile, "0");
        AddMenberUserActivity tree = openTree(user).get();
        // row returns the parent of the name text, which also holds the invite button.
        View row = row(tree.findViewById(R.id.ly_tree), "孙七");

        click(row.findViewById(R.id.txt_invite));
        // The more option shares through the system chooser. The shared text is a URL whose page
        // must contain the company's invitation code.
        click(lastDialog().findViewById(R.id.ly_more));
        Intent chooser = shadowOf(tree).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String url = send.getStringExtra(Intent.EXTRA_TEXT);
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the scanner return the whole page as one token.
            assertTrue(page.useDelimiter("\\A").next().contains(c.invitation));
        }

        // WeChat is not installed here: the app only logs that it cannot share.
        click(row.findViewById(R.id.txt_invite));
        click(lastDialog().findViewById(R.id.ly_wx));
        // This option records 1 under iswxshare and starts no activity.
        assertEquals("1", SPUtils.get(tree, "iswxshare", ""));
        assertNull(shadowOf(tree).getNextStartedActivity());

        // The invited person signs up and joins with the code: the same roster entry is now joined.
        Store.User invited = store().createUser(mobile);
        store().addToCompany(invited, c);
        // The company still has two members, the creator and the roster entry, so joining reused
        // that entry instead of adding a third.
        assertEquals(2, store().members(c.id).size());
        assertEquals("2", store().memberStatus(store().memberByMobile(c.id, mobile)));
    }
}
