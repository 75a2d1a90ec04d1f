/*
 * Runs the add-funds checkout inside a WebView. onCreate reads the amount and user details from
 * the launching intent's extras and loads the payment page with them in its query. A progress
 * dialog follows page loading. A load error blanks the page and offers a retry that restarts the
 * activity with the same intent. The hide panel, which holds the statement and refresh buttons,
 * appears only on finished pages whose URL contains verifyom.php. Statement opens the full bid
 * history, and refresh opens the dashboard.
 */
package com.mirator.omofficial;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class AddFund extends AppCompatActivity {

    WebView wv;
    LinearLayout hide = null;
    Button refresh = null, statement = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfund);
        // getExtras returns null when the intent carries no extras, so callers must always supply
        // them. A missing amount reads as 0.
        Bundle bundle = this.getIntent().getExtras();
        int amount = bundle.getInt("amount");
        String username = bundle.getString("username");
        String mobile = bundle.getString("mobile");
        String userid = bundle.getString("userid");
        String email = bundle.getString("email");
        wv = findViewById(R.id.webview);
        hide = findViewById(R.id.hide);
        refresh = findViewById(R.id.refresh);
        statement = findViewById(R.id.statement);
        wv.clearCache(true);
        // Color 0 is fully transparent, so the layout behind the WebView shows until the page
        // paints.
        wv.setBackgroundColor(0);
        wv.getSettings().setJavaScriptEnabled(true);
        // The panel stays hidden until onPageFinished sees a URL that matches verifyom.php.
        hide.setVisibility(View.GONE);

        wv.setWebChromeClient(new WebChromeClient() {
            // One dialog per load cycle: it is created on the first progress callback, then
            // dismissed and cleared at 100 so the next load makes a new one.
            private ProgressDialog mProgress;

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (mProgress == null) {
                    mProgress = new ProgressDialog(AddFund.this);
                    mProgress.show();
                }
                mProgress.setMessage("Loading...");
                mProgress.setCanceledOnTouchOutside(false);

                if (progress == 100) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });

        // The amount is an int and needs no encoding. The string fields go through Uri.encode, so
        // a space or an ampersand in a name cannot split the query.
        wv.loadUrl("https://payment.fundportal.example/payom.php?checkout=automatic&userid="+Uri.encode(userid)+"&ammount="+amount+"&mobile="+Uri.encode(mobile)+"&username="+Uri.encode(username)+"&email="+Uri.encode(email));
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    view.stopLoading();
                } catch (Exception e) { }

                // The view steps back first and then loads a blank page, so the WebView's own
                // error page does not show under the dialog.
                if (view.canGoBack()) {
                    view.goBack();
                }

                view.loadUrl("about:blank");
                AlertDialog alertDialog = new AlertDialog.Builder(AddFund.this).create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage("Check your internet connection and try again.");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Try Again",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing and restarting with the same intent recreates the
                                // activity with its original extras, which reloads the checkout
                                // from scratch.
                                AddFund.this.finish();
                                AddFund.this.startActivity(getIntent());
                            }
                        });
                alertDialog.show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The match can occur anywhere in the URL, including the query. Every other page
                // hides the panel again, e.g. after navigating away.
                if (url.contains("verifyom.php")) {
                    hide.setVisibility(View.VISIBLE);
                }
                else {
                    hide.setVisibility(View.GONE);
                }
            }
        });

        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFund.this, allBidHistoryActivity.class);
                intent.putExtra("type", "all");
                // Opened on top of this activity, so Back returns to the checkout.
                AddFund.this.startActivity(intent);
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the dashboard without finishing this activity, so the checkout stays in
                // the back stack.
                Intent intent = new Intent(AddFund.this, DashboardActivity.class);
                AddFund.this.startActivity(intent);
            }
        });
    }
}
