/*
 * Shows the signed-out start screen with two buttons: one opens LoginActivity, the other opens
 * OtpActivity with roleOTP "reset" for a forgotten password. It keeps itself in a static field so
 * LoginActivity can finish it once a sign-in succeeds.
 */
package com.mirator.omofficial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirator.utils.CustomActivity;

/**
 * The entry for a signed-out user: log in, or reset a forgotten password.
 */
public class ActionActivity extends CustomActivity {

    public static ActionActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        instance = this;

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActionActivity.this, LoginActivity.class));
            }
        });

        findViewById(R.id.forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActionActivity.this, OtpActivity.class);
                intent.putExtra("roleOTP", "reset");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this screen, so a newer copy set in its own onCreate
        // is not wiped when an older one is destroyed.
        if (instance == this) instance = null;
    }
}
