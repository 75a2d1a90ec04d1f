/*
 * Holds one session of a game: its type, its time, an active flag, a bid-active flag and an
 * integer expiry, all set once through the constructor and read back through getters.
 */
package com.mirator.datamodels;

public class GameData {
    String gametype=null;
    String gametime=null;
    /**
     * These true defaults are always replaced, since the only constructor assigns every field.
     */
    boolean isActive=true;
    boolean isBidActive=true;
    int expires=0;

    public GameData(String type,String time,boolean active,int expires,boolean isbidactive)
    {
        this.gametype=type;
        this.gametime=time;
        this.isActive=active;
        this.expires=expires;
        this.isBidActive=isbidactive;
    }
    public String getGametype()
    {
        return gametype;
    }

    public String getGametime()
    {
        return gametime;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public boolean isBidActive()
    {
        return this.isBidActive;
    }
    public int getExpires()
    {
        return expires;
    }

}
