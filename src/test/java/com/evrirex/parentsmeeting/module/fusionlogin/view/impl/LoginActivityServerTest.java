/*
 * Walks the account pages against a file-backed stub server. setUp writes a JSON reply file for
 * each endpoint the flows call, then logs out. Each test builds pages as the previous page starts
 * them, fills fields and clicks. It waits until the server has recorded a request, then checks
 * request bodies, the stored user and the next started activity. Pages whose views are built in
 * code are reached by child position through page(), and next() drains started intents until the
 * wanted class appears. loginProcess seeds the login process controller with a page list, so the
 * grade, city and invite pages open without a login first.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.AreaGradeActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.AreaListActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.ChangeRoleActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.InvitePersonActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.CityEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.BindingPhoneNumActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.ResetPwdActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.VerifyIdentityActivity;
import com.evrirex.parentsmeeting.module.home.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import appserver.AppServer;

/** SMS login as a new user walks it: splash's login button, the code page, then the grade page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        // Each reply file is written under its path plus .json, for example v1/sms/send.json; the
        // request is later looked up by the path without the suffix, /v1/sms/send.
        server.write("v1/sms/send.json", "{\"result\":\"ok\"}");
        server.write("v1/login/sms.json", "{\"code\":\"account-code-1\",\"tal_token\":\"tal-1\"}");
        // The user_id 1001 in this reply is what the sms login test expects as the stored student
        // id.
        server.write("V1/App/getToken.json", "{\"user_id\":\"1001\",\"nickname\":\"小明\",\"code_type\":1}");
        server.write("v1/login/password.json", "{\"code\":\"account-code-2\",\"tal_token\":\"tal-2\"}");
        // A page list of only "grade" is why a finished login goes on to the grade page.
        server.write("V1/App/getDisplayRule.json", "{\"pageList\":[\"grade\"]}");
        server.write("v1/phone/check.json", "{\"tag\":\"tag-9\"}");
        server.write("v1/password/reset.json", "{\"result\":\"ok\"}");
        server.write("v1/phone/bind.json", "{\"result\":\"ok\"}");
        // Two stages with one grade each give four rows, a title then a grade for each stage; the
        // second grade has id 8 and school_year 2019, which the grade test checks.
        server.write("V1/App/getGradesByProvinceV2.json", "{\"gradeList\":[{\"name\":\"小学\",\"child\":[{\"id\":\"1\",\"name\":\"一年级\","
                + "\"school_year\":2026}]},{\"name\":\"初中\",\"child\":[{\"id\":\"8\",\"name\":\"初二\",\"school_year\":2019}]}]}");
        server.write("v1/user/edit.json", "{\"result\":\"ok\"}");
        server.write("invite/app/referrer.json", "{\"content\":\"填写邀请人手机号\",\"sGroupId\":\"21007\"}");
        server.write("invite/app/bind.json", "{\"msg\":\"ok\"}");
        server.write("v1/identity/switch/notice.json", "{\"notice\":{\"code\":0}}");
        // tal_mode 2 is the value the role test expects to see stored as the parent role.
        server.write("v1/identity/switch.json", "{\"errcode\":0,\"tal_mode\":2,\"tal_token\":\"tal-3\"}");
        // Logs out so every test begins without a stored user.
        AppBll.getInstance().loginOut(0);
    }

    private static void idle() {
        // Advances the main looper's clock by 600 ms, running every post due within that time,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void waitFor(String path) throws Exception {
        // Polls up to 100 times at 50 ms, about 5 seconds, until the server has recorded a request
        // for the path; it never fails on timeout and leaves that to the test's asserts.
        for (int i = 0; i < 100 && !requested(path); i++) {
            Thread.sleep(50);
            idle();
        }
        // After the request shows, ten more rounds (about half a second) let the reply arrive and
        // the work it posts run before the test checks results.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private boolean requested(String path) {
        // first returns the earliest recorded request for the path, or null when none has come.
        return server.first(path) != null;
    }

    /**
     * Depth-first, in child order: returns the first EditText found, searching inside a group
     * before moving to its next sibling, or null when there is none.
     */
    private static EditText firstEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup && firstEdit((ViewGroup) child) != null) {
                return firstEdit((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void smsLoginFromSplashStoresTheUserAndGoesOnToTheGradePage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // The splash layout's id is looked up by name in the app package, since this module's R
        // doesn't hold it.
        View loginButton = splash.findViewById(splash.getResources().getIdentifier("tv_splash_login", "id", "com.evrirex.parentsmeeting"));
        loginButton.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle();
        View loginBtn = login.findViewById(R.id.fast_login_btn);
        ViewGroup phone = login.findViewById(R.id.fast_login_phone_input);
        ViewGroup code = login.findViewById(R.id.fast_login_auto_code);
        // an empty phone number: no code can be asked for, the login button stays off
        assertFalse(loginBtn.isEnabled());

        firstEdit(phone).setText("13800001234");
        // Child 1 of the code group is the send-code control and child 0 the code field, as this
        // test and the others use them.
        code.getChildAt(1).performClick();
        waitFor("/v1/sms/send");
        // The send-code request body must carry the typed phone number.
        assertTrue(server.first("/v1/sms/send").body, server.first("/v1/sms/send").body.contains("13800001234"));

        ((EditText) code.getChildAt(0)).setText("123456");
        // With a phone number and a six-digit code, the button turns on.
        assertTrue(loginBtn.isEnabled());
        loginBtn.performClick();
        // the agreement is not ticked yet: refused (the page's own message), nothing sent
        idle();
        // The agreement is not ticked, so no sms login request may have reached the server.
        assertFalse(requested("/v1/login/sms"));

        login.findViewById(R.id.fast_login_agreement_btn).performClick();
        idle();
        loginBtn.performClick();
        // The display rule is requested after the sms login and the token call, so waiting for it
        // covers the whole login.
        waitFor("/V1/App/getDisplayRule");

        assertTrue(server.first("/v1/login/sms").body, server.first("/v1/login/sms").body.contains("123456"));
        // The token request must carry the code from the sms login reply (account-code-1), which
        // ties the two calls together.
        assertTrue(server.first("/V1/App/getToken").body, server.first("/V1/App/getToken").body.contains("code=account-code-1"));
        assertTrue(AppBll.getInstance().isAlreadyLogin());
        // The stored student id comes from the token reply's user_id.
        assertEquals("1001", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        Intent grade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The display rule's page list ["grade"] leads the finished login to the grade page.
        assertEquals(AreaGradeActivity.class.getName(), grade.getComponent().getClassName());
    }

    @Test
    public void codeTypedBeforeThePhoneNumberEnablesTheLoginButton() {
        // The login page is built directly, with no starting intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        View loginBtn = login.findViewById(R.id.fast_login_btn);
        ViewGroup code = login.findViewById(R.id.fast_login_auto_code);
        ((EditText) code.getChildAt(0)).setText("123456");
        // a full code but no phone number yet
        assertFalse(loginBtn.isEnabled());
        firstEdit(login.findViewById(R.id.fast_login_phone_input)).setText("13800001234");
        // Typing the phone number second must enable the button as well, so the check also runs
        // when the phone field changes.
        assertTrue(loginBtn.isEnabled());
    }

    @Test
    public void refusedSmsCodeKeepsTheLoginPageAndStoresNoUser() throws Exception {
        // Deleting the sms login reply file leaves that endpoint with no reply, and the login must
        // then fail.
        new File(server.folder(), "v1/login/sms.json").delete();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        splash.findViewById(splash.getResources().getIdentifier("tv_splash_login", "id", "com.evrirex.parentsmeeting")).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        firstEdit(login.findViewById(R.id.fast_login_phone_input)).setText("13800001234");
        ViewGroup code = login.findViewById(R.id.fast_login_auto_code);
        ((EditText) code.getChildAt(0)).setText("000000");
        login.findViewById(R.id.fast_login_agreement_btn).performClick();
        login.findViewById(R.id.fast_login_btn).performClick();
        // Waits for the login request itself, because no token call is expected to follow it.
        waitFor("/v1/login/sms");

        assertFalse(AppBll.getInstance().isAlreadyLogin());
        // With no login reply, the token endpoint must never be asked.
        assertFalse(requested("/V1/App/getToken"));
        assertFalse("the login page closed", login.isFinishing());
    }

    @Test
    public void passwordLoginSendsTheNameAndPasswordAndStoresTheUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // the code page's title bar switches to the password page
        login.findViewById(R.id.tv_login_skip).performClick();
        idle();
        View loginBtn = login.findViewById(R.id.tv_login_btn);
        ((EditText) login.findViewById(R.id.et_login_name)).setText("13800005678");
        ((EditText) login.findViewById(R.id.et_login_type_pwd_number)).setText("abc12345");
        assertTrue(loginBtn.isEnabled());
        login.findViewById(R.id.pwd_login_agreement_brn).performClick();
        loginBtn.performClick();
        waitFor("/V1/App/getDisplayRule");

        String body = server.first("/v1/login/password").body;
        // The password login body must carry both the typed name and the password.
        assertTrue(body, body.contains("13800005678") && body.contains("abc12345"));
        // The token request must carry account-code-2, the code from the password login reply.
        assertTrue(server.first("/V1/App/getToken").body, server.first("/V1/App/getToken").body.contains("code=account-code-2"));
        assertTrue(AppBll.getInstance().isAlreadyLogin());
    }

    /** The page's own views, in the order it adds them (the account pages build theirs in code). */
    private static ViewGroup page(android.app.Activity activity) {
        // The first child of the content view is the page's root; on the account pages the tests
        // find fields by their position among its children.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads started intents in order, skipping any of another class, and builds the first match;
     * skipped intents are gone for later reads, and an AssertionError is thrown if none match.
     */
    private static <T extends android.app.Activity> T next(Class<T> page) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (page.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(page, next).setup().get();
            }
        }
        throw new AssertionError(page.getSimpleName() + " did not open");
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCheck() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        login.findViewById(R.id.tv_login_skip).performClick();
        idle();
        ((EditText) login.findViewById(R.id.et_login_name)).setText("13800005678");
        login.findViewById(R.id.tv_forget_pwd_btn).performClick();

        VerifyIdentityActivity verify = next(VerifyIdentityActivity.class);
        // On the verify page, child 3 is the code group and child 4 the confirm button.
        ViewGroup code = (ViewGroup) page(verify).getChildAt(3);
        code.getChildAt(1).performClick();
        waitFor("/v1/sms/send");
        ((EditText) code.getChildAt(0)).setText("654321");
        page(verify).getChildAt(4).performClick();
        waitFor("/v1/phone/check");
        // The phone check body must carry the code typed on the verify page.
        assertTrue(server.first("/v1/phone/check").body, server.first("/v1/phone/check").body.contains("654321"));

        ResetPwdActivity reset = next(ResetPwdActivity.class);
        firstEdit(page(reset)).setText("newpass123");
        page(reset).getChildAt(2).performClick();
        waitFor("/v1/password/reset");
        String body = server.first("/v1/password/reset").body;
        // The reset body must join the tag-9 from the phone check reply, the new password and the
        // number typed back on the login page, so the number is carried through the verify page to
        // the reset page.
        assertTrue(body, body.contains("tag-9") && body.contains("newpass123") && body.contains("13800005678"));
        // A successful reset closes the reset page.
        assertTrue(reset.isFinishing());
    }

    @Test
    public void settingsBindAPhoneNumberWithItsCode() throws Exception {
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bundle bundle = new Bundle();
        // from 3 starts the page as the settings' account item does.
        bundle.putInt("from", 3);
        // as the settings' account item opens it for an account with no number
        EvriRexRouter.startModule(from, "/fusionlogin/setphonenumber", bundle);
        BindingPhoneNumActivity bind = next(BindingPhoneNumActivity.class);
        firstEdit(page(bind)).setText("13900001111");
        // On the binding page, child 2 is the code group and child 3 the confirm button.
        ViewGroup code = (ViewGroup) page(bind).getChildAt(2);
        code.getChildAt(1).performClick();
        waitFor("/v1/sms/send");
        ((EditText) code.getChildAt(0)).setText("112233");
        page(bind).getChildAt(3).performClick();
        waitFor("/v1/phone/bind");
        String body = server.first("/v1/phone/bind").body;
        // The bind body must carry both the new number and its code.
        assertTrue(body, body.contains("13900001111") && body.contains("112233"));
        assertTrue(bind.isFinishing());
    }

    /** The pages a login goes on to, as the login starts them with the display rule's page list. */
    private static void loginProcess(String... pages) {
        // init with the page list and "1", then next, starts the first page in the list.
        ProcessEntity process = new ProcessEntity();
        process.pageList = java.util.Arrays.asList(pages);
        LoginProcessController.getInstance().init(process, "1").next();
    }

    private AreaGradeActivity gradePage() throws Exception {
        // Grade comes first and invite second, so leaving the grade page must open the invite
        // page.
        loginProcess("grade", "invite");
        AreaGradeActivity grade = next(AreaGradeActivity.class);
        // Waits until the grade page has asked for its grade list.
        waitFor("/V1/App/getGradesByProvinceV2");
        return grade;
    }

    @Test
    public void gradePageListsTheServersGradesAndSavesTheChosenOne() throws Exception {
        AreaGradeActivity grade = gradePage();
        RecyclerView list = grade.findViewById(R.id.rcl_grade_area);
        // Measures at 1080 wide and up to 1920 tall, then lays out, so the RecyclerView creates
        // its row views; without layout getChildAt has no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // two stages, each a title row and its grades
        assertEquals(4, list.getAdapter().getItemCount());
        // Child 3 is the second stage's grade row, which is "初二".
        TextView second = list.getChildAt(3).findViewById(R.id.tv_grade);
        assertEquals("初二", second.getText().toString());
        second.performClick();
        idle();
        grade.findViewById(R.id.tv_next_setp).performClick();
        waitFor("/v1/user/edit");
        // The edit request must carry the chosen grade's school_year, 2019.
        assertTrue(server.first("/v1/user/edit").body, server.first("/v1/user/edit").body.contains("school_year=2019"));
        // the process's next page follows
        next(InvitePersonActivity.class);
        // After saving, the stored grade code is the chosen grade's id, 8.
        assertEquals("8", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
    }

    @Test
    public void cityPickedFromTheGradePageReloadsItsGrades() throws Exception {
        AreaGradeActivity grade = gradePage();
        grade.findViewById(R.id.tv_area_city).performClick();
        // The city row opens the city list for a result.
        Intent pick = shadowOf(grade).getNextStartedActivityForResult().intent;
        assertEquals(AreaListActivity.class.getName(), pick.getComponent().getClassName());
        AreaListActivity cities = Robolectric.buildActivity(AreaListActivity.class, pick).setup().get();
        RecyclerView list = cities.findViewById(R.id.rcl_area);
        // Polls until the city list has loaded, up to about 5 seconds.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // Lays the list out so row views exist before getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        TextView city = list.getChildAt(0).findViewById(R.id.tv_name);
        String name = city.getText().toString();
        city.performClick();
        assertTrue(cities.isFinishing());
        // Hands the city page's result code and intent back to the grade page, as the system would
        // when the picker finishes.
        shadowOf(grade).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        AppServer.Request again = null;
        for (int i = 0; i < 100 && again == null; i++) {
            Thread.sleep(50);
            idle();
            List<AppServer.Request> asked = server.getRequests();
            // Scans only the requests after the first grade request and keeps the last matching
            // one, so a reload counts and the first load does not.
            for (AppServer.Request request : asked.subList(asked.indexOf(server.first("/V1/App/getGradesByProvinceV2")) + 1, asked.size())) {
                again = request.path.equals("/V1/App/getGradesByProvinceV2") ? request : again;
            }
        }
        assertEquals(name, ((TextView) grade.findViewById(R.id.tv_area_city)).getText().toString());
        CityEntity picked = (CityEntity) shadowOf(cities).getResultIntent().getSerializableExtra("cityResult");
        // The reload body must carry the picked city's province id as a parameter value.
        assertTrue(again.body, again.body.contains("=" + picked.getProvinceId()));
    }

    @Test
    public void invitePageShowsTheOfferAndBindsTheInvitersNumberThenHomeOpens() throws Exception {
        loginProcess("invite");
        InvitePersonActivity invite = next(InvitePersonActivity.class);
        waitFor("/invite/app/referrer");
        // The invite page shows the content text from the referrer reply.
        assertEquals("填写邀请人手机号", ((TextView) invite.findViewById(R.id.tv_invite_discount_text)).getText().toString());
        firstEdit((ViewGroup) invite.findViewById(R.id.pie_invite_person)).setText("13700002222");
        invite.findViewById(R.id.tv_invite_person_btn).performClick();
        waitFor("/invite/app/bind");
        String body = server.first("/invite/app/bind").body;
        // The bind body must carry the typed inviter number and the sGroupId 21007 from the
        // referrer reply.
        assertTrue(body, body.contains("13700002222") && body.contains("21007"));
        // Home is the next page after invite, the last page in the process list.
        next(HomeV2Activity.class);
        assertTrue(invite.isFinishing());
    }

    @Test
    public void settingsSwitchTheRoleToParent() throws Exception {
        // Logs the account session in, so settings shows the account items and the switch calls
        // run as a logged-in user.
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView items = settings.findViewById(com.evrirex.parentsmeeting.modules.personals.R.id.rv_settings_list);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, items.getMeasuredWidth(), items.getMeasuredHeight());
        for (int i = 0; i < items.getChildCount(); i++) {
            // Clicks every row that has a TextView reading exactly "身份切换".
            if (hasText(items.getChildAt(i), "身份切换")) {
                items.getChildAt(i).performClick();
            }
        }
        ChangeRoleActivity role = next(ChangeRoleActivity.class);
        role.findViewById(R.id.role_parent).performClick();
        role.findViewById(R.id.change_role).performClick();
        waitFor("/v1/identity/switch");
        // The switch notice is asked before the switch itself.
        assertTrue(requested("/v1/identity/switch/notice"));
        // The switch body is only checked for the character "2".
        assertTrue(server.first("/v1/identity/switch").body, server.first("/v1/identity/switch").body.contains("2"));
        // The switch reply's tal_mode 2 is stored as the parent role.
        assertTrue(UserBll.getInstance().getMyUserInfoEntity().isParentRole());
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView know = notice.findViewById(R.id.tv_know);
        assertEquals("我知道了", know.getText().toString());
        know.performClick();
        // Clicking the notice's button closes the dialog.
        assertFalse(notice.isShowing());
    }

    /**
     * A TextView is compared by its exact text (an EditText counts, being a TextView); a group is
     * searched depth-first over its children; any other view returns false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
