/*
 * Shows the signed-in user's withdrawal history as a paged list, reusing the bid-history layout,
 * adapter and BidHistory model. loadData asks the server for rows starting at the current list
 * size and appends what comes back, so each call fetches the next page. It runs once from
 * onCreate, again whenever the list is scrolled to its bottom, and after a pull-to-refresh that
 * first empties the list so paging starts over at zero. The swipe spinner doubles as the loading
 * flag that stops the scroll listener from sending overlapping requests, and onStop cancels
 * pending requests and clears that flag.
 */
package com.mirator.omofficial;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mirator.adapters.BidHistoryAdapter;
import com.mirator.datamodels.BidHistory;
import com.mirator.utils.CustomActivityNoBg;
import com.mirator.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalHistoryActivity extends CustomActivityNoBg {

    // toolbar for this activity
    Toolbar toolbar = null;

    // swipe to refresh view
    SwipeRefreshLayout swiper = null;

    // recycler view to hold the withdrawal history of user
    RecyclerView recycler = null;

    RecyclerView.LayoutManager manager = null;

    /**
     * Given to the adapter and only ever cleared or appended to; its size is the paging offset
     * sent to the server.
     */
    ArrayList<BidHistory> history = null;

    BidHistoryAdapter adapter = null;


    // request queue
    RequestQueue requestQueue = null;

    /**
     * Status text shown in place of the list when there are no rows or a load fails.
     */
    TextView no_data = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_history); // bid and withdrawal history share the same layout


        toolbar  = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.withdrawal_history);

        // set toolbar
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);


        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        swiper = findViewById(R.id.swiper);

        recycler = findViewById(R.id.recycler);

        no_data = findViewById(R.id.no_data);

        // Created before the adapter, which is built on this same list.
        history = new ArrayList<BidHistory>();

        manager = new LinearLayoutManager(this);

        adapter = new BidHistoryAdapter(history,WithdrawalHistoryActivity.this);

        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);


        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying first makes history.size() zero, so loadData asks for the first page
                // again rather than the next one.
                history.clear();
                adapter.notifyDataSetChanged();

                loadData();

            }
        });

        // Requests the next page whenever the list cannot scroll any further down and no page is
        // loading.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the last row is fully visible, or when the
                // list is shorter than the screen. isRefreshing() stays true from the start of
                // loadData until a callback or onStop clears it.
                if(!recyclerView.canScrollVertically(1) && !swiper.isRefreshing())
                {
                    loadData();
                }
            }
        });
        // The first page; start is 0 because history is still empty.
        loadData();

    }

    private void loadData()
    {
        // Turning the spinner on before the request marks a load in progress for the scroll
        // listener.
        swiper.setRefreshing(true);
        no_data.setVisibility(View.GONE);
        SharedPreferences preferences = getSharedPreferences("MatkaUser.xml",MODE_PRIVATE);

        // If no user is stored, the placeholder strings are sent and the server's reply decides
        // what happens.
        String name = preferences.getString("username","Invalid_name");
        String token = preferences.getString("token","Invalid_token");

        // volley string request to load the data
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/WithdrawalHistory.php?username="+name+"&token="+token+"&start="+history.size(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                swiper.setRefreshing(false);
                try {
                    JSONObject res = new JSONObject(response);
                    if(res.getBoolean("success"))
                    {

                        JSONArray data = res.getJSONObject("message").getJSONArray("history");
                        // An empty page marks the end. The toast appears on every further scroll
                        // to the bottom, and the no-data text replaces the list only when nothing
                        // was ever loaded.
                        if(data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject bid = data.getJSONObject(i);

                                // Each row needs particulars, an integer amnt and when; a missing
                                // or non-numeric value throws and lands in the catch below, which
                                // hides the list while rows added earlier stay in history.
                                BidHistory bidinfo = new BidHistory(bid.getString("particulars"), bid.getInt("amnt"), bid.getString("when"));
                                history.add(bidinfo);
                            }
                            no_data.setVisibility(View.GONE);

                            recycler.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            Toast.makeText(WithdrawalHistoryActivity.this, "No further Withdrawl History.", Toast.LENGTH_SHORT).show();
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

                        // On failure, message holds strings that are numbered into one dialog
                        // after the fetch-error text; the OK button only closes the dialog.
                        JSONArray error_msg = res.getJSONArray("message");
                        String msg = getString(R.string.error_in_fetching);
                        for(int i=0;i<error_msg.length();i++)
                        {
                            msg+="\n\n"+(i+1)+". "+error_msg.getString(i);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawalHistoryActivity.this);
                        builder.setTitle(R.string.error).setMessage(msg).setCancelable(true).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                        // Any failure replaces the whole list with a status text, even when
                        // earlier pages were already shown.
                        no_data.setVisibility(View.VISIBLE);
                        no_data.setText("Error occurred in fetching history");

                        recycler.setVisibility(View.GONE);
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(WithdrawalHistoryActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                    no_data.setVisibility(View.VISIBLE);
                    no_data.setText("Error parsing history data");

                    recycler.setVisibility(View.GONE);
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network availability is checked only to pick which toast to show; both cases end
                // the same way.
                if(!Utility.isNetworkAvailable(WithdrawalHistoryActivity.this))
                {
                    // network not available
                    Toast.makeText(WithdrawalHistoryActivity.this, getString(R.string.no_networ), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // getting error with app or server
                    Toast.makeText(WithdrawalHistoryActivity.this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                }
                // Clearing the spinner lets the scroll listener start loading again.
                swiper.setRefreshing(false);
                no_data.setVisibility(View.VISIBLE);
                no_data.setText("Network error occurred");
                recycler.setVisibility(View.GONE);
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(
                0, // timeout in milliseconds
                0, // no retries
                1) // backoff multiplier
        );


        // onStop's cancelAll uses this tag.
        request.setTag(this);

        // The field is assigned here rather than in onCreate, so it is set only once a load has
        // run.
        requestQueue = Utility.getRequestQueue(this);

        requestQueue.add(request);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels pending requests tagged with this activity, so no callback updates the views
        // after the screen stops, and stops the spinner so paging can start again.
        if(requestQueue != null)
            requestQueue.cancelAll(this);
        swiper.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // Closes the screen, then returns the superclass result instead of true.
            case R.id.action_home:
            {
                // close this screen when home is chosen from the menu
                finish();
                break;
            }
            // The up arrow behaves like back and consumes the event.
            case android.R.id.home:
            {
                // send back to the previous screen
                onBackPressed();
                return true;

            }
        }
        return super.onOptionsItemSelected(item);
    }
}
