/*
 * Loads the last bid times for each game and fills the screen with them. onCreate sets up the
 * toolbar and calls loadData, which sends a GET with the stored token while a blocking progress
 * dialog is shown. When the reply contains "true", ParseAndAddData turns the JSON into a
 * LastBidTimeWrapper with Gson and adds, for each message entry, a header, a table header and one
 * row per inner game list to the container. onDestroy cancels requests tagged with the activity.
 */
package com.mirator.omofficial;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.mirator.models.LastBidTimeWrapper;
import com.mirator.utils.Utility;

public class LastBidTimeActivity extends AppCompatActivity {

    private LinearLayout container = null;
    private Toolbar toolbar = null;
    /**
     * One Gson instance is reused for parsing the response.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_bid_time);
        container = findViewById(R.id.container);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Last Bid Time");
        loadData();
    }

    private void loadData(){
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage("Loading data...");
        progress.show();
        RequestQueue rq = Utility.getRequestQueue(this);
        // The token is read from the "MatkaUser.xml" preferences; when none is stored, the literal
        // "invalid_token" is sent.
        SharedPreferences preferences = getSharedPreferences("MatkaUser.xml", MODE_PRIVATE);
        String token = preferences.getString("token", "invalid_token");
        // The token travels as a query parameter of the GET URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.api_url) + "/lastbid.php?token=" + token, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only replies containing "true" are parsed; any other reply just closes the
                // dialog and leaves the screen empty.
                if (response.contains("true")) {
                    ParseAndAddData(response);
                }
                progress.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LastBidTimeActivity.this, "Some error occurred!", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
        // Tag lets onDestroy cancel this request by activity.
        stringRequest.setTag(this);
        rq.add(stringRequest);

    }

    private void ParseAndAddData(String response) {
        // The wrapper holds message entries, each with a game title, open and close label texts
        // and a list of game lists.
        LastBidTimeWrapper wrapper = gson.fromJson(response, LastBidTimeWrapper.class);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i< wrapper.getMessage().size(); i++){
            // Views are inflated without a parent and added to the container afterwards, in order:
            // header, table header, then rows.
            View startHeader = inflater.inflate(R.layout.lastbid_header, null, false);
            View tableHeader = inflater.inflate(R.layout.lastbid_table_header, null, false);
            TextView header = startHeader.findViewById(R.id.header);
            TextView opentime = tableHeader.findViewById(R.id.opentime);
            TextView closetime = tableHeader.findViewById(R.id.closetime);
            header.setText(wrapper.getMessage().get(i).getGame());
            opentime.setText(Utility.capitalize(wrapper.getMessage().get(i).getOpentext()));
            closetime.setText(Utility.capitalize(wrapper.getMessage().get(i).getClosetext()));

            container.addView(startHeader);
            container.addView(tableHeader);

            for (int j = 0; j< wrapper.getMessage().get(i).getGames().size(); j++){
                // One row per inner list; its entries share the row's name and time cells.
                View tableRow = inflater.inflate(R.layout.lastbid_table_row, null, false);
                TextView gameName = tableRow.findViewById(R.id.gamename);
                TextView opentimerow = tableRow.findViewById(R.id.opentime);
                TextView closetimerow = tableRow.findViewById(R.id.closetime);

                // Each entry overwrites the row name with its group, so the last entry's group is
                // shown. Entries marked "open" or "andar" fill the open column and all others fill
                // the close column; e.g. [{open, t1}, {close, t2}] yields a row with t1 and t2
                // formatted by Utility.dateFormat.
                for (int k = 0; k< wrapper.getMessage().get(i).getGames().get(j).size(); k++){
                    gameName.setText(wrapper.getMessage().get(i).getGames().get(j).get(k).getGroup());
                    if (wrapper.getMessage().get(i).getGames().get(j).get(k).getOpenclose().equals("open") || wrapper.getMessage().get(i).getGames().get(j).get(k).getOpenclose().equals("andar")){
                        opentimerow.setText(Utility.dateFormat(wrapper.getMessage().get(i).getGames().get(j).get(k).getTime()));
                    }
                    else {
                        closetimerow.setText(Utility.dateFormat(wrapper.getMessage().get(i).getGames().get(j).get(k).getTime()));
                    }
                }

                container.addView(tableRow);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity on the queue returned by
        // Utility.getRequestQueue.
        Utility.getRequestQueue(this).cancelAll(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press.
        onBackPressed();
        return true;
    }
}
