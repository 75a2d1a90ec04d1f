/*
 * Groups a game's name with two GameData sessions, one open and one closed, and three result
 * strings for open, jodi and close. StarLineGameAdapter reads the closed session, the name and the
 * open and jodi results from it. Every field can be replaced through a setter after construction.
 */
package com.mirator.datamodels;

public class GameModel {

    GameData data_open=null;
    GameData data_closed=null;
    String gameName=null;
    /**
     * Constructor arguments replace these empty-string defaults, so a null argument leaves the
     * field null.
     */
    private String open="";
    private String jodi="";
    private String close="";

    /**
     * Parameter order differs from field order: the two GameData arguments come between the name
     * and the results, and open_result goes to open, close_result to close.
     */
    public GameModel(String gameName,GameData open,GameData closed,String open_result,String jodi,String close_result)
    {
        this.data_open=open;
        this.data_closed=closed;
        this.gameName=gameName;
        this.open=open_result;
        this.jodi=jodi;
        this.close=close_result;
    }
    public GameData getDataOpen()
    {
        return data_open;
    }

    public GameData getDataClosed()
    {
        return data_closed;
    }
    public String getGameName() {
        return gameName;
    }

    public void setData_open(GameData data_open) {
        this.data_open = data_open;
    }

    public void setData_closed(GameData data_closed) {
        this.data_closed = data_closed;
    }

    public String getJodi() {
        return jodi;
    }

    public void setJodi(String jodi) {
        this.jodi = jodi;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }
}
