package com.mirator.omofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import apistub.ApiServer;

import org.junit.Test;

public class AccountTest extends AppTest {

    @Test
    public void launchSignedOutOpensTheLoginChoices() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals(ActionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchSignedInOpensTheDashboard() {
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
        waitFor(login::isFinishing);
        assertEquals("Ravi Kumar", context().getSharedPreferences("MatkaUser.xml", 0).getString("name", null));
        assertEquals("9876543210", context().getSharedPreferences("MatkaUser.xml", 0).getString("mobile", null));
        assertTrue(ApiServer.state.tokens.containsKey(context().getSharedPreferences("MatkaUser.xml", 0).getString("token", null)));
        follow(login, DashboardActivity.class);
    }
}
