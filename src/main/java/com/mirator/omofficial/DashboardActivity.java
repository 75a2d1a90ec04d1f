/*
 * Runs the signed-in home screen: onCreate wires the drawer, header, contact and add-fund views
 * and the background checks, and every onResume calls loadData, which rebuilds the two game grids
 * from allgames3.php and refreshes the balance and contact numbers. State passes between methods
 * through fields: loadPoints fills mob_no, ids, emails and wallet, loadPhone fills paymentDetail,
 * phone and whatsapp, and later click handlers read them, so those handlers see null until the
 * matching request has answered. A deposit runs selectPaymentMethod, addfund and processDeposit,
 * then either the AddFund screen or createOrderOnServer, whose UPI result comes back through the
 * PaymentStatusListener callbacks to addPointsToUser. A withdrawal runs the drawer's pre-check,
 * then withdraw and processWithdrawl. Every Volley request here is a GET StringRequest tagged with
 * the activity.
 */
package com.mirator.omofficial;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.mirator.adapters.DelhiDataAdapter;
import com.mirator.adapters.GameDataAdapter;
import com.mirator.datamodels.GameData;
import com.mirator.datamodels.GameModel;
import com.mirator.enums.PaymentMethod;
import com.mirator.firebase.MessagingService;
import com.mirator.models.Games;
import com.mirator.models.PaymentDetail;
import com.mirator.models.PaymentResponse;
import com.mirator.models.PrefGameData;
import com.mirator.utils.CustomActivityNoBg;
import com.mirator.utils.GetNotification;
import com.mirator.utils.UserVersionUpdate;
import com.mirator.utils.Utility;
import com.mirator.utils.VersionControll;
import com.kobakei.ratethisapp.RateThisApp;
import com.shreyaspatil.EasyUpiPayment.EasyUpiPayment;
import com.shreyaspatil.EasyUpiPayment.listener.PaymentStatusListener;
import com.shreyaspatil.EasyUpiPayment.model.TransactionDetails;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.shape.OvalShape;

public class DashboardActivity extends CustomActivityNoBg implements NavigationView.OnNavigationItemSelectedListener, PaymentStatusListener
{
    /*---------------------------------------------------------------------------------------------*/

    TextView menu_username=null;
    /**
     * Grid for games whose gametype is 1; recycler2 shows every other gametype. Both grids, with
     * their managers, lists and adapters, are created anew in processHome on every loadData call.
     */
    RecyclerView recycler=null;
    RecyclerView recycler2=null;
    RecyclerView.LayoutManager manager=null;
    RecyclerView.LayoutManager delhimanager=null;
    /**
     * Backing lists handed to the two adapters. loadData fills these same instances and then
     * notifies the adapters, so replacing a list without also replacing its adapter would leave
     * the grid showing the old list.
     */
    ArrayList<GameModel> gamedata=null;
    ArrayList<GameModel> delhigame=null;
    RecyclerView.Adapter adapter=null;
    RecyclerView.Adapter delhiAdapter=null;
    TextView offer_notification=null;
    SwipeRefreshLayout swiper=null;
    /**
     * Mobile number from points.php, set when the account is unvalidated or when the add-fund card
     * is shown. The warning card passes it to OtpActivity and a card deposit passes it to AddFund;
     * it is null until loadPoints has answered.
     */
    String mob_no = null;
    /**
     * User id and email from points.php, set only when fund is 1 and addfund is 0. processDeposit
     * forwards both to AddFund, and they stay null otherwise.
     */
    String ids = null;
    String emails = null;


    TextView starLine=null;
    /**
     * Add-fund card; points.php decides when it is made visible, manageBlinkEffect animates its
     * background and a tap opens selectPaymentMethod.
     */
    CardView withme=null;

    ProgressBar loader=null;
    TextView no_data=null;
    /**
     * Queue from Utility.getRequestQueue. Most senders fetch it again just before adding a
     * request, but the drawer's withdraw pre-check adds to it as it was last assigned.
     */
    RequestQueue requestQueue=null;
    /**
     * Each field holds only the most recently built request. loadPhone and the withdraw paths
     * overwrite them after queuing, and that has no effect on requests already in the queue.
     */
    StringRequest stringRequest=null;
    StringRequest stringRequestPoints=null;
    StringRequest stringRequestPhone=null;
    /**
     * Mobile number saved at login. The change-password drawer entry needs it and treats null as a
     * legacy login.
     */
    String mobile=null;

    /**
     * Parsed from payment.json by loadPhone. selectPaymentMethod does nothing while this is null,
     * so tapping the add-fund card has no effect until that request has succeeded.
     */
    PaymentDetail paymentDetail = null;

    Gson gson = new Gson();
    LinearLayout container = null;
    /**
     * Wallet item of the toolbar menu. It is null until onCreateOptionsMenu runs, which may happen
     * before or after points.php answers.
     */
    MenuItem points=null;
    /**
     * Latest balance text, starting at "0". Keeping it here lets onCreateOptionsMenu show a
     * balance that arrived before the menu existed.
     */
    String wallet="0";
    TextView delhi_text=null;
    /**
     * Endless colour animator on withme, started in onCreate and cancelled in onDestroy.
     */
    ObjectAnimator anim=null;
    TextView refreshs = null;
    LinearLayout history = null;
    LinearLayout result = null;
    LinearLayout caller = null;
    LinearLayout whatsapper = null;

    CardView mobcontainer = null;
    TextView mobno = null;
    TextView whatsappno = null;
    /**
     * Raw response bodies of mobile.php and whatsapp.php, used unchanged in the dial link and the
     * chat link.
     */
    String phone = null;
    String whatsapp = null;
    /**
     * Session token read in onCreate; a null value sends the user through doLogOut.
     */
    String token = null;
    CardView mob_warning = null;

    /**
     * Key used both for the showcase sequence and for its single item. The showcase library
     * remembers what it has shown under this key, so a new value would let the add-fund hint
     * appear again.
     */
    private static final String SHOWCASE_ID = "2";


    /*---------------------------------------------------------------------------------------------*/
    SharedPreferences sharedPreferences=null;
    /*---------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Sets up views, listeners and background checks but loads no game data; the first
        // loadData comes from onResume, which Android calls after onCreate. Order matters here:
        // the sharedPreferences field must be assigned before the token check, because doLogOut
        // writes through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        offer_notification=findViewById(R.id.offer_notification);

        // Runs before the sharedPreferences field is assigned, so it opens the preferences itself.
        subscribeToNotification();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());


        /*----------------------------------------------------------------*/

