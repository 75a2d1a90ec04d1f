/*
 * Fetches allgames3.php and lists one Result per game, stamped with the device's current date.
 * Each row's open and close times are formatted by Utility.dateFormat, and its open, jodi and
 * close numbers come from the game's digits. Both the first start and a swipe empty the list and
 * then refill it when the reply arrives. The no-data text shows only when the reply held no games.
 * The screen reuses the bid history layout for its list, spinner and empty text.
 */
package com.mirator.omofficial;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.mirator.adapters.ResultAdapter;
import com.mirator.datamodels.Result;
import com.mirator.utils.CustomActivity;
import com.mirator.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Today's open, jodi and close results of every game, with their times.
 */
public class ResultActivity extends CustomActivity {

    /**
     * The adapter reads this same list directly, so each change to it must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<Result> results = new ArrayList<>();
    ResultAdapter adapter = null;
    SwipeRefreshLayout swiper = null;
    TextView no_data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_history);
        setToolbar(getString(R.string.results));

        swiper = findViewById(R.id.swiper);
        no_data = findViewById(R.id.no_data);
        RecyclerView recycler = findViewById(R.id.recycler);
        adapter = new ResultAdapter(results, this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // The spinner stops at once rather than on reply. The old rows are cleared first, so a
        // failed fetch leaves the list empty rather than stale.
        swiper.setRefreshing(false);
        results.clear();
        adapter.notifyDataSetChanged();
        call(Request.Method.GET, getString(R.string.api_url) + "/allgames3.php", null, getString(R.string.error_in_fetching), new Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                JSONArray games = reply.optJSONArray("message");
                for (int i = 0; i < games.length(); i++) {
                    JSONObject game = games.optJSONObject(i);
                    // Each game must carry gamedata with open and close objects, plus a digits
                    // object. If one is missing, optJSONObject returns null and the next call on
                    // it throws.
                    JSONObject gamedata = game.optJSONObject("gamedata");
                    JSONObject digits = game.optJSONObject("digits");
                    results.add(new Result(date,
                            Utility.dateFormat(gamedata.optJSONObject("open").optString("time")),
                            Utility.dateFormat(gamedata.optJSONObject("close").optString("time")),
                            game.optString("gamename"), digits.optString("open"), digits.optString("jodi"), digits.optString("close")));
                }
                // The text is set here as well as shown, so the message is the same whatever the
                // shared layout starts with.
                no_data.setText("No result found");
                no_data.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
