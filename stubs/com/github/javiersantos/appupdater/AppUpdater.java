// Stand-in for the AppUpdater library (not served here). start() reads {"latestVersion", "url"}
// from the JSON address and shows an update dialog when that version is newer than the installed
// one. A failed request shows nothing.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

import org.json.JSONObject;

/**
 * Fetches the update JSON with Volley and compares the dotted version numbers part by part as
 * integers, so a missing part counts as 0. In this stub, setDisplay and setUpdateFrom ignore their
 * arguments, so it always reads JSON and always shows a dialog; the library honours the chosen
 * Display and UpdateFrom.
 */
public class AppUpdater {
    private static RequestQueue queue = null;
    private final Context context;
    private String json = null;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setUpdateJSON(String json) {
        this.json = json;
        return this;
    }

    public void start() {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        queue.add(new StringRequest(Request.Method.GET, json, response -> {
            try {
                JSONObject update = new JSONObject(response);
                String latest = update.getString("latestVersion");
                String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (newer(latest, installed)) {
                    new AlertDialog.Builder(context)
                            .setTitle("Update available")
                            .setMessage("Version " + latest + " is available.")
                            .setPositiveButton("Update", (dialog, which) -> context.startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(update.optString("url")))))
                            .setNegativeButton("Later", null)
                            .show();
                }
            } catch (Exception ignored) {
            }
        }, error -> { }));
    }

    static boolean newer(String latest, String installed) {
        String[] a = latest.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
