/*
 * Static helpers shared across screens: the one Volley request queue, time formatting and
 * comparison, a connectivity check, and fixed lookups from game names and codes to labels. None of
 * them keep state except the lazily created queue.
 */
package com.mirator.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Utility
{
    private static RequestQueue requestQueue = null;

    /**
     * The app's one request queue, so its worker threads start once for every screen. Screens
     * cancel their own requests by their tag.
     */
    public static RequestQueue getRequestQueue(Context context)
    {
        // Built from the application context, so the long-lived queue does not keep the first
        // calling activity alive.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * Upper-cases only the first character, e.g. "gali" becomes "Gali". An empty string throws
     * StringIndexOutOfBoundsException.
     */
    public static String capitalize(String str)
    {
        StringBuilder sb = new StringBuilder(str);
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    /**
     * Converts a 24-hour "HH:mm:ss" time to a 12-hour label, e.g. "14:05:00" becomes "02:05 PM".
     * Input that does not parse gives an empty string.
     */
    public static String dateFormat(String time)
    {
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        String formatedTime = "";

        try
        {
            formatedTime = displayFormat.format(parseFormat.parse(time));
        }
        catch (ParseException e)
        {

        }

        return formatedTime;
    }

    /**
     * Returns true when the given "HH:mm" time of day is earlier than the current local time.
     * Unparseable input returns false.
     */
    public static boolean isTimePassed(String string)
    {
        Date date = new Date();

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        try
        {
            Date date1 = format.parse(string);

            // time of day in milliseconds
            int mTime = (int) ((date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) % (24 * 60 * 60 * 1000));
            // Both values are moved to local time and reduced modulo one day (86,400,000 ms) so
            // that only the local time of day is compared.
            int nTime = (int) ((date1.getTime() + TimeZone.getDefault().getOffset(date1.getTime())) % (24 * 60 * 60 * 1000));

            // With a local time of 15:30 and input "14:00", nTime is 50,400,000 and mTime is
            // 55,800,000, so the difference is negative and the result is true. An equal minute
            // gives zero and returns false.
            if ((nTime - mTime) < 0)
            {
                return true;
            }
            else
            {
                return false;
            }

        }
        catch (ParseException e)
        {

        }

        return false;
    }

    /**
     * Only "open" selects the first table, and any other time value uses the second. "Indian
     * Starline" maps to "msl" in both, and unknown games map to "xx".
     */
    public static String decideGame(String game, String time) {

        if (time.equals("open")) {
            if (game.equals("Gali")) {
                return "go";
            } else if (game.equals("Desawar")) {
                return "do";
            } else if (game.equals("Faridabad")) {
                return "fo";
            } else if (game.equals("Gaziabad")) {
                return "gao";
            } else if (game.equals("Indian Starline")) {
                return "msl";
            } else {
                return "xx";
            }
        } else {
            if (game.equals("Gali")) {
                return "gc";
            } else if (game.equals("Desawar")) {
                return "dc";
            } else if (game.equals("Faridabad")) {
                return "fc";
            } else if (game.equals("Gaziabad")) {
                return "gac";
            } else if (game.equals("Indian Starline")) {
                return "msl";
            } else {
                return "xx";
            }
        }

    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it reports itself connected. No active
        // network gives false.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    //This function is  for nice name.........
    public static String niceGameName(String code){
        // Maps "msl10" through "msl21" to 12-hour clock labels, e.g. "msl13" gives "01:00 PM". Any
        // other code gives an empty string.
        if (code.equals("msl10")){
            return "10:00 AM";
        }else if(code.equals("msl11")){
            return "11:00 AM";
        }else if(code.equals("msl12")){
            return "12:00 PM";
        }else if(code.equals("msl13")){
            return "01:00 PM";
        }else if(code.equals("msl14")){
            return "02:00 PM";
        }else if(code.equals("msl15")){
            return "03:00 PM";
        }else if(code.equals("msl16")){
            return "04:00 PM";
        }else if(code.equals("msl17")){
            return "05:00 PM";
        }else if(code.equals("msl18")){
            return "06:00 PM";
        }else if(code.equals("msl19")){
            return "07:00 PM";
        }else if(code.equals("msl20")){
            return "08:00 PM";
        }else if(code.equals("msl21")){
            return "09:00 PM";
        }
        else {
            return "";
        }
    }

    /**
     * Matching is on exact strings, so "9.5" and "95" give different labels. Anything unmatched
     * gives "SP DP TP".
     */
    public static String niceGameTypes(String type){
        if (type.equals("95")){
            return "Jodi";
        }else if(type.equals("9.5")){
            return "Single";
        }else if(type.equals("140")){
            return "Single Patti";
        }else if(type.equals("280")){
            return "Double Patti";
        } else if(type.equals("1000")){
            return "Tripple Patti";
        } else {
            return "SP DP TP";
        }
    }
}
