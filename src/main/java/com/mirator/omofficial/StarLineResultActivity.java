/*
 * Lets the user pick a date and shows that date's Starline results. onCreate sets up the toolbar
 * and list and opens the date picker at once, and the button reopens it. The activity is the
 * picker's listener, so onDateSet stores the choice, relabels the button and calls prepareData.
 * prepareData clears the list, shows a blocking progress dialog and sends a tagged GET for that
 * date. The reply either fills resultData and notifies the adapter or shows a toast, and every
 * callback path dismisses the dialog.
 */
package com.mirator.omofficial;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirator.adapters.StarLineResultAdapter;
import com.mirator.datamodels.StarlineResult;
import com.mirator.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarLineResultActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    Toolbar toolbar = null;
    RecyclerView recycler = null;
    RecyclerView.LayoutManager manager = null;
    ArrayList<StarlineResult> resultData = new ArrayList<StarlineResult>();
    RecyclerView.Adapter adapter = null;

    RequestQueue requestQueue = null;
    StringRequest stringRequest = null;

    Button dateSelector = null;
    /**
     * These stay 0 until the first onDateSet; selectDate reads them to reopen the picker on the
     * previous choice.
     */
    int sel_year=0,sel_month=0,sel_day=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_result);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Starline Results");

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);

        recycler = findViewById(R.id.resultsContainer);
        dateSelector = findViewById(R.id.dateSelector);

        manager = new LinearLayoutManager(this);

        adapter = new StarLineResultAdapter(this,resultData);

        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);

        requestQueue = Utility.getRequestQueue(this);

        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The picker opens as soon as the screen is created, and nothing loads until a date is
        // chosen.
        selectDate();

        dateSelector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectDate();

                    }
                });


    }

    /**
     * Opens the picker on today's date the first time and on the last chosen date after that; the
     * choice reaches onDateSet because this activity is passed as the listener.
     */
    private void selectDate()
    {
        Calendar c = Calendar.getInstance();

        // month is zero based, so only year and day tell whether a date was selected
        if(sel_year == 0 || sel_day == 0)
        {
            // select current date
            DatePickerDialog datepicker = new DatePickerDialog(StarLineResultActivity.this,StarLineResultActivity.this,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));

            datepicker.show();
        }
        else
        {
            // select last selected date
            DatePickerDialog datepicker = new DatePickerDialog(StarLineResultActivity.this,StarLineResultActivity.this,sel_year,sel_month,sel_day);

            datepicker.show();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        // save date values
        sel_year = year;
        // sel_month keeps the picker's zero-based value, so it can be handed straight back to the
        // next DatePickerDialog.
        sel_month = month;
        sel_day = day;

        // adjust month to user friendly month (one based index);
        month++;

        // The server gets year-month-day and the button shows day-month-year, neither zero-padded:
        // picker values year Y, month 2 and day 5 give "Y-3-5" for the request and "5-3-Y" on the
        // button.
        String tempDate = year +"-"+month+"-"+day;

        String date = day+"-"+month+"-"+year;
        String buttonString = date + " (Select Date)";


        dateSelector.setText(buttonString);

        // Each date choice, including picking the same date again, starts a fresh load.
        prepareData(tempDate);

    }

    private void prepareData(final String date)
    {
        // The list is emptied, and the adapter told, before the request goes out, so every reply
        // that adds no rows leaves it empty.
        resultData.clear();
        adapter.notifyDataSetChanged();
        // The dialog can't be cancelled, so the user waits until a callback dismisses it; success,
        // failure and the early "null" return each dismiss it.
        final ProgressDialog pd = new ProgressDialog(StarLineResultActivity.this);
        pd.setMessage("Loading result...");
        pd.setCancelable(false);
        pd.show();
        // date is appended exactly as onDateSet built it, for example "&d=Y-3-5".
        stringRequest = new StringRequest(Request.Method.GET, getString(R.string.api_url) + "/starline_date.php?g=msl&d="+date, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This is a plain substring check: any reply whose text contains "null" anywhere
                // counts as no results, before any JSON parsing. The list is already empty from
                // the clear above.
                if(response.contains("null"))
                {
                    pd.dismiss();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(StarLineResultActivity.this,"No result found for this date.",Toast.LENGTH_SHORT).show();
                    return;
                }

                try{

                    JSONObject res = new JSONObject(response);
                    if(res.getBoolean("success"))
                    {

                        // On success, message is an array of rows, each with time, open and
                        // single; a missing key throws and jumps to the catch, and rows added
                        // before it stay in resultData.
                        JSONArray data = res.getJSONArray("message");

                        for(int i=0;i<data.length();i++)
                        {
                            JSONObject results = data.getJSONObject(i);
                            String time = results.getString("time");
                            String open = results.getString("open");
                            String single = results.getString("single");

                            resultData.add(new StarlineResult(time,open,single));
                        }

                        adapter.notifyDataSetChanged();

                    }
                    else
                    {

                        // On failure, message is an array of strings, numbered into one toast
                        // after the fetch-error text.
                        JSONArray message = res.getJSONArray("message");
                        String msg = getString(R.string.error_in_fetching);
                        for(int i=0;i<message.length();i++)
                        {
                            msg+="\n\n"+(i+1)+". "+message.getString(i);
                        }


                        Toast.makeText(StarLineResultActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }


                }catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(StarLineResultActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                }
                finally {
                    // Runs after both the success branch and the parse-error branch, so the dialog
                    // is gone once any reply is handled.
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pd.dismiss();
                Toast.makeText(StarLineResultActivity.this, getString(R.string.error_in_details), Toast.LENGTH_SHORT).show();

            }
        }
        );

        // onDestroy uses this tag to cancel the request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by the activity tag drops any pending date request, so its callbacks never
        // run against a destroyed activity.
        requestQueue.cancelAll(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // The up arrow acts as back and consumes the event.
            case android.R.id.home:
            {
                // back button
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }



}
