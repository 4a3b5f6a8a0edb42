/*
 * Exercises the approval flows end to end against the local test server. Fixtures are written
 * straight into the server's Store, ExpenseStore and InvoiceStore, while the other user's moves go
 * through raw HTTP posts. The app's screens are driven and read through helpers for rows, texts,
 * dialogs and activity results. The signed-in user is switched by saving an access token with
 * as(), and home() must follow each switch so MainActivity reloads the user and config. Results
 * are checked both on screen and in the server's stored examine records, whose status strings the
 * tests compare as "0", "1", "3" and "5".
 */
package com.pelnoro.coolbx.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.approval.ApplyApprovalActivity;
import com.pelnoro.coolbx.activity.approval.DealApprovalApplyActivity;
import com.pelnoro.coolbx.activity.approval.MyApprovalDetailActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountDetailActivity;
import com.pelnoro.coolbx.activity.my.MyOrganizationsActivity;
import com.pelnoro.coolbx.model.res.UserInfoRes;
import com.pelnoro.coolbx.server.ExamineStore;
import com.pelnoro.coolbx.server.ExpenseStore;
import com.pelnoro.coolbx.server.InvoiceApi;
import com.pelnoro.coolbx.server.InvoiceStore;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The approval tab, submitting a claim for approval, approving and refusing, and the admin's process. */
public class ApprovalTest extends AppTest {

    /**
     * Access tokens of the two users: submitter is the one signed in after twoUsers, while
     * approver exists only on the server until as() switches to it.
     */
    String submitter, approver;
    Store.Company company;
    /**
     * me is the submitter's membership in the company and other is the approver's; submit() takes
     * these to name the member of each step.
     */
    Store.Member me, other;

    /** A company of the submitter (its admin, signed in) with a two-step template, and a second member. */
    void twoUsers() {
        // The approver is created first, with a token but never signed in, so the signIn below
        // leaves the submitter's token in preferences.
        Store.User a = store().createUser(newMobile());
        a.nickname = "审批人" + a.id;
        approver = store().newToken(a);
        Store.User s = signIn();
        submitter = token();
        // Fixture changes go straight into the server's store while holding its monitor, the same
        // lock that claim() holds while adding an expense.
        synchronized (store()) {
            company = store().createCompany(s, "公司" + s.id);
            // These two template steps are the two rows the apply screen lists; the process editor
            // shows them after a start node, as three rows.
            company.examineProcess.addAll(Arrays.asList("部门审批", "财务审批"));
            store().addToCompany(a, company);
            other = store().memberOf(a, company.id);
            me = store().memberOf(s, company.id);
        }
    }

    /**
     * Reads whichever token is saved at the moment, so right after signIn it is the submitter's.
     */
    static String token() {
        return SPUtils.get(RuntimeEnvironment.getApplication(), "accessToken", "").toString();
    }

    /** A filled-in daily claim of the submitter (status 0) with one invoice of the fee. */
    ExpenseStore.Expense claim(String reason, String fee) {
        // The invoice is made through the server's invoice API for the submitter's member, and its
        // fee is what the apply screen shows as the amount: "88.50" appears as "¥88.50".
        String invoice = InvoiceApi.createInvoice(server, me.userId, Collections.singletonMap("fee", fee));
        synchronized (store()) {
            ExpenseStore.Expense e = new ExpenseStore.Expense();
            e.id = store().nextId("expense");
            e.userId = me.userId;
            // A draft flag of false and type "2" match the Expensetype extra that the tests pass
            // when they open ApplyApprovalActivity for the claim.
            e.draft = false;
            e.type = "2";
            e.itemType = "5";
            e.department = "市场部";
            e.date = "2026-12-01";
            e.username = "张三";
            e.reason = reason;
            e.invoiceIds.add(invoice);
            // Registered in the server's expense map, where the tests later read its status as
            // approvals change it.
            ExpenseStore.of(server).expenses.put(e.id, e);
            return e;
        }
    }

