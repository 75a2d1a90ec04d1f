/*
 * Runs as an AsyncTask: the request runs in doInBackground, and the reply string is handed to
 * onPostExecute on the UI thread. The parsed first version entry is kept in a field, because the
 * dialog's button reads its "url" only when pressed. Every parse failure is logged and shows no
 * dialog.
 */
package com.mirator.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.mirator.omofficial.BuildConfig;
import com.mirator.omofficial.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the stored token to ActiveVersion.php on a background thread, then on the UI thread offers
 * a store link when the server's version number is above the app's version code.
 */
public class VersionControll extends AsyncTask<String, Void, String> {
    public String Message = "";
    Context context;
    String api_key;
    JSONObject versionObject;

    public VersionControll(Context context) {
        this.context = context;

        // The stored token, or "not" when none is saved, is the only value posted.
        api_key = context.getSharedPreferences("MatkaUser.xml", Context.MODE_PRIVATE).getString("token", "not");
    }

    @Override
    protected String doInBackground(String... strings) {
        // The form body is the encoded query from selectVersion, e.g. "api_key=abc".
        String jsonResponse = AllRequest.postRequest(context.getString(R.string.api_url) + "/ActiveVersion.php", selectVersion(api_key)).toString();

        return jsonResponse;
    }

    @Override
    protected void onPostExecute(String s) {
        try{

            // The reply must be a JSON array whose first object has "v_number". An empty array, a
            // non-array reply or a non-numeric number throws, and the catch below only logs it.
            JSONArray jsonArray = new JSONArray(s);
            versionObject = jsonArray.getJSONObject(0);
            double versionNumber = Double.parseDouble(versionObject.getString("v_number"));
            // The dialog appears only for values above the version code 25, e.g. "26" or "25.1",
            // but not "25".
            if (versionNumber>BuildConfig.VERSION_CODE){

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("New version of app is available on playstore!")
                        .setCancelable(false)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                            }
                        })
                        .setPositiveButton("UPDATE NOW", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final String appPackageName = context.getPackageName();

                                try {
                                    // The market link uses the reply's "url" value as the package
                                    // id. If no app handles market links, the web store link uses
                                    // this app's own package name instead.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+versionObject.getString("url"))));
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //  Action for 'Yes' Button
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }catch (Exception ex){
            Log.d("Exception", ex.toString());
        }
        super.onPostExecute(s);
    }

    public String selectVersion(String api_key) {

        // appendQueryParameter percent-encodes the token, so "a b" becomes "api_key=a%20b".
        Uri.Builder build = new Uri.Builder().appendQueryParameter("api_key", api_key);

        return build.build().getEncodedQuery();
    }
}
