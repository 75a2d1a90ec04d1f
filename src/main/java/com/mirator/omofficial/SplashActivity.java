package com.mirator.omofficial;

import android.content.Intent;
import android.os.Bundle;

import com.mirator.utils.CustomActivity;

/**
 * The launcher: a signed-in user goes to the dashboard, anyone else to the login choices.
 */
public class SplashActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = getSharedPreferences("MatkaUser.xml", 0).getString("token", null);
        startActivity(new Intent(this, token == null ? ActionActivity.class : DashboardActivity.class));
        finish();
    }
}
