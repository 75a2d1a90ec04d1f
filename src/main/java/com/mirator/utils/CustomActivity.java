package com.mirator.utils;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirator.omofficial.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Base activity that draws R.drawable.all_bg as the window background and makes the toolbar Up
 * arrow act as Back.
 */
public class CustomActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.all_bg);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up behaves like Back, and super still runs afterwards.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Makes the layout's toolbar the action bar, with the given title and the back arrow.
     */
    public void setToolbar(CharSequence title)
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shows a failure reply's messages, numbered under the given text, in an error dialog.
     */
    public void showErrors(String text, JSONArray messages) throws JSONException
    {
        for (int i = 0; i < messages.length(); i++)
        {
            text += "\n\n" + (i + 1) + ". " + messages.getString(i);
        }
        new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(text).setCancelable(true)
                .setNegativeButton(R.string.ok, null).show();
    }

    public interface Reply
    {
        void onSuccess(JSONObject reply) throws JSONException;
    }

    /**
     * Sends a request to the API (params are the form of a POST, null for a GET). A reply with
     * success true goes to onSuccess; a failure reply's messages are shown under errorText.
     */
    public void call(int method, String url, final Map<String, String> params, final String errorText, final Reply onSuccess)
    {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage("Processing...");
        progress.show();
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                progress.dismiss();
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) onSuccess.onSuccess(jsonObject);
                    else showErrors(errorText, jsonObject.getJSONArray("message"));
                }
                catch (JSONException e)
                {
                    Toast.makeText(CustomActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progress.dismiss();
                Toast.makeText(CustomActivity.this, getString(Utility.isNetworkAvailable(CustomActivity.this) ? R.string.generic_error : R.string.no_networ), Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                return params;
            }
        };
        request.setTag(this);
        Utility.getRequestQueue(this).add(request);
    }

    /**
     * Shows the view and fades it from transparent to opaque over 1500 ms while moving it down by
     * its own height. The height is read now, so a view not yet laid out does not move.
     */
    public void fadeInView(View view){
        view.setVisibility(View.VISIBLE);
        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        view.setAlpha(0f);
        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        view.animate()
                .translationY(view.getHeight())
                .setDuration(1500)
                .alpha(1f)
                .setListener(null);
    }
    /**
     * Same animation as above, with the listener receiving the animation callbacks.
     */
    public void fadeInView(View view, Animator.AnimatorListener listener){
        view.setVisibility(View.VISIBLE);
        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        view.setAlpha(0f);
        // Animate the content view to 100% opacity and notify the given
        // listener.
        view.animate()
                .translationY(view.getHeight())
                .setDuration(1500)
                .alpha(1f)
                .setListener(listener);
    }
}