    /** A call as the user of the token makes it, for the other user's moves; code 1 expected. */
    static String post(String token, String path, String json) throws Exception {
        // Every call goes to /api/ on the test server's port; home() passes an empty token for the
        // config request.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("x-auth-token", token);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes the scanner return the whole body as one token.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Any reply without code 1 fails the test, with the body as the failure message.
        assertTrue(body, body.contains("\"code\":1"));
        return body;
    }

    /** The submitter's approval of the claim, one chosen member per step: its id. */
    String submit(ExpenseStore.Expense e, Store.Member... steps) throws Exception {
        // For members m1 and m2 the loop builds
        // [{"node_name":"审批","member_id":"m1"},{"node_name":"审批","member_id":"m2"}].
        StringBuilder chain = new StringBuilder();
        for (Store.Member m : steps) {
            chain.append(chain.length() == 0 ? "[" : ",").append("{\"node_name\":\"审批\",\"member_id\":\"").append(m.id).append("\"}");
        }
        // Gson turns the array text into a JSON string, so process_data is sent as an escaped
        // string rather than as a nested array.
        String body = post(submitter, "examine/create", "{\"c_id\":\"" + company.id + "\",\"expense_id\":\"" + e.id
                + "\",\"process_data\":" + new Gson().toJson(chain + "]") + "}");
        // The reply's data field is the new examine id, which examine() and act() take.
        return new JsonParser().parse(body).getAsJsonObject().get("data").getAsString();
    }

    static ExamineStore.Examine examine(String id) {
        // Reads the server's record directly, so its fields show the latest change; a withdrawn
        // request gives null.
        return ExamineStore.of(server).examines.get(id);
    }

    /**
     * The tests send status "3" to pass the current step and "5" to refuse it; the reason is sent
     * exactly as given.
     */
    static void act(String token, String id, String status, String reason) throws Exception {
        post(token, "examine/examine", "{\"examine_id\":\"" + id + "\",\"status\":\"" + status + "\",\"reason\":\"" + reason + "\"}");
    }

    /**
     * Only the saved token changes; screens already open keep their data, which is why the tests
     * call home() after switching.
     */
    static void as(String token) {
        SPUtils.put(RuntimeEnvironment.getApplication(), "accessToken", token);
    }

    /** The main screen once the My tab has loaded the user, with the config Splash/Login would have saved. */
    MainActivity home() throws Exception {
        // The config is fetched with an empty token before MainActivity starts.
        String config = post("", "system/config", "{}");
        SPUtils.put(RuntimeEnvironment.getApplication(), "systemConfig",
                new JsonParser().parse(config).getAsJsonObject().get("data").toString());
        settle();
        // Resetting the user model and the company id lets the wait below see the new user's id
        // rather than one left by an earlier home() call.
        CommonData.userInfoModel = new UserInfoRes.UserInfoModel();
        CommonData.companyid = "";
        MainActivity main = start(MainActivity.class, null);
        waitUntil(() -> !CommonData.userInfoModel.getId().isEmpty());
        return main;
    }

    /**
     * kv holds key and value pairs in order, each put into the Bundle as a string, for example
     * ("examine_id", id).
     */
    static <T extends Activity> T open(Class<T> cls, String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return start(cls, b);
    }

    /** Row i of a list as its adapter draws it, with its listeners. */
    static View row(View root, int i) {
        ListView lv = root.findViewById(R.id.listview);
        // Passing null makes the adapter build a new row rather than hand back the one on screen,
        // so reads reflect the adapter's current data.
        return lv.getAdapter().getView(i, null, lv);
    }

    static View row(Activity a, int i) {
        return row(a.getWindow().getDecorView(), i);
    }

