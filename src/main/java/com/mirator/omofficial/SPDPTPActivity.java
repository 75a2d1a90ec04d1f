/*
 * Lets the user build a list of bets, each a three-digit entry with a points value, from one typed
 * digit and the SP, DP and TP boxes, then sends the whole list in one GET request. onCreate reads
 * the intent extras and starts loadDates, which fills the shared DataContainers.dates list and may
 * set isHoliday. Text watchers on the number and points fields keep valid_number and valid_points
 * current, and refreshButtonState turns the add button on or off from those flags and isHoliday.
 * The add button and the checkboxes expand the digit through the digits table into data, which
 * BidHolderAdapter shows, and isGameExists skips entries already in the list. Submit opens
 * playGame's confirmation dialog, whose Play button sends the playUrl request and, on success,
 * clears everything through refreshUI.
 */
package com.mirator.omofficial;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirator.adapters.BidHolderAdapter;
import com.mirator.adapters.BidShowerAdapter;
import com.mirator.datamodels.BidHolder;
import com.mirator.datamodels.Weekdays;
import com.mirator.utils.CustomActivityNoBg;
import com.mirator.utils.DataContainers;
import com.mirator.utils.Utility;
import com.mirator.views.CustomEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPDPTPActivity extends CustomActivityNoBg {
	Toolbar toolbar = null;
	SwipeRefreshLayout swiper = null;
	TextView games_name = null;
	TextView date = null;
	String game = null;
	String type = null;
	CustomEditText number = null;
	CustomEditText points = null;
	String gamename = null;
	String identifier = null;
	String gid = null;
	/**
	 * Rows of the confirmation dialog: a header row, every bid in data, then a total row. It is
	 * rebuilt on each playGame call.
	 */
	ArrayList<BidHolder> holdedData = null;
	/**
	 * Starts true, but the clearFields call in onCreate resets it to false before any input is
	 * typed.
	 */
	boolean valid_number = true;
	boolean valid_points = false;
	Button addPoint = null;
	Button submit = null;
	RecyclerView recycler = null;
	RecyclerView.LayoutManager manager = null;
	RecyclerView.Adapter adapter = null;
	/**
	 * The bid list. Each three-digit entry appears at most once, because every path that adds to
	 * it checks isGameExists first.
	 */
	ArrayList<BidHolder> data = null;
	RequestQueue requestQueue = null;
	StringRequest stringRequest = null;
	LayoutInflater inflater = null;
	/**
	 * Sent as the g parameter of the dates request. Nothing here changes it from 0.
	 */
	int g = 0;
	/**
	 * True when the server's today entry or the date picked from the list is closed. It disables
	 * the add button, blocks checkbox ticks from adding bids and stops submit.
	 */
	boolean isHoliday = false;

	CheckBox btn_sp = null;
	CheckBox btn_dp = null;
	CheckBox btn_tp = null;


	/**
	 * Indexed as digits[n][column]. n is the typed digit 0–9, and column 0, 1 or 2 is the list
	 * used for SP, DP or TP. Every row holds 12, 9 and 1 entries, so ticking all three boxes for
	 * one digit adds up to 22 bids.
	 */
	String[][][]digits=new String[][][]{
			{{"127","136","145","190","235","280","370","389","460","479","569","578"},{"118","226","244","299","334","488","550","677","668"},{"000"}},
			{{"128","137","146","236","245","290","380","470","489","560","579","678"},{"100","119","155","227","335","344","399","588","669"},{"777"}},
			{{"129","138","147","156","237","246","345","390","480","570","589","679"},{"110","200","228","255","336","499","660","688","778"},{"444"}},
			{{"120","139","148","157","238","247","256","346","490","580","670","689"},{"166","229","300","337","355","445","599","779","788"},{"111"}},
			{{"130","149","158","167","239","248","257","347","356","590","680","789"},{"112","220","266","338","400","446","455","699","770"},{"888"}},
			{{"140","159","168","230","249","258","267","348","357","456","690","780"},{"113","122","177","339","366","447","500","799","889"},{"555"}},
			{{"123","150","169","178","240","259","268","349","358","367","457","790"},{"114","277","330","448","466","556","600","880","899"},{"222"}},
			{{"124","160","179","250","269","278","340","359","368","458","467","890"},{"115","133","188","223","377","449","557","566","700"},{"999"}},
			{{"125","134","170","189","260","279","350","369","378","459","468","567"},{"116","224","233","288","440","477","558","800","990"},{"666"}},
			{{"126","135","180","234","270","289","360","379","450","469","478","568"},{"117","144","199","225","388","559","577","667","900"},{"333"}},
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spdptp);

		requestQueue = Utility.getRequestQueue(this);

		//Intent Fetching
		game = getIntent().getStringExtra("game");
		gamename = getIntent().getStringExtra("gamename");
		identifier = getIntent().getStringExtra("identifier");
		gid = getIntent().getStringExtra("gameid");
		type = getIntent().getStringExtra("type");
		// For game names containing "msl" the type is blanked, so the title built in loadgame
		// shows no type. gamename and type have to be present in the intent, since contains and
		// toUpperCase are called on them.
		if(gamename.contains("msl"))
		{
			type = "";
		}
		// Starts the dates request before the date view is looked up. Its response callback writes
		// to date, which is assigned further down in this method.
		loadDates();


		//UI Initialization
		date = findViewById(R.id.date);
		toolbar = findViewById(R.id.toolbar);
		swiper = findViewById(R.id.swiper);
		addPoint = findViewById(R.id.addpoints);
		submit = findViewById(R.id.submit);

		btn_sp = findViewById(R.id.btn_sp);
		btn_dp = findViewById(R.id.btn_dp);
		btn_tp = findViewById(R.id.btn_tp);
		number = findViewById(R.id.number);
		points = findViewById(R.id.points);
		games_name = findViewById(R.id.games_name);

		// For the spdptp game id the add button is hidden, which leaves the checkboxes as the only
		// way to add bids.
		if(gid.equals("spdptp"))
		{
			addPoint.setVisibility(View.GONE);
		}


		// Placeholder text until the dates response replaces it. playGame sends the text before
		// the first space as the play date, so with this placeholder the dd-MM-yyyy part is sent.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		date.setText(sdf.format(new Date()) + " (Change date)");

		date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dateClicked();
			}
		});

		if (game != null) {
			loadgame();
		}

		// The swiper is disabled, so the refresh listener set below does not fire from a pull
		// gesture.
		swiper.setRefreshing(false);
		swiper.setEnabled(false);

		//ToolBar configuration
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		//Action Listeners
		swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshUI();
			}
		});

		// Every change to the number revalidates it and updates the add button.
		number.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				checkValidNo();
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		points.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				validatePoints();
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		// Expands the typed digit into every entry of each ticked column, all with the same
		// points. The button is enabled only after refreshButtonState has seen a digit from 0 to
		// 9, points of at least 10 and an open date, so n is a row index from 0 to 9. For example,
		// digit 3 with SP and TP ticked adds the 12 SP entries of row 3 plus "111", 13 bids in
		// all.
		addPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				String point = points.getText().toString();
				String numberText=number.getText().toString();

				if(numberText.isEmpty() || point.isEmpty()){
					return;
				}
				int n=Integer.valueOf(numberText);
				boolean sp=btn_sp.isChecked();
				boolean dp=btn_dp.isChecked();
				boolean tp=btn_tp.isChecked();
				if( sp==false && dp==false && tp==false ){
					Toast.makeText(SPDPTPActivity.this, "Please check SP, DP or TP first.", Toast.LENGTH_SHORT).show();
					return;
				}

				if(sp) {
					for (int i = 0; i < digits[n][0].length; i++) {
						// Entries already in data are skipped, so an earlier bid on the same entry
						// keeps its first points value.
						if (!isGameExists(digits[n][0][i])) {
							data.add(new BidHolder(digits[n][0][i], point));
							adapter.notifyDataSetChanged();
						}
					}
				}
				if(dp) {
					for (int i = 0; i < digits[n][1].length; i++) {
						if (!isGameExists(digits[n][1][i])) {
							data.add(new BidHolder(digits[n][1][i], point));
							adapter.notifyDataSetChanged();
						}
					}
				}

				if(tp) {
					for (int i = 0; i < digits[n][2].length; i++) {
						if (!isGameExists(digits[n][2][i])) {
							data.add(new BidHolder(digits[n][2][i], point));
							adapter.notifyDataSetChanged();
						}
					}
				}

				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.showSoftInput(view, 0);
				// Empties both inputs, which disables the add button until new values are typed.
				// The ticked boxes stay as they are.
				clearFields();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				// An empty list is reported before a closed date. playGame runs only when neither
				// applies.
				if (data.isEmpty()) {
					Toast.makeText(SPDPTPActivity.this, "Can not play empty game or empty point.", Toast.LENGTH_SHORT).show();
				} else if (isHoliday) {
					Toast.makeText(SPDPTPActivity.this, "Bidding is closed for the day!", Toast.LENGTH_LONG).show();
				} else {
					playGame();
				}
			}
		});

		// Runs before data exists. Setting the texts fires the watchers, and those touch only the
		// validation flags and the add button.
		clearFields();




		data = new ArrayList<>();

		//Recycle Views
		recycler = findViewById(R.id.biddingdata);
		manager = new LinearLayoutManager(this);
		recycler.setHasFixedSize(false);
		recycler.setLayoutManager(manager);
		// The adapter is given the data list itself, so later adds and removes show up after
		// notifyDataSetChanged.
		adapter = new BidHolderAdapter(this, data);
		recycler.setAdapter(adapter);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


		// Unticking removes every SP entry of every row, not only the current digit's. Ticking
		// adds the current digit's SP row, as the add button does, but only when points are at
		// least 10.
		btn_sp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(!b){
					for(int i=0;i<=9;i++){
						for(int j=0;j<digits[i][0].length;j++){
							String digit=digits[i][0][j];
							// Because data holds each entry at most once, stepping past the item
							// after a removal cannot skip a second copy of this entry.
							for(int k=0;k<data.size();k++){
								if(digit.equals(data.get(k).getDigit())){
									data.remove(k);
									adapter.notifyDataSetChanged();
								}
							}
						}
					}

				}
				else {
					String point = points.getText().toString();
					String numberText=number.getText().toString();

					// Ticking with an empty or invalid number, empty points or a closed date adds
					// nothing. The box still stays ticked.
					if(numberText.isEmpty() || point.isEmpty() || !valid_number || isHoliday){
						return;
					}

					int n=Integer.valueOf(numberText);

					for (int i = 0; i < digits[n][0].length; i++) {
						if (!isGameExists(digits[n][0][i]) && Integer.valueOf(point)>=10) {
							data.add(new BidHolder(digits[n][0][i], point));
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});



		// Works like the SP listener, but on column 1. Unticking drops every DP entry of every
		// row, and ticking adds the current digit's nine DP entries.
		btn_dp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(!b){
					for(int i=0;i<=9;i++){
						for(int j=0;j<digits[i][1].length;j++){
							String digit=digits[i][1][j];
							for(int k=0;k<data.size();k++){
								if(digit.equals(data.get(k).getDigit())){
									data.remove(k);
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
				else {
					String point = points.getText().toString();
					String numberText=number.getText().toString();

					if(numberText.isEmpty() || point.isEmpty() || !valid_number || isHoliday){
						return;
					}

					int n=Integer.valueOf(numberText);

					for (int i = 0; i < digits[n][1].length; i++) {
						if (!isGameExists(digits[n][1][i]) && Integer.valueOf(point)>=10) {
							data.add(new BidHolder(digits[n][1][i], point));
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

		// Works like the SP listener, but on column 2, the single TP entry of each row.
		btn_tp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(!b){
					for(int i=0;i<=9;i++){
						for(int j=0;j<digits[i][2].length;j++){
							String digit=digits[i][2][j];
							for(int k=0;k<data.size();k++){
								if(digit.equals(data.get(k).getDigit())){
									data.remove(k);
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
				else {
					String point = points.getText().toString();
					String numberText=number.getText().toString();

					if(numberText.isEmpty() || point.isEmpty() || !valid_number || isHoliday){
						return;
					}

					int n=Integer.valueOf(numberText);

					for (int i = 0; i < digits[n][2].length; i++) {
						if (!isGameExists(digits[n][2][i]) && Integer.valueOf(point)>=10) {
							data.add(new BidHolder(digits[n][2][i], point));
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

	}

	/**
	 * Accepts only 0 to 9, the row range of digits. Empty input counts as invalid but clears the
	 * error mark instead of showing one.
	 */
	void checkValidNo() {
		String numberText = number.getText().toString();
		if (!numberText.isEmpty()) {
			if (Integer.valueOf(numberText)>=0 && Integer.valueOf(numberText)<=9) {
				valid_number = true;
				number.setSuccess();
			} else {
				valid_number = false;
				number.setError("Invalid");
			}
		} else {
			valid_number = false;
			number.removeError();
		}
		refreshButtonState();
	}

	/**
	 * Lists DataContainers.dates in order, so the tapped index i maps straight back to
	 * dates.get(i) for the closed check. The chosen entry's text replaces the date text, and
	 * playGame later sends the part of it before the first space.
	 */
	private void dateClicked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Date to Play");

		final String[] lists = GetStringArray(DataContainers.dates);
		builder.setItems(lists, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String list = lists[i];
				date.setText(list);
				// Unlike loadDates, this also sets isHoliday back to false when an open date is
				// picked.
				if (DataContainers.dates.get(i).isClosed()) {
					isHoliday = true;
					Toast.makeText(SPDPTPActivity.this, "Bidding is closed for the day!", Toast.LENGTH_LONG).show();
				} else {
					isHoliday = false;
				}
				refreshButtonState();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Upper-cases game and type and shows the same title in the header view and in the toolbar.
	 * playGame reuses the toolbar title for its dialog.
	 */
	void loadgame() {
		game = game.toUpperCase();
		type = type.toUpperCase();
		games_name.setText(game + " " + type + " " + Utility.niceGameName(gamename)+" SP DP TP");
		toolbar.setTitle(game + " " + type + " " + Utility.niceGameName(gamename)+" SP DP TP");
	}

	/**
	 * Blocks the screen with a non-cancelable dialog until the dates request answers. A success
	 * response replaces DataContainers.dates with the "message" array and shows today's entry. A
	 * false success flag, unparsable JSON or a network error leaves a single open entry for the
	 * current day instead, and the placeholder date text stays.
	 */
	private void loadDates() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading game info");
		dialog.setCancelable(false);
		dialog.show();
		stringRequest = new StringRequest(StringRequest.Method.GET, getString(R.string.api_url) + "/dates.php?g=" + g + "&game=" + gamename, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject object = new JSONObject(s);
					if (object.getBoolean("success")) {
						DataContainers.dates.clear();
						JSONArray array = object.getJSONArray("message");
						for (int i = 0; i < array.length(); i++) {
							JSONObject dates = array.getJSONObject(i);
							Weekdays weekdays = new Weekdays(dates.getString("realdate"), dates.getString("dayname"), dates.getBoolean("isClosed"), dates.getBoolean("runningOnDate"));
							DataContainers.dates.add(weekdays);
						}
						JSONObject today = object.getJSONObject("today");
						String status = "Bet Open";
						if (today.getBoolean("isClosed")) {
							// isHoliday is set here but never cleared here, so a closed today
							// stays closed until an open date is picked in dateClicked.
							isHoliday = true;
							status = "Bet Close";
						}
						// Produces "realdate - dayname (Bet Open)" or "(Bet Close)". playGame
						// takes realdate as the play date, the token before the first space.
						date.setText(today.getString("realdate") + " - " + today.getString("dayname") + " (" + status + ")");
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
						SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
						DataContainers.dates.clear();
						DataContainers.dates.add(new Weekdays(sdf.format(new Date()), sdf2.format(new Date()), false, false));
					}
				} catch (JSONException e) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
					DataContainers.dates.clear();
					DataContainers.dates.add(new Weekdays(sdf.format(new Date()), sdf2.format(new Date()), false, false));
				} finally {
					// Dismisses the dialog after both a parsed and an unparsable response. The
					// error listener dismisses it separately.
					dialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
				DataContainers.dates.clear();
				DataContainers.dates.add(new Weekdays(sdf.format(new Date()), sdf2.format(new Date()), false, false));
				dialog.dismiss();
			}
		});
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Resets the screen after a successful play. data is cleared before the boxes are unticked, so
	 * the unticking listeners find nothing left to remove.
	 */
	private void refreshUI() {
		swiper.setRefreshing(false);
		clearFields();
		data.clear();

		btn_sp.setChecked(false);
		btn_dp.setChecked(false);
		btn_tp.setChecked(false);

		recycler.removeAllViews();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_history:
				Intent history = new Intent(this, allBidHistoryActivity.class);
				history.putExtra("type", "all");
				startActivity(history);
				break;
			case R.id.action_home:
				finish();
				// When the game selector's static reference is set, it is finished as well.
				if (GameSelectorActivity.gameselector != null) GameSelectorActivity.gameselector.finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When Type is "point", sums the points of every non-null holder after stripping non-digit
	 * characters. Any other Type gives "0", and a null list gives "". For example, points "10" and
	 * "25" give "35".
	 */
	String total(ArrayList<BidHolder> holders, String Type) {
		if (holders != null) {
			ListIterator<BidHolder> holderListIterator = holders.listIterator();
			int i = 0;
			while (holderListIterator.hasNext()) {
				BidHolder holder = holderListIterator.next();
				if (holder != null) {
					if (!Type.equals("digit")) {
						if (Type.equals("point")) {
							String p = holder.getPoint();
							String points = p.replaceAll("[^0-9]", "");
							int pnt = Integer.parseInt(points);
							i = i + pnt;
						}
					}
				}
			}
			return "" + i;
		}
		return "";
	}

	/**
	 * Shows the bids in a confirmation dialog first. Nothing is sent until the Play button is
	 * pressed.
	 */
	private void playGame() {
		String dateText = date.getText().toString();
		final String[] splitDate = dateText.split(" ");
		// The play date is the date text before its first space: the dd-MM-yyyy part of the
		// placeholder, realdate from the server line, or the picked entry's first token.
		final String finalGamePlayedDate = splitDate[0];

		holdedData = new ArrayList<>();
		// The header row and the total row are added only to this dialog list. The request reads
		// its bids from data.
		holdedData.add(new BidHolder("Digits", "Points"));
		holdedData.addAll(data);
		holdedData.add(new BidHolder("Total :", total(data, "point")));

		@SuppressLint("InflateParams") View showView = inflater.inflate(R.layout.dialog_ask_game, null, false);
		final RecyclerView recycler = showView.findViewById(R.id.recycler);
		final LinearLayoutManager manager = new LinearLayoutManager(this);
		TextView dateView = showView.findViewById(R.id.date);
		dateView.setText(splitDate[0]);
		recycler.setHasFixedSize(true);
		recycler.setLayoutManager(manager);
		// The confirmation list gets its own adapter so the bidding list keeps its adapter
		BidShowerAdapter showerAdapter = new BidShowerAdapter(this, holdedData);
		recycler.setAdapter(showerAdapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(toolbar.getTitle());
		builder.setView(showView);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		builder.setPositiveButton("Play", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				final ProgressDialog progressDialog = new ProgressDialog(SPDPTPActivity.this);
				progressDialog.setMessage("Processing...");
				progressDialog.show();

				SharedPreferences sharedPreferences = getSharedPreferences("MatkaUser.xml", MODE_PRIVATE);
				String username = sharedPreferences.getString("username", "Invalid_name");
				// Missing prefs values fall back to the fixed "Invalid_name" and "Invalid_token"
				// strings, and those are sent as they are.
				String token = sharedPreferences.getString("token", "Invalid_token");
				String URL = playUrl(username, token, finalGamePlayedDate);

				StringRequest request = new StringRequest(StringRequest.Method.GET, URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						progressDialog.dismiss();
						try {
							JSONObject object = new JSONObject(s);
							if (object.getBoolean("success")) {
								// After a success, the dialog rows and all bids are cleared, and
								// refreshUI unticks the boxes.
								recycler.removeAllViewsInLayout();
								holdedData.clear();
								refreshUI();
								Toast.makeText(SPDPTPActivity.this, "Game played successfully... ", Toast.LENGTH_SHORT).show();
							} else {
								JSONArray array = object.getJSONArray("message");
								String errorString = getString(R.string.error_playing);
								for (int i = 0; i < array.length(); i++) {
									// Server messages are appended as a numbered list. Two
									// messages give the error text, then "1. " with the first and
									// "2. " with the second, each after a blank line.
									errorString = errorString + "\n\n" + (i + 1) + ". " + array.getString(i);
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(SPDPTPActivity.this).setTitle(getString(R.string.error)).setMessage(errorString).setCancelable(true).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {

									}
								});
								builder.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(SPDPTPActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Tells an offline device apart from a failed request, so the two get
						// different messages.
						if (!Utility.isNetworkAvailable(SPDPTPActivity.this)) {
							Toast.makeText(SPDPTPActivity.this, getString(R.string.no_networ), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SPDPTPActivity.this, getString(R.string.error_playing_game), Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();
					}
				});
				// With -1 retries Volley makes no retry, so a bet is sent at most once. The
				// initial timeout of 0 leaves the connection without a time limit.
				int maxNumRetries = -1;
				request.setRetryPolicy(new DefaultRetryPolicy(0, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				request.setTag(this);
				requestQueue = Utility.getRequestQueue(SPDPTPActivity.this);
				requestQueue.add(request);
			}
		});
		builder.show();
	}

	/**
	 * The address that plays the listed bids on the given date.
	 */
	String playUrl(String username, String token, String finalGamePlayedDate) {
		// Bids become repeated n[] and p[] pairs in data order, so digit and points are matched by
		// position. For example, bids 127/10 and 136/20 append &n[]=127&p[]=10&n[]=136&p[]=20.
		String URL = getString(R.string.api_url) + "/play_spdptp.php?username=" + username + "&token=" + token + "&game=" + gamename + "&d=" + finalGamePlayedDate;
		for (int j = 0; j < data.size(); j++) {
			URL += "&n[]=" + data.get(j).getDigit();
			URL += "&p[]=" + data.get(j).getPoint();
		}
		return URL;
	}

	/**
	 * Linear scan that compares each bid's digit text with equals and stops at the first match.
	 */
	boolean isGameExists(String digit) {
		boolean c = false;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getDigit().equals(digit)) {
				c = true;
				break;
			}
		}
		return c;
	}

	/**
	 * Points below 10 mark the field as an error, and 10 or more are valid. Empty input clears the
	 * mark and counts as invalid.
	 */
	private void validatePoints() {
		if (!points.getText().toString().isEmpty()) {
			if (Integer.valueOf(points.getText().toString()) < 10) {
				valid_points = false;
				points.setError("Error");
			} else {
				valid_points = true;
				points.setSuccess();
			}
		} else {
			valid_points = false;
			points.removeError();
		}
		refreshButtonState();
	}

	/**
	 * The add button needs a valid number, valid points and an open date. It is called from both
	 * validators and from the date picker.
	 */
	void refreshButtonState() {
		if (valid_number && valid_points && !isHoliday) {
			addPoint.setEnabled(true);
		} else {
			addPoint.setEnabled(false);
		}
	}

	/**
	 * The explicit resets keep the button disabled whatever state the text watchers fired by
	 * setText leave behind.
	 */
	void clearFields() {
		number.setText("");
		points.setText("");
		valid_points = false;
		valid_number = false;
		addPoint.setEnabled(false);
	}

	/**
	 * Uses the same dd-MM-yyyy pattern as the placeholder date text.
	 */
	public static String toddMMyy(Date d) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		return sdf.format(d);
	}

	/**
	 * Keeps the list order, so an index in the date dialog matches the same index in the list.
	 */
	public static String[] GetStringArray(ArrayList<Weekdays> arr) {
		String[] str = new String[arr.size()];
		for (int j = 0; j < arr.size(); j++) {
			str[j] = arr.get(j).toString();
		}
		return str;
	}

}
