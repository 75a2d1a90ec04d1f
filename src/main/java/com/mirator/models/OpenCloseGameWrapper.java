/*
 * Groups games under one game name with an open text and a close text; the games are held in
 * nested lists rather than in one flat list.
 */
package com.mirator.models;

import java.util.ArrayList;

public class OpenCloseGameWrapper {
    private String game = null, opentext = null, closetext = null;
    /**
     * The constructor replaces this default with the list it is given, without copying it. A null
     * argument leaves games null, and the caller's later changes to the list show through here.
     */
    private ArrayList<ArrayList<Games>> games = new ArrayList<>();

    public OpenCloseGameWrapper(String game, String opentext, String closetext, ArrayList<ArrayList<Games>> games) {
        this.game = game;
        this.opentext = opentext;
        this.closetext = closetext;
        this.games = games;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getOpentext() {
        return opentext;
    }

    public void setOpentext(String opentext) {
        this.opentext = opentext;
    }

    public String getClosetext() {
        return closetext;
    }

    public void setClosetext(String closetext) {
        this.closetext = closetext;
    }

    public ArrayList<ArrayList<Games>> getGames() {
        return games;
    }

    public void setGames(ArrayList<ArrayList<Games>> games) {
        this.games = games;
    }
}
