// Stand-in for the EasyUpiPayment library (not served here); a payment service, so it takes no
// money. startPayment builds the upi://pay intent and, when no app handles it (as here), reports
// onAppNotFound. Otherwise it opens that app and waits for its reply, which only a test's own
// call to onReply hands in.
package com.shreyaspatil.EasyUpiPayment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.shreyaspatil.EasyUpiPayment.listener.PaymentStatusListener;
import com.shreyaspatil.EasyUpiPayment.model.TransactionDetails;

public class EasyUpiPayment {
    private static EasyUpiPayment waiting = null;
    private final Activity activity;
    private final Uri uri;
    private PaymentStatusListener listener = null;

    private EasyUpiPayment(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public void startPayment() {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onAppNotFound();
            return;
        }
        waiting = this;
        activity.startActivity(intent);
    }

    /** The UPI app's reply ("txnId=...&Status=SUCCESS&..."), or null when the user backed out. */
    public static void onReply(String reply) {
        EasyUpiPayment payment = waiting;
        waiting = null;
        if (payment == null) return;
        if (reply == null) {
            payment.listener.onTransactionCancelled();
            return;
        }
        TransactionDetails details = new TransactionDetails(reply);
        payment.listener.onTransactionCompleted(details);
        if (details.getStatus().equalsIgnoreCase("success")) payment.listener.onTransactionSuccess();
        else if (details.getStatus().equalsIgnoreCase("submitted")) payment.listener.onTransactionSubmitted();
        else payment.listener.onTransactionFailed();
    }

    public static class Builder {
        private Activity activity;
        private final Uri.Builder uri = new Uri.Builder().scheme("upi").authority("pay");

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setPayeeVpa(String vpa) {
            uri.appendQueryParameter("pa", vpa);
            return this;
        }

        public Builder setPayeeName(String name) {
            uri.appendQueryParameter("pn", name);
            return this;
        }

        public Builder setTransactionId(String id) {
            uri.appendQueryParameter("tid", id);
            return this;
        }

        public Builder setTransactionRefId(String refId) {
            uri.appendQueryParameter("tr", refId);
            return this;
        }

        public Builder setDescription(String description) {
            uri.appendQueryParameter("tn", description);
            return this;
        }

        public Builder setAmount(String amount) {
            uri.appendQueryParameter("am", amount).appendQueryParameter("cu", "INR");
            return this;
        }

        public EasyUpiPayment build() {
            return new EasyUpiPayment(activity, uri.build());
        }
    }
}
