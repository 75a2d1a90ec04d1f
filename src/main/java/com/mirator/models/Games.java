/*
 * Plain holder for one game entry, with a getter and a setter for each field. MyPreferenceFragment
 * uses group as a checkbox title, notifname as the checkbox's key and the default flag as its
 * initial state.
 */
package com.mirator.models;

public class Games {
    private int id = 0;
    private String tmr = null;
    private String group = null;
    private String notifname = null;
    private int defaultnotifval = 0;
    private String time = null;
    private String openclose = null;

    public Games(int id, String tmr, String group, String notifname, int defaultnotifval, String time, String openclose) {
        this.id = id;
        this.tmr = tmr;
        this.group = group;
        this.notifname = notifname;
        this.defaultnotifval = defaultnotifval;
        this.time = time;
        this.openclose = openclose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTmr() {
        return tmr;
    }

    public void setTmr(String tmr) {
        this.tmr = tmr;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getNotifname() {
        return notifname;
    }

    public void setNotifname(String notifname) {
        this.notifname = notifname;
    }

    public boolean isDefaultnotifval() {
        // The int flag reads as on only when it is exactly 1, so 0, 2 or -1 all give false. The
        // setter stores the raw int without checking it.
        return this.defaultnotifval == 1;
    }

    public void setDefaultnotifval(int defaultnotifval) {
        this.defaultnotifval = defaultnotifval;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOpenclose() {
        return openclose;
    }

    public void setOpenclose(String openclose) {
        this.openclose = openclose;
    }
}
