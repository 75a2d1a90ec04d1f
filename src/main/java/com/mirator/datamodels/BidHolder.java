package com.mirator.datamodels;

/**
 * One bid waiting to be played: a number and its points, with a second number for sangam pairs.
 */
public class BidHolder {
    private String digit = null;
    private String digit2 = null;
    private String point = null;

    public BidHolder(String digit, String point)
    {
        this.digit = digit;
        this.point = point;
    }

    public BidHolder(String digit, String digit2, String point)
    {
        this(digit, point);
        this.digit2 = digit2;
    }

    public String getDigit() {
        return digit;
    }

    public String getDigit2() {
        return digit2;
    }

    public String getPoint() {
        return point;
    }
}
