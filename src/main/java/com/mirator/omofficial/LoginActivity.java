/*
 * Checks the username and password fields, posts them to login.php, and on success saves token,
 * name, username and mobile in MatkaUser.xml. It then opens the dashboard and closes both this
 * screen and the signed-out start screen. A failed check stops before any request is made; the
 * login error text is what call is given for a failed request.
 */
package com.mirator.omofficial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.mirator.utils.CustomActivity;
import com.mirator.utils.Validator;
import com.mirator.views.CustomEditText;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user in and keeps the session in MatkaUser.xml.
 */
public class LoginActivity extends CustomActivity {

    CustomEditText edt_username = null;
    CustomEditText edt_password = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolbar(getString(R.string.login));

        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
    }

    private void submitForm() {
        // Both fields are checked, so each shows its own state; they return true on an error.
        boolean nameError = Validator.validateName(edt_username);
        boolean passError = Validator.validatePass(edt_password);
        if (nameError || passError) return;

        Map<String, String> params = new HashMap<>();
        params.put("username", edt_username.getText().toString());
        // Spaces go as %20, the form ForgetActivity sets a new password in.
        params.put("password", edt_password.getText().toString().replace(" ", "%20"));

        call(Request.Method.POST, getString(R.string.api_url) + "/login.php", params, getString(R.string.error_in_login), new Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                // The user's details sit under the reply's message object; optString gives ""
                // rather than null for any missing key.
                JSONObject user = reply.optJSONObject("message");
                SharedPreferences.Editor editor = getSharedPreferences("MatkaUser.xml", 0).edit();
                editor.putString("token", user.optString("token"));
                editor.putString("name", user.optString("name"));
                editor.putString("username", user.optString("username"));
                // A JSON null mobile is saved as a real null, because optString would turn it into
                // the text "null"; later screens read a missing mobile as no known number.
                editor.putString("mobile", user.isNull("mobile") ? null : user.optString("mobile"));
                // commit writes synchronously, so the session is on disk before the dashboard
                // starts and reads it.
                editor.commit();

                startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                // Finishing the start screen as well means Back from the dashboard does not lead
                // to the sign-in choices.
                if (ActionActivity.instance != null) ActionActivity.instance.finish();
                finish();
            }
        });
    }
}
