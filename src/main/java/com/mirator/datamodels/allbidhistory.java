package com.mirator.datamodels;

/**
 * One account statement row: a BidHistory with the balance after it.
 */
public class allbidhistory extends BidHistory {
    private int balance = 0;

    public allbidhistory(String particulars, int amount, int balance, String when)
    {
        super(particulars, amount, when);
        this.balance = balance;
    }

    public int getbalance() {
        return balance;
    }
}
