// Stand-in for the RateThisApp library (not served here). It counts launches and the days since
// the first launch, and shows the rate dialog once, when either count of the Config is met.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the first-launch time and a launch count in SharedPreferences, then shows the dialog once
 * either threshold of the Config is met.
 */
public class RateThisApp {
    public static final String PREFS = "RateThisApp";
    private static Config config = new Config(7, 10);
    private static Callback callback = null;

    public static class Config {
        final int installDays, launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        prefs.edit()
                .putLong("install_date", prefs.getLong("install_date", System.currentTimeMillis()))
                .putInt("launch_times", prefs.getInt("launch_times", 0) + 1)
                .apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        long days = (System.currentTimeMillis() - prefs.getLong("install_date", System.currentTimeMillis())) / 86400000L;
        if (prefs.getBoolean("shown", false) || (days < config.installDays && prefs.getInt("launch_times", 0) < config.launchTimes)) {
            return false;
        }
        // The stub marks the dialog as shown before any button is pressed, so even "Later" never
        // brings it back, unlike the library, where "Later" lets it ask again.
        prefs.edit().putBoolean("shown", true).apply();
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    if (callback != null) callback.onYesClicked();
                })
                .setNegativeButton("No, thanks", (dialog, which) -> {
                    if (callback != null) callback.onNoClicked();
                })
                .setNeutralButton("Later", (dialog, which) -> {
                    if (callback != null) callback.onCancelClicked();
                })
                .show();
        return true;
    }
}