        NavigationView navigationView=findViewById(R.id.nav_view);

        // The drawer's version row shows the installed versionName. If the package lookup fails,
        // BuildConfig.VERSION_NAME stays as the fallback.
        MenuItem item = navigationView.getMenu().findItem(R.id.version);

        String ver=BuildConfig.VERSION_NAME;

        try
        {
            ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        item.setTitle("App Version: "+ver);
        navigationView.setNavigationItemSelectedListener(this);

        /*----------------------------------------------------------------*/

         sharedPreferences=getSharedPreferences("MatkaUser.xml",0);
          // A missing token means nobody is logged in. doLogOut calls finish(), but finish() does
          // not return from onCreate, so the rest of the setup below still runs once.
          token=sharedPreferences.getString("token",null);

         if(token==null)
         {
             Toast.makeText(this,"Invalid token. Please login again",Toast.LENGTH_LONG).show();
             doLogOut();
         }

      startService(new Intent(this,MessagingService.class));


      /*----------------------------------------------------------------*/

        View headerView=navigationView.getHeaderView(0);
        menu_username=headerView.findViewById(R.id.menu_username);
        ImageView logoutView=headerView.findViewById(R.id.logout);
         mobcontainer = findViewById(R.id.mob_container);

         mob_warning  = findViewById(R.id.mob_warning);
         mobno = findViewById(R.id.mobno);
         caller = findViewById(R.id.caller);

        whatsapper = findViewById(R.id.whatsapper);
        whatsappno = findViewById(R.id.whatsapp);

      starLine=findViewById(R.id.star_line);
        withme=findViewById(R.id.withme);

     new GetNotification(this).getNotification();
     new VersionControll(this).execute();

      /*----------------------------------------------------------------*/
       mobile = sharedPreferences.getString("mobile",null);
       // "Invalid name" is only a display default; the title and the drawer header both show it
       // when no username is stored.
       String username = sharedPreferences.getString("username", "Invalid name");


        setTitle(username);
        menu_username.setText(username);
        // Must come after the withme lookup above, because the animator targets that view.
        manageBlinkEffect();


        /*----------------------------------------------------------------*/

        logoutView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                doLogOut();
            }
        });

       starLine.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               star();

           }
       });

        // Hides the warning and opens OtpActivity in validate mode. mobNo is added only when
        // points.php has already supplied a number.
        mob_warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mob_warning.setVisibility(View.GONE);

                Intent intent = new Intent(DashboardActivity.this, OtpActivity.class);
                intent.putExtra("roleOTP","validate");

                if(mob_no!=null) intent.putExtra("mobNo",mob_no);

                startActivity(intent);
            }
        });

        withme.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               withme.setVisibility(View.VISIBLE);
               selectPaymentMethod();

           }
       });


        /*----------------------------------------------------------------*/

        requestQueue=Utility.getRequestQueue(this);

        /*----------------------------------------------------------------*/

        String fcmToken=sharedPreferences.getString("fcmToken","");
        // fcmToken defaults to an empty string, and an empty token is never sent to the server.
        String usernames=sharedPreferences.getString("username","");

        // Receives the resolved version string, which is either the package value or the
        // BuildConfig fallback, together with the stored username.
        UserVersionUpdate userVersionUpdate = new UserVersionUpdate(this);
        userVersionUpdate.update(ver, usernames);

        if(!fcmToken.isEmpty())
        {
            sendTokenToServer(fcmToken);
        }
        
        // Records this launch so that RateThisApp can check its thresholds before
        // showRateDialogIfNeeded below.
        RateThisApp.onCreate(this);

        // If the condition is satisfied, "Rate this app" dialog will be shown
        RateThisApp.Config config = new RateThisApp.Config(30, 20);
        // The two numbers given to Config are the install-day and launch-count thresholds the
        // library checks.
        RateThisApp.init(config);

// Set callback
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {


                Toast.makeText(DashboardActivity.this,"Thank you for rating the application.",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNoClicked() {


            }

            @Override
            public void onCancelClicked() {
            }
        });

