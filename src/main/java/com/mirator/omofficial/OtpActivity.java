/*
 * Runs a two-step code check: sendOtp asks sendotp.php to send a code to the number in the mobile
 * field, and verifyOtp sends that number with the typed code to verifyotp.php. On success the
 * "validate" role only confirms with a toast, while any other role opens ForgetActivity with the
 * verified number and the role as its type. The screen finishes after a successful check in either
 * case. A caller can prefill the number through the mobNo extra.
 */
package com.mirator.omofficial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.mirator.utils.CustomActivity;
import com.mirator.utils.Validator;
import com.mirator.views.CustomEditText;

import org.json.JSONObject;

/**
 * Proves the user holds the mobile number with a code sent to it. roleOTP says what follows:
 * "validate" marks the number validated, "changepass" and "reset" go on to a new password.
 */
public class OtpActivity extends CustomActivity {

    CustomEditText edt_mobile = null;
    CustomEditText edt_otp = null;
    /**
     * Overwritten in onCreate by the roleOTP extra; if that extra is absent the field becomes null
     * and the equals calls throw, so every caller must pass it.
     */
    String role = "validate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        role = getIntent().getStringExtra("roleOTP");
        // Any role other than "validate" and "changepass", such as "reset", gets the
        // forgotten-password title.
        setToolbar(role.equals("validate") ? "Verify Mobile" : role.equals("changepass") ? "Change Password" : getString(R.string.forgot_password));

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_otp = findViewById(R.id.edt_otp);
        if (getIntent().getStringExtra("mobNo") != null) edt_mobile.setText(getIntent().getStringExtra("mobNo"));

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOtp();
            }
        });

        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyOtp();
            }
        });
    }

    private void sendOtp() {
        // The check always returns false: its outcome is the field's error.
        Validator.isValidPhoneNumber(edt_mobile);
        // Stops when the check left an error on the field, so no code is requested for a malformed
        // number.
        if (edt_mobile.getError() != null) return;

        call(Request.Method.GET, getString(R.string.api_url) + "/sendotp.php?mobile=" + edt_mobile.getText(), null, getString(R.string.error_in_otp), new Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                Toast.makeText(OtpActivity.this, getString(R.string.otp_sent), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void verifyOtp() {
        // Only the code field is checked here; the number goes as typed, and it is held final so
        // the same value is sent to ForgetActivity.
        final String mobile = edt_mobile.getText().toString();
        if (edt_otp.getText().toString().isEmpty()) {
            edt_otp.setError("Enter the code sent to your mobile.");
            return;
        }

        call(Request.Method.GET, getString(R.string.api_url) + "/verifyotp.php?mobile=" + mobile + "&otp=" + edt_otp.getText(), null, getString(R.string.error_in_otp), new Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                if (role.equals("validate")) {
                    Toast.makeText(OtpActivity.this, getString(R.string.validated), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(OtpActivity.this, ForgetActivity.class);
                    intent.putExtra("validatedPhone", mobile);
                    intent.putExtra("type", role);
                    startActivity(intent);
                }
                // Finishing after ForgetActivity starts means Back from the new-password screen
                // skips this one.
                finish();
            }
        });
    }
}
