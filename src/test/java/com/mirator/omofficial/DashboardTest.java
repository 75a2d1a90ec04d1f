/*
 * Drives the dashboard, its navigation drawer, the push messaging service and the settings screen
 * against the in-process API, then checks views, dialogs, toasts, notifications and the stub's
 * recorded state. dashboard() and drawer() are the entry points, and GameTest and HistoryTest
 * reuse them to reach their own screens. Most tests first save player1's session with signIn,
 * because the screens read the token kept in the "MatkaUser.xml" preferences. The tests that leave
 * it unknown or expired check the sign-out path instead. showcase() and shown() find the tutorial
 * overlay and count dialogs by their message, which lets a test tell a first launch from a
 * repeated one.
 */
package com.mirator.omofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.kobakei.ratethisapp.RateThisApp;
import com.mirator.firebase.MessagingService;
import com.mirator.fragments.MyPreferenceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.List;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class DashboardTest extends AppTest {

    /**
     * Starts the dashboard with an empty intent and polls until two things hold: the container is
     * visible and the main list holds at least one game. Callers can then read items at once. If
     * the games reply never fills the list, waitFor fails after its 15-second deadline.
     */
    static DashboardActivity dashboard() {
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());
        waitFor(() -> dashboard.findViewById(R.id.container).getVisibility() == View.VISIBLE
                && ((RecyclerView) dashboard.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        return dashboard;
    }

    /**
     * Fires the drawer menu item by id, as a tap would. It then idles the main looper, so any
     * activity start or dialog the item causes is queued before the caller inspects it.
     */
    static void drawer(DashboardActivity dashboard, int item) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void homeShowsGamesWalletBannerAndContacts() {
        signIn("player1");
        DashboardActivity dashboard = dashboard();
        // The main games list and the Delhi games list are two separate recyclers, each checked
        // against the stub's game data.
        RecyclerView main = dashboard.findViewById(R.id.recycler), delhi = dashboard.findViewById(R.id.recycler2);
        assertEquals(3, main.getAdapter().getItemCount());
        assertEquals(2, delhi.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.text_delhi).getVisibility());
        assertEquals("Kalyan", text(item(main, 0), R.id.game_name));
        assertEquals("370", text(item(main, 1), R.id.openWinner));
        assertEquals("Gali", text(item(delhi, 0), R.id.game_name));
        // The balance arrives in its own reply and is shown as the title of the points menu item,
        // so it is polled rather than asserted. 5000 is player1's balance in the stub, and
        // GameTest subtracts its bids from it.
        waitFor(() -> dashboard.points != null && "5000".equals(dashboard.points.getTitle().toString()));
        // The WhatsApp and call buttons and the offer banner become visible only after their
        // replies arrive. The banner's text must equal the stub's notification, and the two
        // numbers come from the stub's contact reply.
        waitFor(() -> dashboard.findViewById(R.id.whatsapper).getVisibility() == View.VISIBLE
                && dashboard.findViewById(R.id.caller).getVisibility() == View.VISIBLE
                && dashboard.findViewById(R.id.offer_notification).getVisibility() == View.VISIBLE);
        assertEquals(ApiServer.state.notification, text(dashboard, R.id.offer_notification));
        assertEquals("9000000001", text(dashboard, R.id.mobno));
        assertEquals("9000000002", text(dashboard, R.id.whatsapp));
        assertEquals(View.GONE, dashboard.findViewById(R.id.no_data).getVisibility());

        // Opening a second dashboard must leave the count of Volley NetworkDispatcher threads
        // unchanged, so the screens must not start a fresh set of network threads each time.
        long threads = volleyThreads();
        dashboard();
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void serverErrorShowsNoData() {
        signIn("player1");
        // Makes the stub fail the games request. The screen then hides the list, shows its no-data
        // view, and toasts a message that starts with the error_in_fetching string.
        ApiServer.state.failing.add("allgames3.php");
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());
        waitFor(() -> dashboard.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.recycler).getVisibility());
        assertTrue(toast().startsWith(dashboard.getString(R.string.error_in_fetching)));
    }

    @Test
    public void shareExitAndLogOut() {
        signIn("player1");
        DashboardActivity dashboard = dashboard();
        drawer(dashboard, R.id.nav_share);
        // Share opens a chooser that wraps a text intent, and that text carries the app's package
        // name.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("com.mirator.omofficial"));

        // Back does not leave the screen at once. It opens a confirmation dialog, which dialogText
        // reads from the latest dialog.
        dashboard.onBackPressed();
        idle();
        assertEquals("Do you want to exit?", dialogText());

        ((ViewGroup) ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0)).findViewById(R.id.logout).performClick();
        // The logout button sits in the drawer header, not in the menu. Clicking it must finish
        // the dashboard and remove the saved token from the preferences.
        assertTrue(dashboard.isFinishing());
        assertNull(context().getSharedPreferences("MatkaUser.xml", 0).getString("token", null));
    }

    @Test
    public void pushMessagesAndTokens() {
        // The service is created directly, so onMessageReceived can be called with a data-only
        // message whose title and body are plain map entries.
        MessagingService service = Robolectric.setupService(MessagingService.class);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Kalyan Open", "body", "Result: 370-0")));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification uses a custom layout, so its content view is inflated here to read the
        // game name, the body and a published time that must not be empty.
        View shown = posted.get(0).contentView.apply(context(), null);
        assertEquals("Kalyan Open", text(shown, R.id.gameName));
        assertEquals("Result: 370-0", text(shown, R.id.gameNumber));
        assertFalse(text(shown, R.id.publishedTime).isEmpty());

        // Cancels the first notification and turns the "notification" preference off. The next
        // message then posts nothing, so the count of 0 comes only from that flag.
        manager.cancelAll();
        context().getSharedPreferences("MatkaUser.xml", 0).edit().putBoolean("notification", false).commit();
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Kalyan Close", "body", "Result: 136")));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // onNewToken keeps the device token under "fcmToken". The next dashboard launch for a
        // signed-in user must send it, which shows up as the stub user's fcmToken.
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", context().getSharedPreferences("MatkaUser.xml", 0).getString("fcmToken", null));
        signIn("player1");
        dashboard();
        waitFor(() -> "device-token-1".equals(ApiServer.state.users.get("player1").fcmToken));

        // A token the stub does not know makes the dashboard finish itself and drop the saved
        // token. The rejection comes back from the server, so isFinishing is polled.
        context().getSharedPreferences("MatkaUser.xml", 0).edit().putString("token", "unknown").commit();
        DashboardActivity stale = start(DashboardActivity.class, new Intent());
        waitFor(stale::isFinishing);
        assertNull(context().getSharedPreferences("MatkaUser.xml", 0).getString("token", null));
    }

    /**
     * Looks only at direct children of the window's decor view for the tutorial overlay. It
     * returns null when no overlay is showing.
     */
    static MaterialShowcaseView showcase(DashboardActivity dashboard) {
        ViewGroup decor = (ViewGroup) dashboard.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) return (MaterialShowcaseView) decor.getChildAt(i);
        }
        return null;
    }

    /** How many of the dialogs shown so far carry the message. */
    static long shown(String message) {
        // Counts every dialog shown so far, not just the latest one, so the count keeps growing
        // across repeated launches in the same test.
        return ShadowDialog.getShownDialogs().stream().filter(d -> {
            TextView text = d.findViewById(android.R.id.message);
            return text != null && message.equals(text.getText().toString());
        }).count();
    }

    @Test
    public void versionRatingAndShowcaseDialogs() {
        String version = "New version of app is available on playstore!", rate = "If you enjoy this app, please take a moment to rate it.";
        signIn("player1");
        // Sets the stub's version to "26" so the app offers an update. It also presets the rating
        // library's launch counter to 19, so this launch shows the rating prompt exactly once.
        ApiServer.state.version = "26";
        context().getSharedPreferences(RateThisApp.PREFS, 0).edit().putInt("launch_times", 19).commit();
        DashboardActivity dashboard = dashboard();
        waitFor(() -> showcase(dashboard) != null && shown(version) == 1);
        assertTrue(((TextView) showcase(dashboard).getChildAt(0)).getText().toString().startsWith("New Payment Method Integrated"));
        assertEquals(1, shown(rate));

        // A second launch shows the update dialog again, making the count 2. After a further
        // second of looper time there is still no showcase and no second rating prompt, so both
        // appear only once.
        DashboardActivity again = dashboard();
        waitFor(() -> shown(version) == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(showcase(again));
        assertEquals(1, shown(rate));
    }

    @Test
    public void settingsChoseTheNotificationTopics() {
        // With an expired token, settings must toast the error and leave its progress dialog
        // hidden. That screen is destroyed before signing in, so it cannot disturb the later
        // steps.
        context().getSharedPreferences("MatkaUser.xml", 0).edit().putString("token", "expired").commit();
        ActivityController<SettingsActivity> expired = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup();
        waitForToast("Some error occurred!");
        assertFalse(dialog().isShowing());
        expired.pause().stop().destroy();

        signIn("player1");
        DashboardActivity dashboard = dashboard();
        drawer(dashboard, R.id.nav_settings);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        // The fragment comes from a static getInstance, and the same reference is read again after
        // settings is reopened. Its topics exist only after the server's list arrives, hence the
        // wait.
        MyPreferenceFragment fragment = MyPreferenceFragment.getInstance();
        waitFor(() -> fragment.findPreference("kalyan_open") != null);
        assertEquals("Main Games", fragment.getPreferenceScreen().getPreference(0).getTitle().toString());
        assertEquals("Kalyan open", fragment.findPreference("kalyan_open").getTitle().toString());
        ((CheckBoxPreference) fragment.findPreference("kalyan_open")).setChecked(false);
        // Closing settings keeps the unchecked kalyan_open choice. The reopened screen shows it
        // off while kalyan_close stays on.
        settings.pause().stop().destroy();

        drawer(dashboard, R.id.nav_settings);
        follow(dashboard, SettingsActivity.class);
        assertFalse(((CheckBoxPreference) fragment.findPreference("kalyan_open")).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("kalyan_close")).isChecked());

        // A fresh dashboard subscribes Firebase topics from the saved choices. kalyan_open is left
        // out, while kalyan_close and g_andar are subscribed.
        dashboard();
        assertFalse(FirebaseMessaging.getInstance().topics.contains("kalyan_open"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("kalyan_close"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("g_andar"));
    }
}
