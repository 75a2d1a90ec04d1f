/*
 * Lets the user set a new password for a phone number handed in through intent extras, or change
 * it when the extra type is "changepass". onCreate reads those extras, relabels the screen for the
 * change case, wires the listeners and calls loadPhone, which fetches a contact number and shows
 * it in a row that opens the dialer. Submitting checks the two password fields and POSTs the new
 * password with the phone number; on success it goes to login and finishes ActionActivity when one
 * is registered. Requests are tagged with this activity so that onDestroy can cancel them.
 */
package com.mirator.omofficial;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirator.utils.CustomActivity;
import com.mirator.utils.Utility;
import com.mirator.utils.Validator;
import com.mirator.views.CustomEditText;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends CustomActivity implements View.OnFocusChangeListener {

    Toolbar toolbar = null;
    CustomEditText edt_fpassword = null;
    CustomEditText edt_password = null;
    Button reset = null;
    RequestQueue requestQueue = null;
    LinearLayout mobcontainer = null;
    TextView mobileno = null;
    /**
     * Contact number from loadPhone's response, which is also when the dial row is made visible.
     */
    String phone = null;
    TextView loginNow = null;
    /**
     * True only when the launching intent carried extras; submitForm refuses to send anything
     * while it is false.
     */
    boolean extras = false;
    /**
     * Phone number sent to the server as "secretm"; it is replaced by the "validatedPhone" extra
     * when extras exist.
     */
    String mobileNum = "";
    /**
     * Defaults to "reset"; the value "changepass" changes the labels and makes the loginNow link
     * go to the dashboard instead of login.
     */
    String type = "reset";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Both values are taken from the intent only when it has extras, so the defaults above
        // apply otherwise.
        if (getIntent().getExtras() != null) {
            extras = true;
            mobileNum = getIntent().getStringExtra("validatedPhone");
            type = getIntent().getStringExtra("type");
        }
        edt_fpassword = findViewById(R.id.edt_fpassword);
        edt_password = findViewById(R.id.edt_password);
        reset = findViewById(R.id.btn_login);
        mobcontainer = findViewById(R.id.mob_container);
        mobileno = findViewById(R.id.mobno);
        loginNow = findViewById(R.id.loginNow);
        if (type.equals("changepass")) {
            toolbar.setTitle("Change Password");
            reset.setText("Change password");
            loginNow.setText("Back to dashboard");
        }
        mobcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent dial = new Intent(Intent.ACTION_DIAL);
                dial.setData(Uri.parse("tel:"+phone));
                startActivity(dial);
            }
        });
        loginNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = null;
                // The link target follows type, matching the label set above, and this screen is
                // finished in either case.
                if (type.equals("changepass")) i = new Intent(ForgetActivity.this, DashboardActivity.class);
                else i = new Intent(ForgetActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
        // Both fields report focus changes, but onFocusChange only acts on edt_password.
        edt_fpassword.setOnFocusChangeListener(this);
        edt_password.setOnFocusChangeListener(this);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        loadPhone();


    }
    private void loadPhone() {
        // The whole response body is used as the phone number, with no parsing.
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.api_url) + "/mobile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String phone) {
                ForgetActivity.this.phone =  phone;
                mobileno.setText(ForgetActivity.this.phone);
                mobcontainer.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any request error the dial row is hidden.
                mobcontainer.setVisibility(View.GONE);
            }
        });
        // Tagged with the activity so requests can be cancelled by tag.
        request.setTag(this);
        RequestQueue rq = Utility.getRequestQueue(this);
        rq.add(request);
    }
    private void submitForm() {
        if (extras) {
            // The dialog is not cancelable and is shown before validation, so each branch below
            // must dismiss it.
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setCancelable(false);
            progress.setMessage("Processing...");
            progress.show();
            // Spaces in the entered passwords are replaced with "%20" before being sent.
            final String fpassword = edt_fpassword.getText().toString().replace(" ", "%20");
            final String cpassword = edt_password.getText().toString().replace(" ", "%20");
            // Validator.validateBothPass gets both fields; when it fails, the dialog is closed and
            // the not_matched message is shown.
            if (Validator.validateBothPass(edt_fpassword, edt_password)) {
                StringRequest resetRequest = new StringRequest(Request.Method.POST, getString(R.string.api_url) + "/reset.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        // Success is detected by the substring "success" anywhere in the body; any
                        // other body is shown to the user in the error dialog.
                        if (response.contains("success")) {
                            Toast.makeText(ForgetActivity.this, getString(R.string.reset_done), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ForgetActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            // ActionActivity.instance is a static reference, so the earlier screen
                            // in the flow is closed too when it is still alive.
                            if (ActionActivity.instance != null) ActionActivity.instance.finish();
                        } else {
                            new AlertDialog.Builder(ForgetActivity.this).setTitle(R.string.error)
                                    .setMessage("Password reset is unsuccessful. Please try again later. " + response)
                                    .setCancelable(true)
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    }).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network check picks the message: no_networ when offline, generic_error
                        // for any other failure.
                        if (!Utility.isNetworkAvailable(ForgetActivity.this)) Toast.makeText(ForgetActivity.this, getString(R.string.no_networ), Toast.LENGTH_SHORT).show();
                        else Toast.makeText(ForgetActivity.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                        progress.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("secretp", fpassword);
                        params.put("secretm", mobileNum);
                        return params;
                    }
                };
                resetRequest.setTag(this);
                // Kept in the field so onDestroy can cancel this request; it is assigned only
                // here, so it stays null until a reset is submitted.
                requestQueue = Utility.getRequestQueue(this);
                requestQueue.add(resetRequest);
            } else {
                progress.dismiss();
                Toast.makeText(this, getString(R.string.not_matched), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.invalid_run), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity on the stored queue; it is skipped while
        // requestQueue is null.
        if (requestQueue != null) requestQueue.cancelAll(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the exit animation after the default back handling finishes the activity.
        overridePendingTransition(R.anim.trans_right_in,  R.anim.trans_right_out);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only edt_password has a case: it is checked with Validator.validatePass when it loses
        // focus.
        int id = v.getId();
        switch (id) {
            case R.id.edt_password:
                if (!hasFocus) {
                    Validator.validatePass(edt_password);
                }
                break;
        }
    }
}
