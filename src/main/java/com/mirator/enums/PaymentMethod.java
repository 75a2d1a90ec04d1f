/*
 * Enumerates the two ways a payment can be made: UPI or online banking.
 */
package com.mirator.enums;

public enum PaymentMethod {
    UPI, ONLINE_BANKING
}
