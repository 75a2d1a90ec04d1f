/*
 * Shows a settings screen whose game-notification checkboxes are built at runtime from a list
 * fetched from the server. onAttach fetches that list while gameData is still null, caches the raw
 * reply in MatkaUser.xml and parses it with Gson. onCreate inflates the fixed preferences and sets
 * screen. Because the fetch and the screen creation can finish in either order, both call
 * ParseAndAddData, which builds only when both are ready. Each checkbox's key is a game's
 * notifname, so the preference framework persists its checked state under that key.
 */
package com.mirator.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.mirator.models.PrefGameData;
import com.mirator.omofficial.R;
import com.mirator.utils.Utility;

public class MyPreferenceFragment extends PreferenceFragment {
    private static MyPreferenceFragment instance;

    /**
     * One shared instance for the whole process, so its loaded data survives detaching and
     * re-attaching.
     */
    public static MyPreferenceFragment getInstance() {
        if (instance == null)
            instance = new MyPreferenceFragment();
        return instance;
    }

    /**
     * Holds the context from the latest onAttach. The response callback and ParseAndAddData use it
     * to build preferences and show toasts.
     */
    private Context context = null;
    private PreferenceScreen screen = null;
    /**
     * isAdded stops the categories being built twice on one screen. dataLoaded marks that
     * gameData came from the server.
     */
    private boolean isAdded = false, dataLoaded = false;
    private PrefGameData gameData = null;
    private Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.xml.preferences supplies the fixed items, and the per-game categories are appended
        // after them.
        addPreferencesFromResource(R.xml.preferences);
        screen = getPreferenceScreen();
        // Each new screen starts without categories, so it is built again from the kept gameData.
        isAdded = false;
        ParseAndAddData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("MatkaUser.xml", 0);
        // gameData stays null after a failed or rejected reply, so the next attach retries the
        // request; once it is set, later attaches skip the network.
        if (gameData == null) {
            ProgressDialog progress = new ProgressDialog(context);
            // Not cancelable, so the screen stays blocked until the reply or error callback
            // dismisses it.
            progress.setCancelable(false);
            progress.setMessage("Loading data...");
            progress.show();
            RequestQueue queue = Utility.getRequestQueue(context);
            // With no saved token, the literal invalid_token is sent as the query value.
            String token = prefs.getString("token", "invalid_token");
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    getString(R.string.api_url) + "/allgamespref.php?token=" + token,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A reply counts as success only if its text contains "true" anywhere;
                            // any other reply shows the same error as a failed request.
                            if (response.contains("true")) {
                                SharedPreferences.Editor editor = prefs.edit();
                                // The raw reply is cached in preferences under gamedata; this
                                // class does not read it back.
                                editor.putString("gamedata", response);
                                editor.commit();
                                editor.apply();
                                // Gson maps the JSON onto PrefGameData, whose message list drives
                                // ParseAndAddData.
                                gameData = gson.fromJson(response, PrefGameData.class);
                                dataLoaded = true;
                                // If onCreate has already set screen, the categories are built
                                // now; otherwise the next onCreate builds them.
                                ParseAndAddData();
                            } else {
                                Toast.makeText(context, "Some error occurred!", Toast.LENGTH_SHORT).show();
                            }
                            progress.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Some error occurred!", Toast.LENGTH_SHORT).show();
                            progress.dismiss();
                        }
                    });
            // Tagging the request with this fragment lets the queue cancel it by tag.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        }
    }

    // Builds one category per game group with a checkbox per game, once the screen and data are both ready
    private void ParseAndAddData() {
        // gameData is non-null whenever dataLoaded is true, because onResponse sets the two
        // together.
        if (screen != null && !isAdded && dataLoaded) {
            for (int i = 0; i < gameData.getMessage().size(); i++) {
                PreferenceCategory blockCategory = new PreferenceCategory(context);
                blockCategory.setTitle(gameData.getMessage().get(i).getGame());
                screen.addPreference(blockCategory);
                for (int j=0; j<gameData.getMessage().get(i).getGames().size(); j++) {
                    CheckBoxPreference gameCheckBox = new CheckBoxPreference(context);
                    // The key ties the checkbox to a stored boolean, so two games with the same
                    // notifname would share one setting.
                    gameCheckBox.setKey(gameData.getMessage().get(i).getGames().get(j).getNotifname());
                    gameCheckBox.setTitle(gameData.getMessage().get(i).getGames().get(j).getGroup());
                    // isDefaultnotifval turns the server's 1 into checked and any other number
                    // into unchecked.
                    gameCheckBox.setChecked(gameData.getMessage().get(i).getGames().get(j).isDefaultnotifval());
                    blockCategory.addPreference(gameCheckBox);
                }
            }
            isAdded = true;
        }
    }
}
