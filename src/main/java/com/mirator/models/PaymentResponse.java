package com.mirator.models;

/**
 * The getupi.php reply: the UPI id to pay and the order's reference in message.
 */
public class PaymentResponse {
    private boolean success = false;
    private String upi = null, message = null;

    public boolean isSuccess() {
        return success;
    }

    public String getUpi() {
        return upi;
    }

    public String getMessage() {
        return message;
    }
}
