package com.mirator.datamodels;

/**
 * A day that can be played. toString starts with the date and a space, because the game screens
 * send the text before the first space as the date.
 */
public class Weekdays {
    private String realdate, dayname;
    private boolean isClosed, runningOnDate;

    public Weekdays(String realdate, String dayname, boolean isClosed, boolean runningOnDate)
    {
        this.realdate = realdate;
        this.dayname = dayname;
        this.isClosed = isClosed;
        this.runningOnDate = runningOnDate;
    }

    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public String toString() {
        return realdate + " - " + dayname + (isClosed ? " (Bet Close)" : " (Bet Open)");
    }
}
