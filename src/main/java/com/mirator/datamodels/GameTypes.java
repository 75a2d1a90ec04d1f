/*
 * Describes one selectable game type: a display name, an icon and a colour stored as ints, an
 * identifier, a game id and a type string, all set in the constructor. Only the game id can be
 * changed afterwards, through setGameid.
 */
package com.mirator.datamodels;

import android.graphics.Color;

public class GameTypes {
    private String game_name=null;
    private int icon=0;
    /**
     * Color.WHITE is only a field default; the constructor always overwrites it with its color
     * argument.
     */
    private int color=Color.WHITE;
    private String identifier=null;
    private String gameid=null;
    private String type=null;

    public GameTypes(String name, int icon, int color,String identifier,String gameid,String type)
    {
        this.game_name=name;
        this.icon=icon;
        this.color=color;
        this.identifier=identifier;
        this.gameid=gameid;
        this.type=type;
    }
    public String getGameid()
    {
        return  gameid;
    }
    public String getType()
    {
        return type;
    }

    public void setGameid(String gameid)
    {
        this.gameid=gameid;
    }
    public String getGame_name() {
        return game_name;
    }

    public int getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }
    public String getIdentifier()
    {
        return identifier;
    }
}
