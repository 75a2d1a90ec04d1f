/*
 * Receives Firebase Cloud Messaging tokens and push messages, and turns each data message into a
 * notification with a custom layout. A new token is stored in the MatkaUser.xml preferences under
 * fcmToken. Messages are dropped when the notification preference there is false; an unset
 * preference counts as on. The notification's text comes from the data payload's title and body
 * keys, not from the message's notification part. Tapping the notification opens SplashActivity
 * when no login token is saved and DashboardActivity otherwise.
 */
package com.mirator.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mirator.omofficial.DashboardActivity;
import com.mirator.omofficial.R;
import com.mirator.omofficial.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class MessagingService extends FirebaseMessagingService {
    private static final String TAG = "MessagingService";
    Context meContext = null;

    @Override
    public void onNewToken(String s) {
        Log.d("FCM_TOKEN",s);
        // Mode 0 is MODE_PRIVATE. MyPreferenceFragment reads the same file name, so the file name
        // and keys must stay in step across classes.
        SharedPreferences pref = getSharedPreferences("MatkaUser.xml", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("fcmToken", s);
        editor.apply();
        editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        SharedPreferences pref = getSharedPreferences("MatkaUser.xml", 0);
        boolean isNotifOn = pref.getBoolean("notification", true);
        if (isNotifOn) {
            handleNotification(message);
        }
    }

    private void handleNotification(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Intent intent = null;
        meContext = this;
        SharedPreferences sharedPref = getSharedPreferences("MatkaUser.xml", 0);
        String token = sharedPref.getString("token", "invalid_token");
        // invalid_token is the fallback passed to getString, so it stands for "no token saved".
        if (token.equals("invalid_token")) {
            intent = new Intent(this, SplashActivity.class);
        } else {
            intent = new Intent(this, DashboardActivity.class);
        }
        // CLEAR_TOP closes activities above an existing instance of the target, rather than
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once, so the tap launches the activity
        // a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,  0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Time of receipt in 12-hour form with an AM/PM marker, e.g. 07:05 PM, shown in the
        // layout's publishedTime view.
        String formattedDate = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        remoteViews.setTextViewText(R.id.gameName, data.get("title"));
        remoteViews.setTextViewText(R.id.gameNumber, data.get("body"));
        remoteViews.setTextViewText(R.id.publishedTime, formattedDate);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The same RemoteViews serves as both the collapsed and the expanded layout, so both show
        // the same three texts.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setCustomContentView(remoteViews)
                        .setCustomBigContentView(remoteViews)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification must name a channel to be shown, so one fixed channel
        // id is used there; older versions have no channels and get an empty id.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "com.mirator.omofficial" : "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for every message leaves a single channel.
            NotificationChannel channel = new NotificationChannel(channelId, "Online Matka", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Every notification uses id 0, so each new message replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
