/*
 * Reports the app version and username to UpdateUserVersion.php with a fire-and-forget GET on the
 * app's shared request queue. Both the reply and any error are only written to the log, and
 * nothing is returned to the caller.
 */
package com.mirator.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirator.omofficial.R;

public class UserVersionUpdate {

    Context context;
    RequestQueue requestQueue;
    StringRequest stringRequestUpdateUserVersion;

    public UserVersionUpdate(Context context) {

        this.context = context;
        // The app's one queue, reused by every update call.
        requestQueue = Utility.getRequestQueue(context);
    }

    /**
     * Each call builds and queues a new request. The field only keeps the latest one.
     */
    public void update(String version, String username) {

        try {
            // version is concatenated into the query string as given, and username URL-encoded.
            stringRequestUpdateUserVersion = new StringRequest(Request.Method.GET,
                    context.getString(R.string.api_url) + "/UpdateUserVersion.php?version=" + version + "&username=" + Uri.encode(username),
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

            // The request carries no tag, so screens cancelling their own tagged requests leave it
            // running.
            requestQueue.add(stringRequestUpdateUserVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
