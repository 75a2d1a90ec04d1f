/*
 * Carries the payment settings: whether the gateway is enabled, whether UPI is enabled, and the
 * vpa string. Each of the three fields has a getter and a setter.
 */
package com.mirator.models;

public class PaymentDetail {
    private boolean gatewayEnabled = false, upiEnabled = false;
    private String vpa = null;

    public PaymentDetail(boolean gatewayEnabled, boolean upiEnabled, String vpa) {
        this.gatewayEnabled = gatewayEnabled;
        this.upiEnabled = upiEnabled;
        this.vpa = vpa;
    }

    public boolean isGatewayEnabled() {
        return gatewayEnabled;
    }

    public void setGatewayEnabled(boolean gatewayEnabled) {
        this.gatewayEnabled = gatewayEnabled;
    }

    public boolean isUpiEnabled() {
        return upiEnabled;
    }

    public void setUpiEnabled(boolean upiEnabled) {
        this.upiEnabled = upiEnabled;
    }

    public String getVpa() {
        return vpa;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }
}
