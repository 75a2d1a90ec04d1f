package com.mirator.models;

import java.util.ArrayList;

/**
 * The allgamespref.php reply as Gson reads it: groups of games, each game with its notification
 * topic.
 */
public class PrefGameData {
    private ArrayList<GameGroup> message = new ArrayList<>();

    public ArrayList<GameGroup> getMessage() {
        return message;
    }

    public static class GameGroup {
        private String game = null;
        private ArrayList<Games> games = new ArrayList<>();

        public String getGame() {
            return game;
        }

        public ArrayList<Games> getGames() {
            return games;
        }
    }
}
