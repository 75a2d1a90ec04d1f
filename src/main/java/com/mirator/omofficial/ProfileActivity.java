/*
 * Reuses the text screen with the profile title, then replaces its text with the saved name and
 * username. Once points.php answers, it appends mobile, email and points from the reply. Both the
 * username and the token it sends come from MatkaUser.xml.
 */
package com.mirator.omofficial;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * The user's details: name and username as saved at login, the rest from points.php.
 */
public class ProfileActivity extends HelpActivity {

    /**
     * Set in the constructor because HelpActivity.onCreate reads these fields to build the toolbar
     * and the first text.
     */
    public ProfileActivity() {
        title = R.string.profile;
        text = R.string.profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("MatkaUser.xml", 0);
        final String name = "Name: " + sharedPreferences.getString("name", "") + "\nUsername: " + sharedPreferences.getString("username", "");
        textView.setText(name);

        // With no saved session, the placeholders Invalid_name and Invalid_token are sent in place
        // of the username and token.
        call(Request.Method.GET, getString(R.string.api_url) + "/points.php?username=" + sharedPreferences.getString("username", "Invalid_name") + "&token=" + sharedPreferences.getString("token", "Invalid_token"),
                null, getString(R.string.error_in_details), new Reply() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        JSONObject user = reply.optJSONObject("message");
                        textView.setText(name + "\nMobile: " + user.optString("mobile") + "\nEmail: " + user.optString("email") + "\nPoints: " + user.optString("points"));
                    }
                });
    }
}
