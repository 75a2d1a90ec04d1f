package com.mirator.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirator.omofficial.R;

/**
 * Reports the app version for a user. The response is only logged and nothing depends on it.
 */
public class UserVersionUpdate {

    Context context;
    RequestQueue requestQueue;
    StringRequest stringRequestUpdateUserVersion;

    public UserVersionUpdate(Context context) {

        this.context = context;
        // One queue per instance, reused by every update call.
        requestQueue = Volley.newRequestQueue(context);
    }

    public void update(String version, String username) {

        try {
            // version and username are concatenated into the query string exactly as given.
            stringRequestUpdateUserVersion = new StringRequest(Request.Method.GET,
                    context.getString(R.string.api_url) + "/UpdateUserVersion.php?version=" + version + "&username=" + username,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Version update ----", response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Response message----", error.toString());
                }
            });

            requestQueue.add(stringRequestUpdateUserVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
