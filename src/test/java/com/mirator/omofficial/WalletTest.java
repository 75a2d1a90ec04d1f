package com.mirator.omofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import apistub.ApiServer;

import com.shreyaspatil.EasyUpiPayment.EasyUpiPayment;

import org.junit.Test;

public class WalletTest extends AppTest {

    /**
     * Types the amount into the dialog's field and clicks the button. It then calls idle() so the
     * work started by the click runs before the caller makes its checks.
     */
    static void amount(Dialog dialog, int field, int button, String amount) {
        ((EditText) dialog.findViewById(field)).setText(amount);
        dialog.findViewById(button).performClick();
        idle();
    }

    @Test
    public void withdrawChecksTheMinimumThenTakesThePoints() {
        signIn("player1");
        DashboardActivity dashboard = DashboardTest.dashboard();
        DashboardTest.drawer(dashboard, R.id.nav_withdraw);
        // The test polls until the open dialog holds the amount field before using it.
        waitFor(() -> dialog().findViewById(R.id.edt_amount) != null);
        Dialog withdraw = dialog();
        amount(withdraw, R.id.edt_amount, R.id.btn_withdraw, "500");
        assertEquals("Minimum withdrawl amount is 1000.", dialogText());
        amount(withdraw, R.id.edt_amount, R.id.btn_withdraw, "1500");
        waitFor(() -> dialogText().startsWith("Withdrawal Request Accepted."));
        // 5000 - 1500 = 3500, because withdrawl.php takes the points when the request is made.
        assertEquals(3500, ApiServer.state.users.get("player1").points);

        DashboardTest.drawer(dashboard, R.id.nav_withdraw);
        // Reopening the dialog now shows the pending message, because withdrawl.php stored the
        // request with a "pending" key and withdraw-request.php refuses while one exists.
        waitFor(() -> dialogText().contains("Your withdrawal of 1500 points is still pending."));
    }

    /**
     * Any method other than "upi" picks the card button. The test waits for paymentDetail to load
     * before it clicks, and returns the dashboard so callers can inspect the activity it starts
     * next.
     */
    static DashboardActivity deposit(String method, String amount) {
        signIn("player1");
        DashboardActivity dashboard = DashboardTest.dashboard();
        waitFor(() -> dashboard.paymentDetail != null);
        click(dashboard, R.id.withme);
        dialog().findViewById("upi".equals(method) ? R.id.pay_upi : R.id.pay_card).performClick();
        idle();
        amount(dialog(), R.id.edts_amount, R.id.btns_withdraw, amount);
        return dashboard;
    }

    @Test
    public void upiWithoutAnAppSaysSo() {
        // No activity handles upi: links here, so the toast appears and the balance stays at the
        // seeded 5000.
        deposit("upi", "1500");
        waitForToast("UPI App Not Found!");
        assertEquals(5000, ApiServer.state.users.get("player1").points);
    }

    @Test
    public void upiReplyAddsThePoints() {
        // Registers an activity with a VIEW filter for the upi scheme, so the payment intent
        // resolves to an app.
        ComponentName upiApp = new ComponentName("in.example.upi", "in.example.upi.Pay");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(upiApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(upiApp, filter);

        DashboardActivity dashboard = deposit("upi", "1500");
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Uri pay = shadowOf(dashboard).getNextStartedActivity().getData();
        assertEquals("omofficial@upi", pay.getQueryParameter("pa"));
        // The payee is the vpa from payment.json, and the amount is sent with two decimals.
        assertEquals("1500.00", pay.getQueryParameter("am"));
        // Replays a UPI app's reply that copies tid and tr from the request, with code 00 and
        // SUCCESS. This brings the balance to 5000 + 1500 = 6500.
        EasyUpiPayment.onReply("txnId=" + pay.getQueryParameter("tid") + "&responseCode=00&Status=SUCCESS&txnRef=" + pay.getQueryParameter("tr") + "&ApprovalRefNo=81234");
        waitForToast("Payment Successfull! Points Added!");
        assertEquals(6500, ApiServer.state.users.get("player1").points);
    }

    @Test
    public void onlineDepositOpensThePaymentPage() {
        deposit("card", "500");
        assertEquals("Minimum Deposit amount is 1000.", dialogText());
        // The second call signs in again and builds a new dashboard for the valid amount.
        DashboardActivity dashboard = deposit("card", "2000");
        AddFund page = follow(dashboard, AddFund.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("?checkout=automatic&userid=1&ammount=2000&mobile=9876543210&username=player1&email=ravi%40example.com"));
    }
}
