/*
 * Shows the signed-in user's bid history, or the full account statement when the launching
 * intent's "type" extra is "all", as a paged list. Each page is fetched with the username and
 * token stored in shared preferences, plus a time filter and a start offset equal to the rows
 * already loaded. The results are appended to the list that the adapter shows. The filter buttons
 * and pull-to-refresh clear the list and reload from offset zero with the chosen filter. Scrolling
 * to the bottom asks for the next page. The swiper's refreshing state doubles as the flag that a
 * page is in flight.
 */
package com.mirator.omofficial;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirator.adapters.allBidHistoryAdapter;
import com.mirator.datamodels.allbidhistory;
import com.mirator.utils.CustomActivityNoBg;
import com.mirator.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class allBidHistoryActivity extends CustomActivityNoBg
{
    Toolbar toolbar = null;
    SwipeRefreshLayout swiper = null;

    RecyclerView recycler = null;
    RecyclerView.LayoutManager manager = null;
    ArrayList<allbidhistory> history = null;

    allBidHistoryAdapter adapter = null;

    RequestQueue requestQueue = null;
    TextView no_data = null;

    /**
     * Selects the endpoint in loadData: "all" uses allhistory.php, and any other non-empty value
     * uses bidhistory.php.
     */
    String historytype = "bid";

    /**
     * The current time filter ("all", "today" or "yesterday"), kept in a field so refresh and
     * paging repeat the last filter chosen.
     */
    String when = "all";

    Button all, today, yesterday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_bid_history);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.bid_history);
        all=findViewById(R.id.all);
        today=findViewById(R.id.today);
        yesterday=findViewById(R.id.yesterday);


        setSupportActionBar(toolbar);

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes loadData send start=0, so the new filter's rows replace the
                // old ones instead of being appended after them.
                history.clear();
                adapter.notifyDataSetChanged();
                when = "all";
                loadData(when);
            }
        });

        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history.clear();
                adapter.notifyDataSetChanged();
                when = "today";
                loadData(when);
            }
        });

        yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history.clear();
                adapter.notifyDataSetChanged();
                when = "yesterday";
                loadData(when);
            }
        });

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The launching intent is expected to carry a "type" string extra. A non-empty value
        // replaces the default "bid".
        if(!getIntent().getStringExtra("type").isEmpty())
        {
            historytype = getIntent().getStringExtra("type");
            if(historytype.equals("all"))
            {
                toolbar.setTitle("Account Statement");
            }
        }

        swiper = findViewById(R.id.swiper);
        recycler = findViewById(R.id.recycler);
        no_data = findViewById(R.id.no_data);

        history = new ArrayList<>();
        manager =new LinearLayoutManager(this);
        // The adapter is given this same list object, so every add or clear on history followed by
        // notifyDataSetChanged changes what the recycler shows.
        adapter = new allBidHistoryAdapter(history,allBidHistoryActivity.this);

        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);

        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                history.clear();
                adapter.notifyDataSetChanged();
                loadData(when);
            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false at the bottom, so every scroll event there asks
                // for the next page from history.size(), unless a page is still loading.
                if (!recyclerView.canScrollVertically(1) && !swiper.isRefreshing())
                {
                    loadData(when);
                }

            }
        });

        // Loads the first page with the default filter "all" and start=0.
        loadData(when);
    }


    /**
     * Builds the GET URL from api_url, the filter, the stored username and token, and
     * start=history.size(). With 20 rows already shown, the next page asks for start=20. The reply
     * appends rows or switches the screen to a message view.
     */
    private void loadData(String when)
    {
        // Turning the spinner on also blocks the scroll listener from sending a second page
        // request until this one ends.
        swiper.setRefreshing(true);
        no_data.setVisibility(View.GONE);

        // making the url
        SharedPreferences sharedPreferences = allBidHistoryActivity.this.getSharedPreferences("MatkaUser.xml", Activity.MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "Invalid_name");

        String token = sharedPreferences.getString("token", "Invalid_token");

        // An empty type falls back to the bid history endpoint.
        if(historytype.isEmpty())
        {
            historytype = "bid";
        }


        String url;
        if(historytype.equals("all")) {
            url = getString(R.string.api_url) + "/allhistory.php?time="+when+"&username=" + username + "&token=" + token + "&start=" + history.size();
        }
        else
        {
            url = getString(R.string.api_url) + "/bidhistory.php?time="+when+"&username=" + username + "&token=" + token + "&start=" + history.size();
        }

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Every parsed reply ends the refreshing state, so a later scroll to the bottom
                // may request the next page.
                swiper.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean success = jsonObject.getBoolean("success");

                    if (success) {
                        JSONArray array = jsonObject.getJSONObject("message").getJSONArray("history");

                        // An empty array means no more pages. The toast appears on every such
                        // reply, but the empty-state text appears only when nothing was loaded at
                        // all.
                        if(array.length() > 0)
                        {
                            for (int x = 0; x < array.length(); x++) {
                                JSONObject object = array.getJSONObject(x);
                                // Each entry must have "particulars", "amnt", "balance" and
                                // "when". A missing key or a non-integer amount throws and ends in
                                // the parse-error branch below.
                                allbidhistory item = new allbidhistory(object.getString("particulars"), object.getInt("amnt"), object.getInt("balance"), object.getString("when"));
                                history.add(item);
                            }
                            no_data.setVisibility(View.GONE);
                            recycler.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            Toast.makeText(allBidHistoryActivity.this, "No history further.", Toast.LENGTH_SHORT).show();

                            if(history.size() < 1)
                            {
                                no_data.setVisibility(View.VISIBLE);
                                no_data.setText("No history found");
                                recycler.setVisibility(View.GONE);
                            }
                        }
                    }
                    else
                    {
                        // On success false, "message" is an array of strings, numbered under the
                        // error_in_fetching text. Two messages "a" and "b" give "…\n\n1. a\n\n2.
                        // b".
                        JSONArray errors = jsonObject.getJSONArray("message");
                        String errormessage = getString(R.string.error_in_fetching);

                        for(int i=0;i<errors.length();i++)
                        {
                            errormessage += "\n\n"+(i+1)+". "+errors.getString(i);
                        }

                        new AlertDialog.Builder(allBidHistoryActivity.this)
                                .setTitle(R.string.error)
                                .setMessage(errormessage)
                                .setCancelable(true)
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }).show();

                        // Any server-side failure hides the list, even when earlier pages were
                        // loaded.
                        no_data.setVisibility(View.VISIBLE);
                        no_data.setText("Error occurred in fetching history");
                        recycler.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();

                    Toast.makeText(allBidHistoryActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    no_data.setVisibility(View.VISIBLE);
                    no_data.setText("Error parsing history data");
                    recycler.setVisibility(View.GONE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The toast text depends on connectivity: a generic error when a network is
                // connected, otherwise the no-network message.
                if(Utility.isNetworkAvailable(allBidHistoryActivity.this)) {
                    Toast.makeText(allBidHistoryActivity.this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(allBidHistoryActivity.this, getString(R.string.no_networ), Toast.LENGTH_SHORT).show();
                }
                swiper.setRefreshing(false);

                no_data.setVisibility(View.VISIBLE);
                no_data.setText("Network error occurred");
                recycler.setVisibility(View.GONE);
            }
        });

        // Zero retries means each page request is sent once, so a failure goes straight to the
        // error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the activity lets cancelAll(this) here and in onStop cancel only this
        // screen's requests on the shared queue.
        request.setTag(this);
        // Every call uses the app's one queue, so onStop cancels each pending page of this screen.
        // A new filter or refresh first cancels the page still loading for the old one.
        requestQueue = Utility.getRequestQueue(this) ;
        requestQueue.cancelAll(this);
        requestQueue.add(request);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(requestQueue!=null)
        {
            // Cancelled requests deliver no response, so these listeners do not touch the views
            // after the activity stops. The spinner stops too, so paging can start again.
            requestQueue.cancelAll(this);
        }
        swiper.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // inflate menu
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // handle item selection
        switch (menuItem.getItemId())
        {
            // Opens the dashboard, then still passes the item to the superclass, whose handler
            // goes back only for android.R.id.home.
            case R.id.action_home:
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