// Show a dialog if conditions are met
        RateThisApp.showRateDialogIfNeeded(this);


        checkAppUpdate();

    }
    /*--------------------SUBSCRIBE TO NOTIFICATION-------------------------*/

    private void subscribeToNotification()
    {
        // Syncs push topic subscriptions with the user's per-game switches. The cached game list
        // is stored under "gamedata" in MatkaUser.xml. Each game's switch is stored in the default
        // preferences under its notifname and counts as on when absent. For example, a game whose
        // key was saved as false is unsubscribed, and a newly listed game with no key is
        // subscribed.
        SharedPreferences sharedPreferences=getSharedPreferences("MatkaUser.xml",0);
        String gameData = sharedPreferences.getString("gamedata", null);

        SharedPreferences sharedPreferences1=PreferenceManager.getDefaultSharedPreferences(this);

        // TextUtils.isEmpty treats null and "" the same way, so an empty stored string also
        // triggers a fresh fetch.
        if(TextUtils.isEmpty(gameData)){

            loadGameDataForFirstTimeUser();

        }else{

            PrefGameData prefGameData = gson.fromJson(gameData, PrefGameData.class);

            // Walks every game of every group in the cached response, in the order the server
            // listed them.
            for(int i=0;i<prefGameData.getMessage().size();i++){

                for(int j=0;j<prefGameData.getMessage().get(i).getGames().size();j++){

                    Games g=prefGameData.getMessage().get(i).getGames().get(j);

                    boolean notifyPref = sharedPreferences1.getBoolean(g.getNotifname(),true);

                    if(notifyPref)
                    {
                        FirebaseMessaging.getInstance().subscribeToTopic(g.getNotifname());
                    }
                    else
                    {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(g.getNotifname());
                    }

                }
            }
        }
    }

    /**
     * Fetches the per-game list from allgamespref.php, caches the raw body under "gamedata" and
     * runs subscribeToNotification again. The recursion stops after one round because the stored
     * body is no longer empty. A body without "true" is not stored, so the next launch fetches
     * again. Network errors are ignored.
     */
    private void loadGameDataForFirstTimeUser() {

        RequestQueue requestQueue=Utility.getRequestQueue(this);
        SharedPreferences sharedPreferences=getSharedPreferences("MatkaUser.xml",0);
        String token=sharedPreferences.getString("token","invalid_token");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/allgamespref.php?token="+token,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // This is a substring test, not a JSON parse: any body containing "true"
                        // anywhere is accepted and cached as it is.
                        if(response.contains("true")){

                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.putString("gamedata",response);
                            // commit() writes synchronously, so the value is stored before the
                            // recursive call reads it back.
                            editor.commit();
                            editor.apply();

                            subscribeToNotification();
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error)
            {

            }
        });

        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }
    /*---------------------------------------------------------------------------------------------------*/

    private void checkAppUpdate() {

        // AppUpdater reads the latest release from a JSON feed and shows its own dialog when an
        // update is available. Nothing here reacts to the result.
        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater.setDisplay(Display.DIALOG);
        appUpdater.setUpdateFrom(UpdateFrom.JSON);
        appUpdater.setUpdateJSON("https://app-updates.example/update/recent.json");
        appUpdater.start();
    }

    /*============================================================================================================*/
    private void star()
    {
        // Opens the star line picker dialog. Its one option closes the dialog and launches
        // playMumbai.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_star,null,false);
        final Dialog dialog = new Dialog(this);

        DisplayMetrics d = getResources().getDisplayMetrics();
        int currentWidth = d.widthPixels;

        LinearLayout mumbaiStarLine = view.findViewById(R.id.mumbaiStarLine);

        mumbaiStarLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(dialog!=null)
                {
                    dialog.dismiss();
                }

                playMumbai();

            }
        });



        dialog.setContentView(view);
        dialog.show();


        // Width is six sevenths of the screen, using integer arithmetic: a 1080 px wide screen
        // gives 6480 / 7 = 925 px. The height wraps the content.
        dialog.getWindow().setLayout((6*currentWidth)/7, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void playMumbai()
    {
            // Starts StarLineActivity with a display name, the short game code "msl" and the close
            // session type. The keys game, gamename and type are what that screen receives.
            Intent intent = new Intent(DashboardActivity.this, StarLineActivity.class);
            intent.putExtra("game", "Indian Starline");
            intent.putExtra("gamename", "msl");
            intent.putExtra("type", "close");
            startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);

        // Keeps a reference to the wallet item so that loadPoints can retitle it when the balance
        // arrives.
        points=menu.findItem(R.id.my_ewallet);

        // points.php may have answered before the menu was made
        points.setTitle(wallet);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The refresh item reruns the whole loadData cycle, the same work onResume does.
        switch (id)
        {
            case  R.id.my_ewallet:
                Toast.makeText(this,"Wallet Balance: "+points,Toast.LENGTH_SHORT).show();
                return true;

            case R.id.refresh:
                loadData();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


/*===========================================================================================*/

    private void processHome()
    {
        // Finds the home views, rebuilds both grids with fresh lists and adapters, attaches the
        // click handlers and starts loadPhone. loadData calls it on every refresh, so each refresh
        // replaces the adapters and queues the three contact requests again. It must run before
        // anything touches loader, no_data, the lists or the adapters, which are null until it has
        // run once.
        loader=findViewById(R.id.loader);
        no_data=findViewById(R.id.no_data);
        swiper = findViewById(R.id.swiper);
        container = findViewById(R.id.container);
        history = findViewById(R.id.history);
        result = findViewById(R.id.result);

        delhi_text=findViewById(R.id.text_delhi);

         /*----------------------------------------------------------------*/
        recycler=findViewById(R.id.recycler);
        recycler2=findViewById(R.id.recycler2);

        // Both sections lay their game cards out in two columns.
        manager=new GridLayoutManager(this,2);
        delhimanager=new GridLayoutManager(this,2);

        gamedata=new ArrayList<>();
        delhigame=new ArrayList<>();
        adapter=new GameDataAdapter(this,gamedata);
        delhiAdapter=new DelhiDataAdapter(this,delhigame);

        recycler.setAdapter(adapter);
        recycler.setLayoutManager(manager);

        recycler2.setAdapter(delhiAdapter);
        recycler2.setLayoutManager(delhimanager);

        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadData();

            }
        });
        // Pull-to-refresh is switched off here. The listener above fires only if the swiper is
        // enabled again, which leaves the toolbar refresh item as the way to reload.
        swiper.setRefreshing(false);
        swiper.setEnabled(false);

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadHisory();
            }
        });

      result.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadResult();
          }
      });

        caller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only fills the dialer with the number for the user to confirm, so no
                // call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+phone));
                startActivity(intent);

            }
        });


        whatsapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a chat link with the +91 country code in front of the fetched number and
                // an empty prefilled text. startActivity throws when no installed app handles the
                // link, and the catch turns that into a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://api.whatsapp.com/send?phone=+91"+whatsapp + "&text="));

                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(DashboardActivity.this,"No application found to handle!",Toast.LENGTH_LONG).show();
                }
            }
        });

        loadPhone();

    }

    /*===================================================== PAGE ROUTING ==============================================*/
    private void loadHisory()
    {
        // Opens the full bid history with the same "all" type extra that the drawer's bidding
        // entry sends.
        Intent intent = new Intent(DashboardActivity.this, allBidHistoryActivity.class);
        intent.putExtra("type","all");
        startActivity(intent);

    }

    private void loadResult()
    {
        // The result button leads to ChartActivity, the same screen as the drawer's chart entry.
        Intent intent = new Intent(DashboardActivity.this, ChartActivity.class);
        startActivity(intent);
    }

    /*============================================================================================================*/
    private void shareApp()
    {
        // Shares the store listing link as plain text through the system chooser, with the app
        // name as the subject.
        String shareBody = "https://play.google.com/store/apps/details?id=com.mirator.omofficial";
        String shareSub = getString(R.string.app_name);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share with: "));
    }

    /*===========================================================================================*/

    private void sendTokenToServer(String fcmToken) {

        // Sends the push token as ft and the session token as st to fcmtoken.php as query
        // parameters. A body of exactly "invalid" means the session was rejected and logs the user
        // out. Any other body, and any network error, is ignored.
        SharedPreferences sharedPreferences=getSharedPreferences("MatkaUser.xml",0);
        String token=sharedPreferences.getString("token","invalid_token");

        RequestQueue requestQueue=Utility.getRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/fcmtoken.php?ft="+fcmToken+"&st="+token,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {


                        if(response.equals("invalid"))
                        {
                            doLogOut();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error)
            {

            }
        });

        stringRequest.setTag(this);
        requestQueue.add(stringRequest);


    }

    /*===========================================================================================*/

    private void loadPoints()
    {
        // Fetches the account summary from points.php and updates the wallet, the mobile warning
        // and the add-fund card. The container is hidden while the request runs and shown again
        // only on success. A server refusal, a parse error or a network failure therefore leaves
        // it hidden until the next refresh.
        container.setVisibility(View.GONE);
        SharedPreferences sharedPreferences=getSharedPreferences("MatkaUser.xml",0);
        String username=sharedPreferences.getString("username","Invalid_name");
        String token=sharedPreferences.getString("token","Invalid_token");

        stringRequestPoints = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/points.php?username="+username+"&token="+token,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            // success picks the branch. When it is true, message is an object with
                            // the account fields; when it is false, message is an array of error
                            // strings.
                            Boolean status=jsonObject.getBoolean("success");
                            if(status)
                            {
                                JSONObject jsonObj  = jsonObject.getJSONObject("message");
                                String pointsPref=jsonObj.getString("points");


                                String mobile = jsonObj.getString("mobile");
                                String email = jsonObj.getString("email");
                                String userid = jsonObj.getString("userid");
                                // A missing key or a non-integer value in any of these reads
                                // throws JSONException. The catch then shows a toast and keeps the
                                // container hidden.
                                int validated = jsonObj.getInt("validated");
                                int addfund = jsonObj.getInt("addfund");
                                int fund = jsonObj.getInt("fund");

                                // Only 0 shows the warning. This method never hides it, so a
                                // warning shown earlier stays visible after a later success.
                                if (validated == 0)
                                {
                                    mob_warning.setVisibility(View.VISIBLE);
                                    mob_no = mobile;

                                }

                                // The add-fund card and its showcase appear only when fund is 1
                                // and addfund is 0. In that case the mobile number, email and user
                                // id are also stored for a later card deposit. For example, fund 1
                                // with addfund 1 changes neither the card nor these fields.
                                if(fund == 1 && addfund == 0){
                                    presentShowcaseSequence();
                                    withme.setVisibility(View.VISIBLE);

                                    mob_no = mobile;


                                    emails = email;


                                    ids = userid;


                                }

                                // wallet is saved even if the menu does not exist yet; the menu
                                // item is retitled only once it exists.
                                wallet=pointsPref;
                                if(points!=null) points.setTitle(pointsPref);

                                container.setVisibility(View.VISIBLE);

                            }
                            else
                            {
                                JSONArray jsonArray=jsonObject.getJSONArray("message");
                                String msg="";
                                msg=getString(R.string.error_in_fetching);

                                // Each error line is numbered after the base text. A message array
                                // ["A", "B"] gives the base text, a blank line, "1. A", another
                                // blank line, then "2. B".
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    msg+="\n\n"+(i+1)+". "+jsonArray.getString(i);
                                }

                                container.setVisibility(View.GONE);
                                Toast.makeText(DashboardActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(DashboardActivity.this,e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                            container.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error)
            {
                // The network check only chooses the toast text; both cases hide the container.
                if(!Utility.isNetworkAvailable(DashboardActivity.this))
                {
                    Toast.makeText(DashboardActivity.this,getString(R.string.no_networ),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(DashboardActivity.this,getString(R.string.error_in_details),Toast.LENGTH_SHORT).show();
                }

                container.setVisibility(View.GONE);

            }
        });

        // An initial timeout of 0 and a maximum retry count of -1 make Volley give up after the
        // first failed attempt instead of retrying. The same policy is set on most requests in
        // this activity.
        stringRequestPoints.setRetryPolicy(new DefaultRetryPolicy(0, -1,DefaultRetryPolicy
                .DEFAULT_BACKOFF_MULT));


        // Tagging every request with the activity lets the screen's requests be cancelled together
        // through cancelAll(this).
        stringRequestPoints.setTag(this);
        requestQueue=Utility.getRequestQueue(this);
        requestQueue.add(stringRequestPoints);

    }

    /*===========================================================================================*/

    private void loadPhone(){

        // Queues three independent requests: payment.json for the deposit options, mobile.php for
        // the call number and whatsapp.php for the chat number. They can answer in any order. The
        // contact box is shown as soon as either number arrives, and a failed number request hides
        // only its own row.
        stringRequestPhone = new StringRequest(Request.Method.GET, getString(R.string.api_url) + "/payment.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Gson fills a PaymentDetail from the JSON body. Until this runs,
                        // paymentDetail stays null and the add-fund card does nothing.
                        paymentDetail = gson.fromJson(response, PaymentDetail.class);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                caller.setVisibility(View.GONE);
            }
        });

        stringRequestPhone.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        stringRequestPhone.setTag(this);
        requestQueue = Utility.getRequestQueue(this);
        requestQueue.add(stringRequestPhone);

        // The field is reassigned for each request. The previous request is already queued, so
        // reusing the field does not change it.
        stringRequestPhone = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/mobile.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // The whole response body is taken as the number, with no trimming or
                        // parsing.
                        phone = response;
                        mobno.setText(phone);
                        caller.setVisibility(View.VISIBLE);
                        mobcontainer.setVisibility(View.VISIBLE);

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error)
            {
                caller.setVisibility(View.GONE);
            }
        });

        stringRequestPhone.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        stringRequestPhone.setTag(this);
        requestQueue=Utility.getRequestQueue(this);
        requestQueue.add(stringRequestPhone);


        stringRequestPhone = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/whatsapp.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        whatsapp = response;
                        whatsappno.setText(whatsapp);
                        whatsapper.setVisibility(View.VISIBLE);
                        mobcontainer.setVisibility(View.VISIBLE);

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error)
            {
                whatsapper.setVisibility(View.GONE);
            }
        });

        stringRequestPhone.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        stringRequestPhone.setTag(this);
        requestQueue=Utility.getRequestQueue(this);
        requestQueue.add(stringRequestPhone);
    }

    /*===========================================================================================*/
    private void loadData()
    {
        // Full home refresh: rebuilds the views through processHome, asks loadPoints for the
        // account, shows the loader with both grids empty, then fetches allgames3.php and refills
        // the grids. Callers are onResume, the toolbar refresh item, the swipe listener and a
        // payment that upistatus.php confirmed.
        processHome();
        loadPoints();


        loader.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        no_data.setVisibility(View.GONE);



        gamedata.clear();
        delhigame.clear();
        adapter.notifyDataSetChanged();
        delhiAdapter.notifyDataSetChanged();


        stringRequest = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/allgames3.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // Stops any swipe spinner as soon as a body arrives, whatever its content.
                        swiper.setRefreshing(false);
                        try
                        {

                            JSONObject jsonObject = new JSONObject(response);
                            Boolean status=jsonObject.getBoolean("success");
                            if(status)
                            {
                                JSONArray jsonArray=jsonObject.getJSONArray("message");

                                // Every element needs gamename, gamedata, digits and gametype. If
                                // one is missing, the exception leaves the whole loop for the
                                // catch, which hides the first grid and shows no_data.
                                for (int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    String gamename=jsonObject1.getString("gamename");
                                    JSONObject gamedata1=jsonObject1.getJSONObject("gamedata");
                                    // The open and close sessions are optional. Their defaults are
                                    // an empty name and time, an expiry of 0, active true and
                                    // bidclosed true.
                                    String open_game = "";
                                    String open_time = "";
                                    int open_expiresin = 0;
                                    boolean open_active = true;
                                    boolean open_bidclosed = true;

                                    try
                                    {
                                        JSONObject open = gamedata1.getJSONObject("open");
                                        open_game=open.getString("game");
                                        open_time=open.getString("time");
                                        open_expiresin=open.getInt("expiresin");


                                        // active counts as true only for the exact text "true".
                                        // Once the key has been read, "false", "True" or "1" all
                                        // give false.
                                        String open_activeStr=open.getString("active");
                                        open_active=false;
                                        if(open_activeStr.equals("true")) open_active=true;

                                        // bidclosed is true only for the text "1"; "0" and any
                                        // other text give false.
                                        open_bidclosed=open.getString("bidclosed").equals("1");
                                    }
                                    catch (Exception e)
                                    {
                                        // values read before the failure are kept, the rest stay at their defaults
                                    }


                                    String close_game = "";
                                    String close_time = "";
                                    int close_expiresin = 0;
                                    boolean close_active = true;
                                    boolean close_bidclosed = true;
                                    try
                                    {
                                        // The close session is parsed with the same rules as the
                                        // open session above.
                                        JSONObject close = gamedata1.getJSONObject("close");
                                        close_game=close.getString("game");
                                        close_time=close.getString("time");
                                        close_expiresin=close.getInt("expiresin");


                                        String close_activeStr=close.getString("active");
                                        close_active=false;
                                        if(close_activeStr.equals("true")) close_active=true;

                                        close_bidclosed=close.getString("bidclosed").equals("1");


                                    }
                                    catch (Exception e)
                                    {
                                        // values read before the failure are kept, the rest stay at their defaults
                                    }

                                    // digits holds the open pana, jodi and close pana strings for
                                    // each card. Unlike the open and close sessions, it is
                                    // required.
                                    JSONObject digits=jsonObject1.getJSONObject("digits");
                                    String open_pana=digits.getString("open");
                                    String jodi_digit=digits.getString("jodi");
                                    String close_pana=digits.getString("close");

                                    int gameType=jsonObject1.getInt("gametype");

                                    // gametype 1 goes to the first grid; every other value,
                                    // including 0, goes to the second.
                                    if(gameType==1)
                                    {
                                        gamedata.add(new GameModel(gamename,
                                                new GameData(open_game,open_time,open_active,open_expiresin,open_bidclosed),
                                                new GameData(close_game,close_time,close_active,close_expiresin,close_bidclosed)
                                                ,open_pana,jodi_digit,close_pana
                                        ));
                                    }
                                    else
                                    {
                                        delhigame.add(new GameModel(gamename,
                                                new GameData(open_game,open_time,open_active,open_expiresin,open_bidclosed),
                                                new GameData(close_game,close_time,close_active,close_expiresin,close_bidclosed)
                                                ,open_pana,jodi_digit,close_pana));
                                    }

                                }

                                loader.setVisibility(View.GONE);
                                no_data.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                // The second section and its heading are revealed only when at
                                // least one game belongs there.
                                if(delhigame.size()>0){
                                    delhi_text.setVisibility(View.VISIBLE);
                                    recycler2.setVisibility(View.VISIBLE);
                                }

                                adapter.notifyDataSetChanged();
                                delhiAdapter.notifyDataSetChanged();

                            }
                            else
                            {
                                // The error text is built the same way as in loadPoints. Both grid
                                // sections are hidden and no_data is shown.
                                JSONArray jsonArray=jsonObject.getJSONArray("message");
                                String msg="";
                                    msg=getString(R.string.error_in_fetching);

                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    msg+="\n\n"+(i+1)+". "+jsonArray.getString(i);
                                }

                                loader.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                                delhi_text.setVisibility(View.GONE);
                                recycler2.setVisibility(View.GONE);
                                Toast.makeText(DashboardActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }


                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(DashboardActivity.this,e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                            loader.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                            recycler.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error)
            {
                // A network or HTTP failure stops the spinner, hides the loader and the first
                // grid, and shows no_data.
                Toast.makeText(DashboardActivity.this,getString(R.string.error_in_details),Toast.LENGTH_SHORT).show();
                swiper.setRefreshing(false);
                loader.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);


            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        stringRequest.setTag(this);
        requestQueue=Utility.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /*===========================================================================================*/
    private void withdraw()
    {
        // Shows the full-width withdrawal amount dialog. Its button passes the typed number and
        // the dialog itself to processWithdrawl, so that method can close the dialog on success.
        // The rules button opens RulesActivity and leaves the dialog open.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_amount,null);
        final EditText amount = view.findViewById(R.id.edt_amount);
        Button withdraw = view.findViewById(R.id.btn_withdraw);
        Button rules = view.findViewById(R.id.withdrawrules);


        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(view);
        Window window =dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();

        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!amount.getText().toString().isEmpty())
                {
                    processWithdrawl(Integer.valueOf(amount.getText().toString()),dialog);
                }
                else
                {
                    Toast.makeText(DashboardActivity.this,"Please enter an amount to continue...",Toast.LENGTH_SHORT).show();
                }

            }
        });

        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent rules = new Intent(DashboardActivity.this, RulesActivity.class);
                startActivity(rules);

            }
        });
    }

    /**
     * Rejects amounts under 1000 on the device: 999 shows the error, while 1000 is sent. Otherwise
     * it sends the username, token and amount to withdrawl.php behind a progress dialog. The
     * amount dialog stays open after a rejection on the device or a refusal from the server, and
     * closes only on success. The OK button of either server answer reloads the balance through
     * loadPoints.
     */
    private void processWithdrawl(int amount, Dialog dialog)
    {
        if(amount<1000)
        {
            AlertDialog.Builder alertViewBox = new AlertDialog.Builder(this);
            alertViewBox.setTitle("Error");
            alertViewBox.setMessage("Minimum withdrawl amount is 1000.");
            alertViewBox.setNegativeButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {

                }
            });

            alertViewBox.setCancelable(true);
            alertViewBox.show();
        }
        else
        {
            final ProgressDialog dialog1=new ProgressDialog(this);
            dialog1.setMessage("Processing...");
            dialog1.show();

            SharedPreferences sharedPreferences=getSharedPreferences("MatkaUser.xml",0);
            String username=sharedPreferences.getString("username","Invalid_name");
            String token=sharedPreferences.getString("token","Invalid_token");


            stringRequestPoints = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/withdrawl.php?username="+username+"&token="+token+"&amount="+amount,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            dialog1.dismiss();

                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                Boolean status=jsonObject.getBoolean("success");
                                if(status)
                                {
                                    JSONObject jsonObj  = jsonObject.getJSONObject("message");
                                    String pointsPref=jsonObj.getString("points");


                                    if(dialog!=null) dialog.dismiss();

                                    AlertDialog.Builder alertViewBox = new AlertDialog.Builder(DashboardActivity.this);
                                    alertViewBox.setTitle("Success");
                                    alertViewBox.setMessage("Withdrawal Request Accepted. Please note withdrawal will be  Processed in Banking Hours.");
                                    alertViewBox.setNegativeButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                            loadPoints();
                                        }
                                    });

                                    alertViewBox.setCancelable(true);
                                    alertViewBox.show();
                                }
                                else
                                {
                                    // The refusal text starts from the withdrawal error string and
                                    // is numbered the same way as in loadPoints.
                                    JSONArray jsonArray=jsonObject.getJSONArray("message");
                                    String msg="";
                                    msg=getString(R.string.error_in_withdrawl);

                                    for(int i=0;i<jsonArray.length();i++)
                                    {
                                        msg+="\n\n"+(i+1)+". "+jsonArray.getString(i);
                                    }

                                    AlertDialog.Builder alertViewBox = new AlertDialog.Builder(DashboardActivity.this);
                                    alertViewBox.setTitle("Error");
                                    alertViewBox.setMessage(msg);
                                    alertViewBox.setNegativeButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                            loadPoints();

                                        }
                                    });
                                    alertViewBox.setCancelable(true);
                                    alertViewBox.show();
                                }


                            }
                            catch (JSONException e)
                            {
                                // A malformed body only shows the parser message; the progress
                                // dialog was already dismissed at the top of the listener.
                                e.printStackTrace();
                                Toast.makeText(DashboardActivity.this,e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error)
                {

                    Toast.makeText(DashboardActivity.this,getString(R.string.error_in_details),Toast.LENGTH_SHORT).show();
                    // The amount dialog stays open after a network failure, so the user can try
                    // again.
                    dialog1.dismiss();
                }
            });

            stringRequestPoints.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            stringRequestPoints.setTag(this);
            requestQueue=Utility.getRequestQueue(this);
            requestQueue.add(stringRequestPoints);

        }
    }

    /**
     * Offers the UPI and card options that paymentDetail enables, then opens addfund with the
     * chosen PaymentMethod. Nothing happens while payment.json has not been loaded.
     */
    private void selectPaymentMethod() {
        
        if(paymentDetail!=null){

            View view = LayoutInflater.from(this).inflate(R.layout.select_method, null, false);

            LinearLayout upi = view.findViewById(R.id.pay_upi);
            LinearLayout card = view.findViewById(R.id.pay_card);
            View divider = view.findViewById(R.id.divider);

            // The divider shows only when both options do. With the gateway on and UPI on, it
            // stays visible; if either flag is off, it is hidden. The UPI branch copies the card
            // row's visibility, so the card branch must run first. For example, with the gateway
            // off and UPI on, the divider becomes GONE here and then copies the card's GONE.
            if(!paymentDetail.isGatewayEnabled()){

                card.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

            }else{

                card.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            if(!paymentDetail.isUpiEnabled()){

                upi.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

            }else{

                upi.setVisibility(View.VISIBLE);
                divider.setVisibility(card.getVisibility());
            }

            // If both flags are off, the dialog opens with only its title.
            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Select Payment Method")
                    .setView(view)
                    .show();

            upi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each option closes this dialog before opening the amount dialog, so only one
                    // of them is on screen at a time.
                    dialog.dismiss();
                    addfund(PaymentMethod.UPI);
                }
            });

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    addfund(PaymentMethod.ONLINE_BANKING);
                }
            });
        }
    }

    /**
     * Registers a UPI order with getupi.php and, if the server accepts it, starts the payment
     * through EasyUpiPayment. The server and the payment intent get the same order id and
     * formatted amount, so both refer to one order. The outcome arrives later through this
     * activity's PaymentStatusListener methods.
     */
    private void createOrderOnServer(int amount) {

        final ProgressDialog dialog1 = new ProgressDialog(this);
        dialog1.setMessage("Initializing Payment...");
        dialog1.show();

        SharedPreferences sharedPreferences = getSharedPreferences("MatkaUser.xml", 0);
        String username = sharedPreferences.getString("username", "Invalid_name");

        String token = sharedPreferences.getString("token", "Invalid_token");

        // the amount is always written with a dot as decimal separator
        String amounts = String.format(Locale.US, "%.2f", (float)amount);
        // Formatting example: 1500 becomes "1500.00". The order id is "TXN", then the current
        // milliseconds, then the username, so two orders from the same user differ only in the
        // millisecond count.
        String orderID = "TXN"+System.currentTimeMillis()+username;

        RequestQueue queue = Utility.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                getString(R.string.api_url)+"/getupi.php?amnt="+amounts+"&orderID="+orderID+"&token="+token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dialog1.dismiss();

                        PaymentResponse paymentResponse = gson.fromJson(response, PaymentResponse.class);

                        // isSuccess() decides whether to pay. From the same response, getUpi()
                        // supplies the payee address and getMessage() the transaction reference
                        // id.
                        if(paymentResponse.isSuccess()){

                            EasyUpiPayment easyUpiPayment = new EasyUpiPayment.Builder()
                                    .with(DashboardActivity.this)
                                    .setPayeeVpa(paymentResponse.getUpi())
                                    .setPayeeName(getString(R.string.app_name))
                                    .setTransactionId(orderID)
                                    .setTransactionRefId(paymentResponse.getMessage())
                                    .setDescription("Add "+amount+" Points in "+getString(R.string.app_name)+" Wallet")
                                    .setAmount(amounts)
                                    .build();

                            // The activity itself receives the result callbacks, which is why it
                            // implements PaymentStatusListener.
                            easyUpiPayment.setPaymentStatusListener(DashboardActivity.this);
                            easyUpiPayment.startPayment();

                        }else{

                            Toast.makeText(DashboardActivity.this,"Initializing Payment Error!",Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {

                        dialog1.dismiss();

                        Toast.makeText(DashboardActivity.this,"Error in Initializing Payment!",Toast.LENGTH_LONG).show();

                    }
                }
        );

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        stringRequest.setTag(this);
        Utility.getRequestQueue(this).add(stringRequest);

    }

    /*===========================================================================================*/
    private void addfund(PaymentMethod paymentMethod)
    {
        // Shows the deposit amount dialog for the chosen method. Its button passes the typed
        // amount, this dialog and the method to processDeposit.
        View view = LayoutInflater.from(this).inflate(R.layout.add_me,null);
        final EditText amount = view.findViewById(R.id.edts_amount);
        Button withdraw = view.findViewById(R.id.btns_withdraw);


        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(view);
        Window window =dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();


        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!amount.getText().toString().isEmpty())
                {
                    processDeposit(Integer.valueOf(amount.getText().toString()),dialog, paymentMethod);
                }
                else
                {
                    Toast.makeText(DashboardActivity.this,"Please enter an amount to continue...",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Closes the amount dialog first, so a rejected amount means starting again from the add-fund
     * card. An amount under 1000 gets an error alert. An amount of 1000 or more goes to the
     * AddFund screen for online banking, or to createOrderOnServer for UPI.
     */
    private void processDeposit(int amount, Dialog dialog, PaymentMethod method)
    {
        dialog.dismiss();

    if(amount<1000)
    {
        AlertDialog.Builder alertViewBox = new AlertDialog.Builder(this);
        alertViewBox.setTitle("Error");
        alertViewBox.setMessage("Minimum Deposit amount is 1000.");
        alertViewBox.setNegativeButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {

            }
        });

        alertViewBox.setCancelable(true);
        alertViewBox.show();
    }
    else{

        SharedPreferences sharedPreferences = getSharedPreferences("MatkaUser.xml", 0);
        String username = sharedPreferences.getString("username", "Invalid_name");


        // AddFund receives the username, mobile, amount, userid and email. The mobile, userid and
        // email come from the latest points.php answers and are null when none of them set these
        // fields.
        if(method==PaymentMethod.ONLINE_BANKING){

            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("mobile", mob_no);
            bundle.putInt("amount", amount);
            bundle.putString("userid", ids);
            bundle.putString("email", emails);

            Intent addFund = new Intent(DashboardActivity.this, AddFund.class);
            addFund.putExtras(bundle);
            startActivity(addFund);
        }else{
            createOrderOnServer(amount);
        }

    }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Every return to this screen reloads the games, balance and contact numbers. That
        // includes the first start after onCreate and coming back from the payment or game
        // screens.
        loadData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the endless blink; anim is always set in onCreate through manageBlinkEffect.
        anim.cancel();
    }

    /*-----------------------------------------------------------------------------------------*/
    private void doLogOut()
    {
        // Ends the session by writing null for token, name and username, which removes those keys,
        // then closes the screen with a slide animation. Other keys such as mobile, fcmToken and
        // gamedata are kept. It uses the sharedPreferences field, so it must not run before
        // onCreate has assigned it.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("token",null);
        editor.putString("name",null);
        editor.putString("username",null);
        editor.commit();
        editor.apply();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
    /*-----------------------------------------------------------------------------------------*/

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer; otherwise it asks whether to exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);
            // setCancelable(false) stops back presses and outside taps from dismissing the
            // question. Yes finishes the activity and then ends the whole process with
            // System.exit(0).
            builder.setMessage("Do you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Loops withme's background from rgb(0,184,208) to white and back every 3 seconds, without
     * end. ArgbEvaluator is needed because ofInt alone would interpolate the packed colour
     * integers as plain numbers and pass through unrelated colours.
     */
    private void manageBlinkEffect() {
        anim = ObjectAnimator.ofInt(withme, "backgroundColor", Color.rgb(0,184,208), Color.WHITE, Color.rgb(0,184,208));
        anim.setDuration(3000);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();

    }


    /*===========================================================================================*/
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer id is tested in its own if, and the ids are distinct, so at most one branch
        // runs. Most branches start another screen; nav_password and nav_withdraw run checks
        // first. The drawer is closed and true is returned for every item, including items no
        // branch matches.
        if (id == R.id.nav_profile)
        {
            Intent home=new Intent(DashboardActivity.this,ProfileActivity.class);
            startActivity(home);
        }
         if (id == R.id.nav_biddingall)
        {
            Intent  bidding = new Intent(DashboardActivity.this,allBidHistoryActivity.class);
            bidding.putExtra("type","all");
            startActivity(bidding);
        }
        if (id == R.id.nav_fundhistory)
        {
            Intent withdraw = new Intent(DashboardActivity.this, WithdrawalHistoryActivity.class);
            startActivity(withdraw);
        }

        if (id == R.id.nav_bid_time)
        {
            Intent time = new Intent(DashboardActivity.this, LastBidTimeActivity.class);
            startActivity(time);
        }


        if (id == R.id.nav_result)
        {
            Intent  result = new Intent(DashboardActivity.this,ResultActivity.class);
            startActivity(result);
        }

        if (id == R.id.nav_chart)
        {
            Intent  result = new Intent(DashboardActivity.this,ChartActivity.class);
            startActivity(result);
        }

        if (id == R.id.nav_settings)
        {
            Intent  setting = new Intent(DashboardActivity.this,SettingsActivity.class);
            startActivity(setting);
        }
        if (id == R.id.nav_password)
        {
           // When mobile is null, no OTP screen can be opened. The alert offers Log Out instead,
           // which calls doLogOut.
           if(mobile!=null)
           {
               Intent rules = new Intent(DashboardActivity.this, OtpActivity.class);
               rules.putExtra("roleOTP", "changepass");
               rules.putExtra("mobNo", mobile);
               startActivity(rules);
           }
           else
           {
               AlertDialog.Builder alertViewBox = new AlertDialog.Builder(DashboardActivity.this);
               alertViewBox.setTitle("Error");
               alertViewBox.setMessage("Legacy login found. A simple logout and then login can fix the issue.");
               alertViewBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
               {
                   @Override
                   public void onClick(DialogInterface dialogInterface, int i)
                   {

                   }
               });

               alertViewBox.setPositiveButton("Log Out", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                      doLogOut();
                   }
               });
               alertViewBox.show();
           }
        }
        if (id == R.id.nav_help)
        {
            Intent rules = new Intent(DashboardActivity.this, HelpActivity.class);
            startActivity(rules);
        }
        if (id == R.id.nav_rates)
        {
            Intent withdraw = new Intent(DashboardActivity.this, RatesActivity.class);
            startActivity(withdraw);
        }
        if (id == R.id.nav_rules)
        {
            Intent withdraw = new Intent(DashboardActivity.this, RulesActivity.class);
            startActivity(withdraw);
        }



        if (id == R.id.nav_withdraw)
        {
            // Asks withdraw-request.php whether a withdrawal may be made before showing the amount
            // dialog. If success is false, the server messages appear as Withdrawal Pending and OK
            // reloads the points; if it is true, withdraw() opens. No retry policy is set on this
            // request, so Volley's default applies.
            final ProgressDialog dialog1=new ProgressDialog(this);
            dialog1.setMessage("Processing...");
            dialog1.show();

            SharedPreferences sharedPreferences=getSharedPreferences("MatkaUser.xml",0);
            String username=sharedPreferences.getString("username","Invalid_name");
            String token=sharedPreferences.getString("token","Invalid_token");

            stringRequestPoints = new StringRequest(Request.Method.GET, getString(R.string.api_url)+"/withdraw-request.php?username="+username+"&token="+token,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            dialog1.dismiss();

                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                Boolean status=jsonObject.getBoolean("success");
                                JSONArray jsonArray=jsonObject.getJSONArray("message");


                                    // Unlike the other error texts, this one has no base string,
                                    // so it begins with a blank line before "1.".
                                    String msg="";
                                    for(int i=0;i<jsonArray.length();i++)
                                    {
                                        msg+="\n\n"+(i+1)+". "+jsonArray.getString(i);
                                    }

                                    if(!status)
                                    {
                                        AlertDialog.Builder alertViewBox = new AlertDialog.Builder(DashboardActivity.this);
                                        alertViewBox.setTitle("Withdrawal Pending");
                                        alertViewBox.setMessage(msg);
                                        alertViewBox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                loadPoints();
                                            }
                                        });

                                        alertViewBox.setCancelable(true);
                                        alertViewBox.show();
                                    }
                                    else
                                    {
                                        withdraw();
                                    }





                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                Toast.makeText(DashboardActivity.this,e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error)
                {

                    Toast.makeText(DashboardActivity.this,getString(R.string.error_in_details),Toast.LENGTH_SHORT).show();
                    dialog1.dismiss();
                }
            });
            stringRequestPoints.setTag(this);

            requestQueue.add(stringRequestPoints);
        }

        if(id==R.id.nav_share)
        {
            shareApp();
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /*============================================================================================*/

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {

        // Every completed UPI flow is forwarded to the server through addPointsToUser, whatever
        // its status.
        addPointsToUser(transactionDetails);
    }

    /**
     * Sends the transaction id, reference id, status, response code and approval number to
     * upistatus.php, with newapp=1. A body containing "done" means the server recorded the
     * payment: the home screen reloads and a toast reports the status. Any other body, or a
     * network error, only shows an error toast.
     */
    private void addPointsToUser(TransactionDetails transactionDetails) {

        final ProgressDialog dialog1=new ProgressDialog(this);
        dialog1.setMessage("Finalizing payment...");
        dialog1.show();

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                getString(R.string.api_url)+"/upistatus.php?" +
                        "transID="+transactionDetails.getTransactionId()+
                        "&refID="+transactionDetails.getTransactionRefId()+
                        "&status="+transactionDetails.getStatus()+
                        "&rsc="+transactionDetails.getResponseCode()+
                        "&arn="+transactionDetails.getApprovalRefNo()+"&newapp="+1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dialog1.dismiss();

                        if(response.contains("done")){

                            loadData();

                            String msg = "";

                            // The status comparison ignores case: "SUCCESS" and "Success" both
                            // report added points, "submitted" reports a payment pending at the
                            // bank, and anything else reports a failure.
                            if(transactionDetails.getStatus().toLowerCase().equals("success"))
                                msg = "Payment Successfull! Points Added!";
                            else if(transactionDetails.getStatus().toLowerCase().equals("submitted"))
                                msg = "Payment Pending by your Bank. Please contact admin!";
                            else
                                msg = "Payment Failed. Please try again!";

                            Toast.makeText(DashboardActivity.this, msg, Toast.LENGTH_LONG).show();

                        }else{

                            Toast.makeText(DashboardActivity.this,"Error in Processing payment!",Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {

                        dialog1.dismiss();

                        Toast.makeText(DashboardActivity.this,"Error in processing payment!",Toast.LENGTH_LONG).show();

                    }
                }
        );

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        stringRequest.setTag(this);
        requestQueue=Utility.getRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onTransactionSubmitted() {


    }

    @Override
    public void onTransactionFailed() {


    }

    @Override
    public void onTransactionCancelled() {

        Toast.makeText(this, "Payment Cancelled by User!", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onAppNotFound() {

        Toast.makeText(this, "UPI App Not Found!", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onTransactionSuccess() {


    }


    /**
     * Spotlights the add-fund card with an oval mask and a note about paying by UPI. loadPoints
     * calls it on every refresh that shows the card. Because the item is single-use, repeated
     * calls do not show it again.
     */
    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {

            }
        });

        sequence.setConfig(config);
        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(withme)
                        .setDismissText("GOT IT")
                        .setDismissOnTouch(true)
                        .setContentText("New Payment Method Integrated \n\n Now Pay with Google Pay, PhonePe, Paytm Or any UPI Apps Directly")
                        .setShape(new OvalShape())
                        .setContentTextColor(getResources().getColor(R.color.green))
                        .setMaskColour(getResources().getColor(R.color.purple))
                        .singleUse(SHOWCASE_ID) // provide a unique ID used to ensure it is only shown once
                        .build()
        );


        sequence.start();
    }

    /*===========================================================================================*/


}
