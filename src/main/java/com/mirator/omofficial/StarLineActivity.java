/*
 * Shows a list of Starline games fetched from the server and lets the user pull to refresh it or
 * open the results screen. onCreate reads the game title from the launching intent, wires the
 * toolbar, list and button, and then calls prepareData, which the swipe listener also calls.
 * prepareData empties the gamedata list, sends a tagged Volley GET, and on success fills the same
 * list from the JSON and tells the adapter. onDestroy cancels every request tagged with this
 * activity.
 */
package com.mirator.omofficial;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirator.adapters.StarLineGameAdapter;
import com.mirator.datamodels.GameData;
import com.mirator.datamodels.GameModel;
import com.mirator.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class for PLAYING Starline games
 */
public class StarLineActivity extends AppCompatActivity {

    RecyclerView recycler = null;
    RecyclerView.LayoutManager manager = null;
    /**
     * This list object is handed to the adapter in onCreate and is only ever cleared and added to
     * in place, never reassigned.
     */
    ArrayList<GameModel> gamedata = new ArrayList<GameModel>();
    RecyclerView.Adapter adapter = null;

    RequestQueue requestQueue = null;
    StringRequest stringRequest = null;

    SwipeRefreshLayout swiper = null;
    Toolbar toolbar = null;
    TextView game_name = null;
    Button resultButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line);

        // Empty when the intent carries no extras; it becomes both the on-screen heading and the
        // toolbar title.
        final String game;

        if(getIntent().getExtras() != null) {
            game = getIntent().getStringExtra("game");
        }
        else
        {
            game = "";
        }

        recycler = findViewById(R.id.recycler);
        swiper = findViewById(R.id.swiper);
        toolbar  = findViewById(R.id.toolbar);
        game_name = findViewById(R.id.game_name);
        resultButton = findViewById(R.id.starlineResult);

        game_name.setText(game);

        toolbar.setTitle(game);

        // setSupportActionBar has to run before getSupportActionBar, which otherwise has no
        // toolbar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);


        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        // Pull-to-refresh reloads the whole list through the same path as the first load.
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prepareData();
            }
        });

        requestQueue = Utility.getRequestQueue(this);
        manager = new LinearLayoutManager(this);
        adapter = new StarLineGameAdapter(this,gamedata);

        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(manager);
        ViewCompat.setNestedScrollingEnabled(recycler, false);

        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent(StarLineActivity.this,StarLineResultActivity.class);
                startActivity(resultIntent);
            }
        });

        // The first load runs only after the adapter and request queue exist, because prepareData
        // uses both.
        prepareData();

    }

    private void prepareData()
    {

        // clear current data
        gamedata.clear();
        // Clearing before the request keeps a refresh from appending a second copy of every row,
        // and the adapter is told at once that the rows are gone.
        adapter.notifyDataSetChanged();

        // On a swipe the layout already shows its spinner; for the first load the spinner is
        // switched on here instead.
        if(!swiper.isRefreshing())
        swiper.setRefreshing(true);

        // Each call sends the same fixed query with no paging, so the reply holds the full list.
        stringRequest = new StringRequest(Request.Method.GET, getString(R.string.api_url) + "/starlinegame.php?g=msl", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                swiper.setRefreshing(false);
                try {
                    JSONObject res = new JSONObject(response);
                    if(res.getBoolean("success"))
                    {
                        JSONObject msg = res.getJSONObject("message");
                        String gamename = msg.getString("gamename");
                        // This local array shadows the gamedata field, which is why rows are added
                        // through StarLineActivity.this.gamedata below.
                        JSONArray gamedata = msg.getJSONArray("gamedata");
                        for (int i=0;i<gamedata.length();i++)
                        {
                            JSONObject gamedatum = gamedata.getJSONObject(i);

                            // The defaults are expiresin 0 and active and bidclosed true. The
                            // three reads run in order, so if one throws, the ones after it keep
                            // their defaults and the row is still added. active is true only for
                            // the exact text "true", and bidclosed only for "1".
                            int expiresin = 0;
                            boolean active = true, bidclosed = true;
                            try{
                                expiresin = gamedatum.getInt("expiresin");
                                active = gamedatum.getString("active").equals("true");
                                bidclosed = gamedatum.getString("bidclosed").equals("1");
                            }catch (Exception e)
                            {
                                // values that could not be read stay true
                            }

                            // A missing digits, open, single, time or game key throws, which jumps
                            // to the catch below and hides the list; rows added before it stay in
                            // gamedata.
                            JSONObject digits = gamedatum.getJSONObject("digits");
                            String open = digits.getString("open");
                            String single = digits.getString("single");
                            String time = gamedatum.getString("time");
                            String gameid = gamedatum.getString("game");
                            // Every row carries the one gamename read from the message object.
                            StarLineActivity.this.gamedata.add(new GameModel(gamename, null,
                                    new GameData(gameid,time,active, expiresin, bidclosed), open, single, ""));
                        }

                        recycler.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {

                        JSONArray message = res.getJSONArray("message");
                        String msg = getString(R.string.error_in_fetching);
                        // The server's messages are numbered under the fetch-error text: two
                        // messages give the prefix, then "\n\n1. " and the first, then "\n\n2. "
                        // and the second.
                        for(int i=0;i<message.length();i++)
                        {
                            msg+="\n\n"+(i+1)+". "+message.getString(i);
                        }

                        recycler.setVisibility(View.GONE);

                        Toast.makeText(StarLineActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(StarLineActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    recycler.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP failures land here; the list stays empty because it was cleared
                // before sending.
                Toast.makeText(StarLineActivity.this, getString(R.string.error_in_details), Toast.LENGTH_SHORT).show();
                swiper.setRefreshing(false);
                recycler.setVisibility(View.GONE);

            }
        });

        // Tagging with the activity lets onDestroy cancel exactly these requests.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling in-flight requests means no response callback runs against the views of a
        // destroyed activity.
        requestQueue.cancelAll(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.global_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        { // ids from menu
            // Finishes the activity, then falls through to the superclass result instead of
            // returning true.
            case R.id.action_home:
            {
                // home button in overflow menu
                finish();
                break;
            }
            // The toolbar up arrow behaves like the system back key, and the event is consumed.
            case android.R.id.home:
            {
                // toolbar back button
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


}
