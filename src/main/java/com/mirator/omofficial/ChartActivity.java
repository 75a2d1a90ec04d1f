/*
 * Shows panel charts in a zoomable WebView and passes the allstar intent extra as a query value. A
 * progress dialog tracks page loading. Load errors swap in an error page bundled in assets. Back
 * walks the page history before it closes the activity.
 */
package com.mirator.omofficial;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ChartActivity extends AppCompatActivity {
    WebView wv;
    Toolbar toolbar = null;
    String game = null;
    TextView date = null;
    /**
     * Kept as a field so that onDestroy can dismiss a dialog left open by an unfinished load. Null
     * means no load is in progress.
     */
    private ProgressDialog mProgress;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        // The extra is appended to the URL without encoding, so a missing extra makes the query
        // read allstar=null.
        String allStar = getIntent().getStringExtra("allstar");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Panel Charts");
        wv = findViewById(R.id.webview);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.clearCache(true);
        wv.setBackgroundColor(0);
        // Pinch zoom is enabled, while the on-screen zoom buttons are hidden.
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (mProgress == null) {
                    mProgress = new ProgressDialog(ChartActivity.this);
                    mProgress.show();
                }
                mProgress.setMessage("Loading...");
                mProgress.setCanceledOnTouchOutside(false);

                // At 100 the dialog is dismissed and cleared, so the next navigation creates a
                // fresh one.
                if (progress == 100) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });

        wv.loadUrl("https://panelcharts.example/panel-record/all-satta-matka-panel-chart-record.php?allstar="+allStar);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with a local asset page, which needs no network to
                // show.
                view.loadUrl("file:///android_asset/myerrorpage.html");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity is destroyed mid-load, so it does not
        // outlive its window.
        if (mProgress != null) mProgress.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back, go back in the web history if possible, otherwise close the activity
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
        if (wv.canGoBack()) {
        wv.goBack();
        }
        else {
        finish();
        }
        // Returning true marks the key as handled, so the system does not also close the activity.
        return true;
        }
        // Any other key goes to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

}
