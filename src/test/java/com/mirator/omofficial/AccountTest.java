/*
 * Drives the signed-out and account screens end to end under Robolectric against the ApiServer
 * stub, whose state holds users, tokens and logged codes. Each test starts a screen, then types
 * and clicks through helpers from AppTest. It follows the next started activity and waits for
 * replies, toasts or dialogs before checking MatkaUser.xml or the stub's state. The tests cover
 * launch routing, sign-in with its field checks and server errors, forgotten and changed passwords
 * through a code check, the missing-mobile logout, mobile verification and the profile.
 */
package com.mirator.omofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.mirator.views.CustomEditText;

import apistub.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

    @Test
    public void launchSignedOutOpensTheLoginChoices() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // With no token saved, the splash must start the login choices and finish itself.
        assertEquals(ActionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchSignedInOpensTheDashboard() {
        // After signIn, the splash must take the dashboard branch instead.
        signIn("player1");
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInSavesTheSessionAndOpensTheDashboard() {
        ActionActivity action = start(ActionActivity.class, new Intent());
        click(action, R.id.btn_login);
        LoginActivity login = follow(action, LoginActivity.class);
        setText(login, R.id.edt_username, "player1");
        setText(login, R.id.edt_password, "secret1");
        click(login, R.id.btn_login);
        // The login reply arrives asynchronously, so the test waits for the screen to finish
        // before reading the saved session.
        waitFor(login::isFinishing);
        assertEquals("Ravi Kumar", context().getSharedPreferences("MatkaUser.xml", 0).getString("name", null));
        assertEquals("9876543210", context().getSharedPreferences("MatkaUser.xml", 0).getString("mobile", null));
        // The saved token must be one the stub issued, tying the stored session to this sign-in.
        assertTrue(ApiServer.state.tokens.containsKey(context().getSharedPreferences("MatkaUser.xml", 0).getString("token", null)));
        follow(login, DashboardActivity.class);
    }

    @Test
    public void shortNameOrPasswordShowsTheFieldError() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // "abc" has three characters, one under the name check's minimum of four, while the
        // password is valid, so only the username field carries an error.
        setText(login, R.id.edt_username, "abc");
        setText(login, R.id.edt_password, "secret1");
        click(login, R.id.btn_login);
        assertEquals("Name should be 4 to 30 characters long.", ((CustomEditText) login.findViewById(R.id.edt_username)).getError().toString());
        assertNull(((CustomEditText) login.findViewById(R.id.edt_password)).getError());
        setText(login, R.id.edt_username, "player1");
        // Now the password has three characters, under its four-character minimum, and the screen
        // must stay open.
        setText(login, R.id.edt_password, "abc");
        click(login, R.id.btn_login);
        assertEquals("Password should not be less than 4 characters long.", ((CustomEditText) login.findViewById(R.id.edt_password)).getError().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        setText(login, R.id.edt_username, "player1");
        setText(login, R.id.edt_password, "wrong-one");
        click(login, R.id.btn_login);
        // The server's reason appears in a dialog ending with its numbered message, and no token
        // may be saved.
        waitFor(() -> dialogText().endsWith("1. Wrong username or password."));
        assertNull(context().getSharedPreferences("MatkaUser.xml", 0).getString("token", null));
    }

    /** Sends the code to the mobile, then enters the one the stand-in logged. */
    static void verify(OtpActivity otp, String mobile, String code) {
        setText(otp, R.id.edt_mobile, mobile);
        click(otp, R.id.btn_send);
        waitForToast(otp.getString(R.string.otp_sent));
        // A null code means the one the stub logged for this mobile; passing a code lets a test
        // send a wrong one.
        setText(otp, R.id.edt_otp, code == null ? ApiServer.state.otps.get(mobile) : code);
        click(otp, R.id.btn_verify);
    }

    @Test
    public void forgotPasswordSetsANewPasswordForTheNextSignIn() {
        ActionActivity action = start(ActionActivity.class, new Intent());
        click(action, R.id.forgot);
        OtpActivity otp = follow(action, OtpActivity.class);
        verify(otp, "9876543210", null);
        waitFor(otp::isFinishing);
        ForgetActivity forget = follow(otp, ForgetActivity.class);
        // The password holds spaces, which LoginActivity sends as %20, so the sign-in at the end
        // checks that both screens encode them alike.
        setText(forget, R.id.edt_fpassword, "green tea 7");
        setText(forget, R.id.edt_password, "green tea 8");
        click(forget, R.id.btn_login);
        // Mismatched entries are refused with the not-matched toast straight away, with no
        // waiting.
        assertEquals(forget.getString(R.string.not_matched), toast());
        setText(forget, R.id.edt_password, "green tea 7");
        click(forget, R.id.btn_login);
        waitForToast(forget.getString(R.string.reset_done));
        // After a reset, the signed-out start screen is finished and a login screen is started
        // from ForgetActivity.
        assertTrue(action.isFinishing());
        LoginActivity login = follow(forget, LoginActivity.class);
        setText(login, R.id.edt_username, "player1");
        setText(login, R.id.edt_password, "green tea 7");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertNotNull(context().getSharedPreferences("MatkaUser.xml", 0).getString("token", null));
    }

    @Test
    public void changePasswordFromTheDrawer() {
        signIn("player1");
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_password, 0);
        OtpActivity otp = follow(dashboard, OtpActivity.class);
        assertEquals("9876543210", text(otp, R.id.edt_mobile));
        verify(otp, "9876543210", null);
        waitFor(otp::isFinishing);
        // Built by hand so the test can pause and stop it right after the click, checking that the
        // change and its toast still complete once the screen has left.
        ActivityController<ForgetActivity> leaving = Robolectric.buildActivity(ForgetActivity.class, shadowOf(otp).getNextStartedActivity()).setup();
        ForgetActivity forget = leaving.get();
        assertEquals("Change password", text(forget, R.id.btn_login));
        setText(forget, R.id.edt_fpassword, "changed1");
        setText(forget, R.id.edt_password, "changed1");
        forget.findViewById(R.id.btn_login).performClick();
        leaving.pause().stop();
        waitForToast(forget.getString(R.string.reset_done));
        // The stub's user must now hold the new password.
        assertEquals("changed1", ApiServer.state.users.get("player1").password);
    }

    @Test
    public void changePasswordWithoutASavedMobileOffersLogOut() {
        signIn("player1");
        // Without a saved mobile, the change-password item shows a legacy-login dialog instead of
        // the code screen; its positive button must finish the dashboard and clear the token.
        context().getSharedPreferences("MatkaUser.xml", 0).edit().remove("mobile").commit();
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_password, 0);
        idle();
        AlertDialog legacy = (AlertDialog) dialog();
        assertTrue(dialogText().startsWith("Legacy login"));
        legacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dashboard.isFinishing());
        assertNull(context().getSharedPreferences("MatkaUser.xml", 0).getString("token", null));
    }

    @Test
    public void verifyingTheMobileHidesTheWarning() {
        signIn("player1");
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());
        View warning = dashboard.findViewById(R.id.mob_warning);
        waitFor(() -> warning.getVisibility() == View.VISIBLE);
        warning.performClick();
        OtpActivity otp = follow(dashboard, OtpActivity.class);
        // Picks whichever of the two codes differs from the logged one, so the first attempt
        // always fails.
        verify(otp, "9876543210", "000000".equals(ApiServer.state.otps.get("9876543210")) ? "111111" : "000000");
        waitFor(() -> dialogText().endsWith("1. Wrong code."));
        assertFalse(otp.isFinishing());
        verify(otp, "9876543210", null);
        waitForToast(otp.getString(R.string.validated));
        assertTrue(otp.isFinishing());
        // The stub records the number as validated, and a fresh dashboard then hides the warning
        // once its content is visible.
        assertEquals(1, ApiServer.state.users.get("player1").validated);
        DashboardActivity again = start(DashboardActivity.class, new Intent());
        waitFor(() -> again.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.mob_warning).getVisibility());
    }

    @Test
    public void profileShowsTheUsersDetails() {
        signIn("player1");
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        ProfileActivity profile = follow(dashboard, ProfileActivity.class);
        // Points arrive only with the points.php reply, so the test waits for them before checking
        // the full text, whose first two lines come from the saved session.
        waitFor(() -> text(profile, R.id.text).contains("Points: 5000"));
        assertTrue(text(profile, R.id.text).startsWith("Name: Ravi Kumar\nUsername: player1\nMobile: 9876543210\nEmail: ravi@example.com"));
    }
}
