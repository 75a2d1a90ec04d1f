/*
 * Holds one history row as three values set once by the constructor and read through getters;
 * allbidhistory extends it with a balance, and no setter exists to change a row later.
 */
package com.mirator.datamodels;

/**
 * One withdrawal history row: its description, amount and "yyyy-MM-dd HH:mm:ss" time.
 */
public class BidHistory {
    private String particulars = null;
    private int amount = 0;
    private String when = null;

    public BidHistory(String particulars, int amount, String when)
    {
        this.particulars = particulars;
        this.amount = amount;
        this.when = when;
    }

    public String getParticulars() {
        return particulars;
    }

    public int getAmount() {
        return amount;
    }

    public String getWhen() {
        return when;
    }
}
