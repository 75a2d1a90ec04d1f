/*
 * Carries one game's result for a date: its open and close times, game name and open, jodi and
 * close numbers, all as text set once and read through getters.
 */
package com.mirator.datamodels;

/**
 * The results of one game for one day, as ResultAdapter shows them.
 */
public class Result {
    private String date, openTime, closeTime, gameName, openDigit, jodiDigit, closeDigit;

    /**
     * Arguments go in the order the fields are declared; every one is a String, so swapping two,
     * such as the open and close times, compiles and silently shows them in the wrong places.
     */
    public Result(String date, String openTime, String closeTime, String gameName, String openDigit, String jodiDigit, String closeDigit)
    {
        this.date = date;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.gameName = gameName;
        this.openDigit = openDigit;
        this.jodiDigit = jodiDigit;
        this.closeDigit = closeDigit;
    }

    public String getDate() {
        return date;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getGameName() {
        return gameName;
    }

    public String getOpenDigit() {
        return openDigit;
    }

    public String getJodiDigit() {
        return jodiDigit;
    }

    public String getCloseDigit() {
        return closeDigit;
    }
}
