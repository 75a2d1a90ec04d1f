package com.mirator.datamodels;

/**
 * The result of one starline slot: its time, open pana and single digit.
 */
public class StarlineResult {
    private String time, open, single;

    public StarlineResult(String time, String open, String single)
    {
        this.time = time;
        this.open = open;
        this.single = single;
    }

    public String getTime() {
        return time;
    }

    public String getOpen() {
        return open;
    }

    public String getSingle() {
        return single;
    }
}
