// Stand-in for the EasyUpiPayment library (not served here): a UPI app's reply, read from its
// "key=value&..." form.
package com.shreyaspatil.EasyUpiPayment.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses the reply's key=value pairs with the keys lower-cased; a reply with no status reads as
 * FAILURE.
 */
public class TransactionDetails {
    private final String transactionId, transactionRefId, status, responseCode, approvalRefNo;

    public TransactionDetails(String reply) {
        Map<String, String> values = new HashMap<>();
        for (String pair : reply.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) values.put(kv[0].toLowerCase(), kv[1]);
        }
        transactionId = values.get("txnid");
        transactionRefId = values.get("txnref");
        status = values.containsKey("status") ? values.get("status") : "FAILURE";
        responseCode = values.get("responsecode");
        approvalRefNo = values.get("approvalrefno");
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public String getStatus() {
        return status;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getApprovalRefNo() {
        return approvalRefNo;
    }
}
