/*
 * Shows a two-column grid of bet types for one game and session, both read from the intent.
 * onCreate reads "game", "type" and "gameshortname", shows a time row for games containing "msl",
 * fills the shared list through loadData and sets the toolbar title from getGame. The adapter
 * holds the same list object, so loadData's changes appear after notifyDataSetChanged. A static
 * field points to the current instance and is cleared on destroy.
 */
package com.mirator.omofficial;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirator.adapters.GameTypesAdapter;
import com.mirator.datamodels.GameTypes;
import com.mirator.utils.CustomActivityNoBg;
import com.mirator.utils.Utility;

import java.util.ArrayList;

public class GameSelectorActivity extends CustomActivityNoBg {

    Toolbar toolbar = null;
    SwipeRefreshLayout swiper = null;
    RecyclerView recycler = null;
    RecyclerView.LayoutManager manager = null;
    ArrayList<GameTypes> games = null;
    RecyclerView.Adapter gameTypesAdapter = null;
    LinearLayout timeContainer = null;

    String game = null;
    String type = null;
    String shortname = null;
    TextView time = null;

    /**
     * Static handle to the live instance; onDestroy clears it only if it still points to this
     * activity, so a newer instance is not wiped.
     */
    public static GameSelectorActivity gameselector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_selector);
        gameselector = this;


        toolbar = findViewById(R.id.toolbar);
        swiper = findViewById(R.id.swiper);
        time = findViewById(R.id.time);
        timeContainer = findViewById(R.id.timeContainer);

        game = getIntent().getStringExtra("game");
        type = getIntent().getStringExtra("type");
        shortname = getIntent().getStringExtra("gameshortname");

        // Games whose key contains "msl" show the time row with their name formatted by
        // Utility.niceGameName.
        if (game.contains("msl")) {
            timeContainer.setVisibility(View.VISIBLE);
            time.setText(Utility.niceGameName(game));
        }

        // An empty type is treated as the "open" session, which affects the title and the list
        // built in loadData.
        if (type.isEmpty()) type = "open";
        // Pull-to-refresh only stops the spinner; the list is not rebuilt.
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swiper.setRefreshing(false);
            }
        });

        games = new ArrayList<>();
        recycler = findViewById(R.id.recycler);
        manager = new GridLayoutManager(this, 2);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(manager);
        // The adapter gets the games list itself along with the game key and short name.
        gameTypesAdapter = new GameTypesAdapter(this, games, game, shortname);
        recycler.setAdapter(gameTypesAdapter);

        loadData();

        toolbar.setTitle(getGame());
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


    }

    private String getGame(){
        // Short names containing "msl" get a fixed prefix; otherwise game and type are each
        // capitalized, e.g. "main" and "close" give "Main Close".
        if (shortname.contains("msl")) return "Indian Starline " + Utility.niceGameName(shortname);
        else return game.substring(0,1).toUpperCase() + game.substring(1) + " " + type.substring(0,1).toUpperCase() + type.substring(1);
    }

    /**
     * Each entry gets a label, an icon, an ARGB colour, a number string, a short code and the
     * session type. The "open" session gets 10 entries, adding Jodi, Red Bracket, Digit Based
     * Jodi, Half Sangam and Full Sangam; any other type gets only Single plus the four Patti
     * entries, 5 in all.
     */
    private void loadData(){
        games.clear();
        games.add(new GameTypes("Single", R.drawable.ic_single_digit, 0xff8bc34a, "9.5", "single", type));
        if (type.equals("open")) {
            games.add(new GameTypes("Jodi", R.drawable.ic_double_digit, 0xffffa000, "95", "jodi", type));
            games.add(new GameTypes("Red Bracket", R.drawable.ic_double_digit, 0xffff0000, "95", "rbc", type));
            games.add(new GameTypes("Digit Based Jodi", R.drawable.ic_double_digit, 0xff009900, "95", "dbj", type));
        }
        games.add(new GameTypes("Single Patti", R.drawable.ic_single_patti, 0xff607d8b, "140", "sp", type));
        games.add(new GameTypes("Double Patti", R.drawable.ic_double_patti, 0xff03a9f4, "280", "dp", type));
        games.add(new GameTypes("Tripple Patti", R.drawable.ic_tripple_patti, 0xff795548, "1000", "tp", type));
        games.add(new GameTypes("SP DP TP", R.drawable.ic_tripple_patti, 0xff808000, "0", "spdptp", type));
        if (type.equals("open")) {
            games.add(new GameTypes("Half Sangam", R.drawable.half, 0xff707b7c, "1001", "hs", type));
            games.add(new GameTypes("Full Sangam", R.drawable.full, 0xffb4beaa, "10000", "fs", type));
        }
        // The list is cleared and refilled in place, so the adapter has to be told that its data
        // changed.
        gameTypesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameselector == this) gameselector = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            case R.id.action_home: {
                // Finishes and then falls through to the default handling, unlike the up case,
                // which returns at once.
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
