/*
 * Shows the settings screen and puts MyPreferenceFragment's instance into the container through a
 * platform fragment transaction, replacing whatever the container held.
 */
package com.mirator.omofficial;

import android.os.Bundle;

import com.mirator.fragments.MyPreferenceFragment;
import com.mirator.utils.CustomActivity;

/**
 * Hosts the notification settings: a checkbox per game.
 */
public class SettingsActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setToolbar(getString(R.string.settings));
        getFragmentManager().beginTransaction().replace(R.id.container, MyPreferenceFragment.getInstance()).commit();
    }
}
