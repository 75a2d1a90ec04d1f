package com.mirator.models;

import java.util.ArrayList;

/**
 * The lastbid.php reply as Gson reads it.
 */
public class LastBidTimeWrapper {
    private ArrayList<OpenCloseGameWrapper> message = new ArrayList<>();

    public ArrayList<OpenCloseGameWrapper> getMessage() {
        return message;
    }
}
