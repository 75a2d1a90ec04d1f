/*
 * Fetches the active notification from ActiveNotification.php on the shared request queue. It
 * writes its "notification_text" into the offer_notification view of the activity passed as
 * context. The view is shown when the text is non-empty and hidden otherwise. The raw reply is
 * also kept in the public Message field once it arrives.
 */
package com.mirator.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirator.omofficial.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNotification {

    Context context;
    public String Message = "";
    String api_key;

    public GetNotification(Context context) {
        this.context = context;

        api_key = context.getSharedPreferences("MatkaUser.xml", Context.MODE_PRIVATE).getString("token", "not");
    }

    /**
     * The request runs asynchronously, so the returned value is Message as it stood before this
     * call: empty on the first call, and the previous reply on later calls.
     */
    public String getNotification() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, context.getString(R.string.api_url) + "/ActiveNotification.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The context must be an AppCompatActivity whose current layout contains
                        // offer_notification, or this cast and lookup fail.
                        TextView tvOfferNotification = ((AppCompatActivity)context).findViewById(R.id.offer_notification);

                        Message = response;
                        Log.d("GetNotification", Message);
                        if (Message!= null){
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // A reply without "notification_text" throws JSONException, which
                                // is only logged. The view then keeps its previous text and
                                // visibility.
                                String message = jsonObject.getString("notification_text");
                                tvOfferNotification.setText(message);

                                if(tvOfferNotification.getText().length()==0 || tvOfferNotification.equals("")||tvOfferNotification == null) {
                                            tvOfferNotification.setVisibility(View.GONE);
                                        }else{
                                    tvOfferNotification.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("error---", ""+error);
                // Every Volley error, timeouts and server errors included, shows this same
                // no-connection toast.
                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_LONG).show();
            }
        });
        // The tag is this helper object, not the activity, so an activity's cancelAll(activity)
        // does not cancel this request.
        stringRequest.setTag(this);

        Utility.getRequestQueue(context).add(stringRequest);
        Log.d("GetNotification", Message);
        return Message;
    }
}