    static int count(Activity a) {
        return ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static View approvals(MainActivity main) {
        ViewPager tabs = main.findViewById(R.id.viewpager);
        // The approval tab is the main pager's third page, at index 2.
        return ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView();
    }

    /** Title i of the approval tab's strip; its second child is the dot. */
    static ViewGroup title(MainActivity main, int i) {
        ViewGroup strip = approvals(main).findViewById(R.id.slide_tab);
        // The strip's first child holds the titles in order, which the tests read as 0 pending, 1
        // handled and 2 initiated.
        return (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(i);
    }

    static View page(MainActivity main, int i) {
        ViewPager vp = approvals(main).findViewById(R.id.vp);
        // The inner pager's pages follow the same order as the titles.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    static int rows(View page) {
        return ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount();
    }

    static View withText(View v, String text) {
        // A depth-first search that returns the first view whose text equals text exactly, or null
        // when none does.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Starts what the tap on v starts, lets run(callee) finish it and hands its result back to the caller. */
    static void forResult(Activity caller, View v, java.util.function.Consumer<Activity> run) {
        click(v);
        // The request is peeked rather than removed before follow() opens the callee, and this
        // same intent is passed to receiveResult below.
        Intent request = shadowOf(caller).peekNextStartedActivity();
        Activity callee = follow(caller);
        run.accept(callee);
        assertTrue(callee.isFinishing());
        // Delivers the callee's result code and intent to the caller as if the callee had returned
        // to it.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Taps "添加审批人" (or edit) on row i and picks the member of that name in the chooser. */
    static void pick(Activity apply, int i, String name) {
        View edit = row(apply, i).findViewById(R.id.txt_edit);
        // When a member has already been chosen, the edit link is visible and is tapped instead of
        // the name, so an earlier choice can be replaced.
        forResult(apply, edit.getVisibility() == View.VISIBLE ? edit : row(apply, i).findViewById(R.id.txt_name), chooser -> {
            // The chooser tree fills only after it loads, so the member's label is waited for
            // before it is used.
            waitUntil(() -> withText(chooser.findViewById(R.id.ly_tree), name) != null);
            View v = withText(chooser.findViewById(R.id.ly_tree), name);
            while (v.getId() != R.id.ly_root) v = (View) v.getParent();
            click(v);
        });
    }

    static void refuse(View button, String reason) {
        click(button);
        click(lastDialog().findViewById(R.id.txt_ok));
        // An empty opinion must be refused with a toast before the reason is typed and confirmed.
        assertEquals("请输入审批意见", lastToast());
        ((EditText) lastDialog().findViewById(R.id.edt_info)).setText(reason);
        click(lastDialog().findViewById(R.id.txt_ok));
    }

    @Test
    public void submitClaimChoosingApproversAndChangingTheSteps() throws Exception {
        twoUsers();
        ExpenseStore.Expense e = claim("客户餐费", "88.50");
        home();
        ApplyApprovalActivity apply = open(ApplyApprovalActivity.class, "Expensetype", "2", "id", e.id);
        // The two rows are the template's steps, and the amount check confirms that the claim's
        // invoice has loaded.
        waitUntil(() -> count(apply) == 2 && text(apply, R.id.txt_amount).equals("¥88.50"));
        assertEquals("财务审批", text(row(apply, 1), R.id.txt_department));
        // Submitting before any approver is chosen is refused with a toast.
        click(apply, R.id.ly_bottom1);
        assertEquals("请选择审批人", lastToast());

        // for this request only: a step above the template's
        forResult(apply, apply.findViewById(R.id.txt_edit_process), editor -> {
            // The editor lists the start node and the two template steps.
            waitUntil(() -> count(editor) == 3);
            click(row(editor, 0).findViewById(R.id.txt_add_next));
            // After the add click the new node's form is read at row 0, and saving it with an
            // empty name is refused.
            View form = row(editor, 0);
            click(form.findViewById(R.id.txt_save));
            assertEquals("请输入节点名称", lastToast());
            ((EditText) form.findViewById(R.id.edt_name)).setText("组长审批");
            click(form.findViewById(R.id.txt_save));
            click(editor, R.id.txt_ok);
        });
        // Back on the apply screen, the new step comes first of three.
        assertEquals(3, count(apply));
        assertEquals("组长审批", text(row(apply, 0), R.id.txt_department));

        pick(apply, 0, other.name);
        pick(apply, 1, other.name);
        // Row 2 is picked twice, first the submitter and then the approver, to check that a choice
        // can be replaced.
        pick(apply, 2, me.name);
        pick(apply, 2, other.name);
        click(apply, R.id.ly_bottom1);
        waitUntil(apply::isFinishing);
        assertEquals("已提交", lastToast());
        // On success the screen finishes and opens the request's detail, whose bundle carries the
        // new examine id.
        Intent detail = shadowOf(apply).getNextStartedActivity();
        assertEquals(MyApprovalDetailActivity.class, classOf(detail));

        ExamineStore.Examine ex = examine(detail.getBundleExtra("Bundle").getString("examine_id"));
        assertEquals(e.id, ex.expenseId);
        // The server puts a start node before the three chosen steps, which makes four nodes: node
        // 1 is waiting ("1") and node 2 has not started ("0").
        assertEquals("发起审批", ex.nodes.get(0).nodeName);
        assertEquals("组长审批", ex.nodes.get(1).nodeName);
        assertEquals(4, ex.nodes.size());
        assertEquals(other.id, ex.nodes.get(3).memberId);
        assertEquals("1", ex.nodes.get(1).status);
        assertEquals("0", ex.nodes.get(2).status);
        assertEquals("88.50", ex.totalFee);
        // Submitting also sets the claim's status to "1".
        assertEquals("1", e.status);

        // a claim being approved is not submitted again
        ApplyApprovalActivity again = open(ApplyApprovalActivity.class, "Expensetype", "2", "id", e.id);
        waitUntil(() -> count(again) == 2);
        pick(again, 0, other.name);
        pick(again, 1, other.name);
        click(again, R.id.ly_bottom1);
        waitUntil(() -> "该报销单正在审批中".equals(lastToast()));
        // The server refuses the second submission, and the apply screen stays open.
        assertFalse(again.isFinishing());
    }

    /** A member of a sub-department is found in the chooser, with a search, once its department is opened. */
    @Test
    public void submitClaimToAMemberOfASubDepartment() throws Exception {
        twoUsers();
        synchronized (store()) {
            // Builds a nested department, with "测试组" inside "研发中心", whose parent id is "0", and
            // moves the approver into the inner one.
            other.departmentId = store().createDepartment(company, "测试组", store().createDepartment(company, "研发中心", "0").id).id;
        }
        ExpenseStore.Expense e = claim("测试费", "12.00");
        home();
        ApplyApprovalActivity apply = open(ApplyApprovalActivity.class, "Expensetype", "2", "id", e.id);
        waitUntil(() -> count(apply) == 2);
        for (int i = 0; i < 2; i++) {
            forResult(apply, row(apply, i).findViewById(R.id.txt_name), chooser -> {
                View tree = chooser.findViewById(R.id.ly_tree);
                waitUntil(() -> withText(tree, "研发中心") != null);
                ((EditText) chooser.findViewById(R.id.edt_keyword)).setText(other.name);
                View department = withText(tree, "研发中心");
                while (!department.hasOnClickListeners()) department = (View) department.getParent();
                click(department);
                View v = withText(tree, other.name);
                while (v.getId() != R.id.ly_root) v = (View) v.getParent();
                click(v);
            });
        }
        click(apply, R.id.ly_bottom1);
        waitUntil(apply::isFinishing);
        ExamineStore.Examine ex = examine(shadowOf(apply).getNextStartedActivity().getBundleExtra("Bundle").getString("examine_id"));
        // Both steps were given the same member, so nodes 1 and 2 both name the approver.
        assertEquals(other.id, ex.nodes.get(1).memberId);
        assertEquals(other.id, ex.nodes.get(2).memberId);
    }

    @Test
    public void browsePendingHandledAndInitiatedWithBadgesAndFilter() throws Exception {
        twoUsers();
        // Three requests: two still wait on the approver, and the third is approved by the
        // approver before any screen opens.
        submit(claim("打车", "20.00"), other);
        submit(claim("住宿", "300.00"), other, me);
        act(approver, submit(claim("办公用品", "55.00"), other), "3", "");

        as(approver);
        MainActivity main = home();
        click(main, R.id.tab_approval);
        View pending = page(main, 0);
        // The approver's pending page lists the two open requests, and the badge shows their
        // count.
        waitUntil(() -> rows(pending) == 2);
        assertEquals("2", text(main, R.id.txt_dot));
        assertTrue(shown(main, R.id.txt_dot));
        assertEquals(View.VISIBLE, title(main, 0).getChildAt(1).getVisibility());
        // The later submission is listed first.
        assertEquals("住宿", text(row(pending, 0), R.id.txt_name));
        assertEquals("报销日期:2026-12-01", text(row(pending, 0), R.id.txt_time));

        click(title(main, 1));
        waitUntil(() -> rows(page(main, 1)) == 1);
        assertEquals("办公用品", text(row(page(main, 1), 0), R.id.txt_name));
        assertEquals("已通过", text(row(page(main, 1), 0), R.id.txt_state));

        // filter the pending list: amount low to high, then days with nothing in them
        click(title(main, 0));
        // rb4 is the filter's option for amount from low to high, so the cheaper request moves to
        // the top.
        forResult(main, approvals(main).findViewById(R.id.txt_search), filter -> {
            click(filter, R.id.rb4);
            click(filter, R.id.txt_ok);
        });
        waitUntil(() -> rows(pending) == 2 && text(row(pending, 0), R.id.txt_name).equals("打车"));
        forResult(main, approvals(main).findViewById(R.id.txt_search), filter -> {
            ((TextView) filter.findViewById(R.id.txt_time_beg)).setText("2000-01-01");
            ((TextView) filter.findViewById(R.id.txt_time_end)).setText("2000-01-31");
            click(filter, R.id.txt_ok);
        });
        // A date range that holds no claims empties the list, but the badge still counts both
        // pending requests.
        waitUntil(() -> rows(pending) == 0);
        assertEquals("2", text(main, R.id.txt_dot));

        // the submitter's own list: three requests, the approved one unread; nothing waits for them yet
        as(submitter);
        MainActivity mine = home();
        click(mine, R.id.tab_approval);
        // The submitter's initiated page lists all three requests; only the approved one carries
        // the unread point.
        click(title(mine, 2));
        waitUntil(() -> rows(page(mine, 2)) == 3);
        for (int i = 0; i < 3; i++) {
            View r = row(page(mine, 2), i);
            assertEquals(text(r, R.id.txt_name).equals("办公用品"), r.findViewById(R.id.txt_point).getVisibility() == View.VISIBLE);
        }
        assertEquals(View.VISIBLE, title(mine, 2).getChildAt(1).getVisibility());
        // Nothing waits for the submitter yet, because their step on the second request comes
        // after the approver's.
        assertFalse(shown(mine, R.id.txt_dot));
        assertEquals(View.GONE, title(mine, 0).getChildAt(1).getVisibility());
    }

    @Test
    public void approveAndRefuseFromThePendingList() throws Exception {
        twoUsers();
        ExpenseStore.Expense two = claim("差旅", "120.00");
        String twoSteps = submit(two, other, other);
        ExpenseStore.Expense refused = claim("团建", "999.00");
        String refuse = submit(refused, other);

        as(approver);
        MainActivity main = home();
        click(main, R.id.tab_approval);
        View pending = page(main, 0);
        waitUntil(() -> rows(pending) == 2);
        // The row is chosen by name rather than by position, so the test does not rely on which
        // row holds the claim to refuse.
        refuse(row(pending, text(row(pending, 0), R.id.txt_name).equals("团建") ? 0 : 1).findViewById(R.id.txt_refuse), "超出预算");
        waitUntil(() -> rows(pending) == 1);
        // Refusal ends the request: the examine and the claim both get "5", and the reason is
        // stored on node 1, the approver's step.
        assertEquals("5", examine(refuse).status);
        assertEquals("5", refused.status);
        assertEquals("超出预算", examine(refuse).nodes.get(1).reason);

        // the first of two steps: the chain moves on to the second, mine again
        click(row(pending, 0).findViewById(R.id.txt_pass));
        // After the first pass, node 1 becomes "3" and node 2 becomes "1", while the request stays
        // at "1".
        waitUntil(() -> "1".equals(examine(twoSteps).nodes.get(2).status));
        assertEquals("3", examine(twoSteps).nodes.get(1).status);
        assertEquals("1", examine(twoSteps).status);
        // The next step also belongs to the approver, so the request stays in the pending list.
        waitUntil(() -> rows(pending) == 1);
        click(row(pending, 0).findViewById(R.id.txt_pass));
        waitUntil(() -> rows(pending) == 0);
        assertEquals("3", examine(twoSteps).status);
        assertEquals("3", two.status);
        // The final pass marks the request, the claim and its invoice all "3", and the badge hides
        // because nothing is left.
        assertEquals("3", InvoiceStore.of(server).invoices.get(two.invoiceIds.get(0)).status);
        assertFalse(shown(main, R.id.txt_dot));
    }

    @Test
    public void approveFromTheDetailOnlyOnMyStepAndOpenTheClaim() throws Exception {
        twoUsers();
        ExpenseStore.Expense e = claim("会议", "66.00");
        // Two steps, the approver's first and then the submitter's, give three rows together with
        // the start node.
        String id = submit(e, other, me);

        // the submitter may withdraw but not act while the approver's step waits
        home();
        DealApprovalApplyActivity mine = open(DealApprovalApplyActivity.class, "examine_id", id);
        waitUntil(() -> count(mine) == 3);
        // While another member's step waits, the submitter gets the withdraw button but no pass
        // button.
        assertFalse(shown(mine, R.id.txt_pass));
        assertTrue(shown(mine, R.id.txt_cancle2));

        as(approver);
        home();
        DealApprovalApplyActivity deal = open(DealApprovalApplyActivity.class, "examine_id", id);
        waitUntil(() -> count(deal) == 3);
        assertTrue(shown(deal, R.id.txt_pass));
        assertFalse(shown(deal, R.id.txt_cancle2));
        assertEquals("¥66.00", text(deal, R.id.txt_amount));
        click(deal, R.id.txt_pass);
        // After passing, the pass button hides and the approver's row shows as passed.
        waitUntil(() -> !shown(deal, R.id.txt_pass));
        assertEquals("已通过", text(row(deal, 1), R.id.txt_state));
        click(deal, R.id.ly_detail);
        Intent claim = shadowOf(deal).getNextStartedActivity();
        assertEquals(ExpenseAccountDetailActivity.class, classOf(claim));
        assertEquals(e.id, claim.getBundleExtra("Bundle").getString("id"));
        // the approver opens the claim and one of its invoices
        ExpenseAccountDetailActivity detail = org.robolectric.Robolectric.buildActivity(ExpenseAccountDetailActivity.class, claim).setup().get();
        android.widget.ListView invoices = detail.findViewById(R.id.listview);
        waitUntil(() -> invoices.getAdapter() != null && invoices.getAdapter().getCount() > 0);
        invoices.performItemClick(null, 0, 0);
        android.app.Activity invoice = follow(detail);
        android.widget.ListView fields = invoice.findViewById(R.id.listview);
        waitUntil(() -> fields.getAdapter() != null && fields.getAdapter().getCount() > 0);

        // the submitter refuses the last step from the detail
        as(submitter);
        home();
        DealApprovalApplyActivity last = open(DealApprovalApplyActivity.class, "examine_id", id);
        waitUntil(() -> count(last) == 3);
        // The submitter's own step is now the current one, so they can refuse it; the reason then
        // shows in quotes on row 2.
        refuse(last.findViewById(R.id.txt_refuse), "票据不全");
        waitUntil(() -> "已拒绝".equals(text(last, R.id.txt_edit_process)));
        assertEquals("“票据不全”", text(row(last, 2), R.id.txt_info));
        assertEquals("5", e.status);

        // a screen left open after the request was withdrawn: the server refuses the approval
        String again = submit(e, other);
        as(approver);
        home();
        DealApprovalApplyActivity stale = open(DealApprovalApplyActivity.class, "examine_id", again);
        waitUntil(() -> count(stale) == 2);
        assertTrue(shown(stale, R.id.txt_pass));
        // The request is deleted through delInfo after the approver's screen has loaded, so the
        // later pass meets a missing request and the claim goes back to "0".
        post(submitter, "examine/delInfo", "{\"examine_id\":\"" + again + "\"}");
        click(stale, R.id.txt_pass);
        waitUntil(() -> "审批不存在".equals(lastToast()));
        assertEquals("0", e.status);
    }

    @Test
    public void withdrawMyRequestThenResubmitAfterRefusal() throws Exception {
        twoUsers();
        ExpenseStore.Expense e = claim("培训", "450.00");
        String id = submit(e, other);

        home();
        MyApprovalDetailActivity detail = open(MyApprovalDetailActivity.class, "examine_id", id);
        // The withdraw button appears once the request has loaded, and the resubmit button stays
        // hidden while the request is pending.
        waitUntil(() -> shown(detail, R.id.txt_cancle));
        assertFalse(shown(detail, R.id.ly_again));
        click(detail, R.id.txt_cancle);
        assertEquals("是的确认撤回本次审批申请", text(lastDialog().findViewById(R.id.ly_root), R.id.txt_info));
        click(lastDialog().findViewById(R.id.txt_ok));
        waitUntil(detail::isFinishing);
        assertEquals("已撤回", lastToast());
        // Withdrawing deletes the examine record and returns the claim's status to "0".
        assertFalse(ExamineStore.of(server).examines.containsKey(id));
        assertEquals("0", e.status);

        // submitted again; refused while the screen is open, so withdrawing is refused
        String again = submit(e, other);
        MyApprovalDetailActivity open = open(MyApprovalDetailActivity.class, "examine_id", again);
        waitUntil(() -> shown(open, R.id.txt_cancle));
        // The approver refuses through the server while this screen still shows the withdraw
        // button, so the withdraw request that follows is rejected.
        act(approver, again, "5", "金额有误");
        click(open, R.id.txt_cancle);
        click(lastDialog().findViewById(R.id.txt_ok));
        waitUntil(() -> "审批已结束，不可撤回".equals(lastToast()));
        assertFalse(open.isFinishing());

        MyApprovalDetailActivity refused = open(MyApprovalDetailActivity.class, "examine_id", again);
        // A fresh screen shows the refusal: the resubmit button, the refused state and the reason
        // on row 1.
        waitUntil(() -> shown(refused, R.id.ly_again));
        assertEquals("已拒绝", text(refused, R.id.txt_edit_process));
        assertFalse(shown(refused, R.id.txt_cancle));
        assertEquals("“金额有误”", text(row(refused, 1), R.id.txt_info));
        // Resubmit closes the detail and opens the claim, and a new submission then starts at
        // status "1" again.
        click(refused, R.id.ly_again);
        assertTrue(refused.isFinishing());
        Intent claim = shadowOf(refused).getNextStartedActivity();
        assertEquals(ExpenseAccountDetailActivity.class, classOf(claim));
        assertEquals(e.id, claim.getBundleExtra("Bundle").getString("id"));
        assertEquals("1", examine(submit(e, other)).status);
        assertEquals("1", e.status);
    }

    @Test
    public void adminSetsTheCompanyProcess() throws Exception {
        twoUsers();
        MainActivity main = home();
        click(main, R.id.tab_approval);
        // The submitter created the company, so as its admin they see the process button.
        View button = approvals(main).findViewById(R.id.txt_create_progress);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);
        Activity editor = follow(main);
        waitUntil(() -> count(editor) == 3);
        assertEquals("发起审批", text(row(editor, 0), R.id.txt_name));
        // The start node can't be deleted, and deleting row 1 removes the first template step.
        click(withText(row(editor, 0), "删除"));
        assertEquals("起始节点不可删除", lastToast());
        click(withText(row(editor, 1), "删除"));
        assertEquals(2, count(editor));
        // A node added after row 1 shows its form at row 1, and saving it brings the list back to
        // three rows.
        click(row(editor, 1).findViewById(R.id.txt_add_next));
        View form = row(editor, 1);
        ((EditText) form.findViewById(R.id.edt_name)).setText("总经理审批");
        click(form.findViewById(R.id.txt_save));
        assertEquals(3, count(editor));
        click(editor, R.id.txt_ok);
        waitUntil(editor::isFinishing);
        assertEquals("保存成功", lastToast());
        // The saved process leaves out the start node: it holds the remaining template step, then
        // the new one.
        assertEquals(Arrays.asList("财务审批", "总经理审批"), company.examineProcess);

        // another member, not the admin, has no button
        as(approver);
        MainActivity others = home();
        click(others, R.id.tab_approval);
        assertEquals(View.GONE, approvals(others).findViewById(R.id.txt_create_progress).getVisibility());

        // a user without a company is sent to join one first
        signIn();
        MainActivity alone = home();
        click(alone, R.id.tab_approval);
        click(approvals(alone).findViewById(R.id.txt_create_progress));
        click(lastDialog().findViewById(R.id.txt_ok));
        Intent join = shadowOf(alone).getNextStartedActivity();
        assertEquals(MyOrganizationsActivity.class, classOf(join));
        assertTrue(join.getBundleExtra("Bundle").getBoolean("isProcess2"));
    }

    @Test
    public void inviteAnApproverWhoIsNotAUserYet() throws Exception {
        twoUsers();
        String mobile = newMobile();
        // Created as a member only, so no user has its mobile number yet.
        Store.Member newcomer = store().createMember(company, "新同事", mobile, "0");
        String id = submit(claim("采购", "12.00"), newcomer);

        home();
        MyApprovalDetailActivity detail = open(MyApprovalDetailActivity.class, "examine_id", id);
        waitUntil(() -> count(detail) == 2);
        View waiting = row(detail, 1);
        // A waiting step whose member has no account offers an invitation.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.txt_invite).getVisibility());
        click(waiting.findViewById(R.id.txt_invite));
        click(lastDialog().findViewById(R.id.ly_more));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share intent is wrapped in a chooser, whose EXTRA_INTENT holds it; its text is the
        // member's invitation URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store().invitationUrl(newcomer), share.getStringExtra(Intent.EXTRA_TEXT));

        // once the newcomer signs up, the step waits for them and no invitation is offered
        Store.User joined = store().createUser(mobile);
        MyApprovalDetailActivity later = open(MyApprovalDetailActivity.class, "examine_id", id);
        waitUntil(() -> count(later) == 2);
        assertEquals(View.INVISIBLE, row(later, 1).findViewById(R.id.txt_invite).getVisibility());
        assertTrue(post(store().newToken(joined), "examine/list", "{\"status\":0}").contains("\"examine_id\":\"" + id + "\""));
    }

    /** The detail row of a request whose details did not load opens nothing and the screen stays. */
    @Test
    public void detailRowWhenTheRequestFailedToLoad() throws Exception {
        twoUsers();
        String id = submit(claim("会议", "66.00"), other);
        home();
        // Every request to the info endpoint now fails on the server, so neither detail screen
        // receives the request's details.
        server.failing.add("/api/examine/info");
        MyApprovalDetailActivity mine = open(MyApprovalDetailActivity.class, "examine_id", id);
        settle();
        click(mine, R.id.ly_detail);
        assertEquals(null, nextActivity(mine));
        DealApprovalApplyActivity deal = open(DealApprovalApplyActivity.class, "examine_id", id);
        settle();
        click(deal, R.id.ly_detail);
        assertEquals(null, nextActivity(deal));
    }

    /** The system re-creates the screen: the pending and initiated lists still fill, and the pending tab reloads. */
    @Test
    public void recreatedListsStillFill() throws Exception {
        twoUsers();
        // The submitter names themselves as the only approver, so the request is pending for them
        // and initiated by them, one row on each page.
        submit(claim("打车", "20.00"), me);
        String config = post("", "system/config", "{}");
        SPUtils.put(RuntimeEnvironment.getApplication(), "systemConfig",
                new JsonParser().parse(config).getAsJsonObject().get("data").toString());
        // Built directly rather than through home(), which keeps the controller that recreate()
        // needs.
        org.robolectric.android.controller.ActivityController<MainActivity> c =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !CommonData.userInfoModel.getId().isEmpty());
        click(c.get(), R.id.tab_approval);
        settle();
        c.recreate();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so the
        // re-created tab is found by that name.
        android.support.v4.app.Fragment tab = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        for (int i : new int[]{0, 2}) {
            // the pending tab is shown: a tap on its title reloads it
            click(((ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.slide_tab)).getChildAt(0)).getChildAt(i));
            // The inner pager's pages are looked up the same way, in the tab's child fragment
            // manager.
            View page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i).getView();
            waitUntil(() -> rows(page) == 1);
            assertEquals("打车", text(row(page, 0), R.id.txt_name));
        }
    }
}
