package com.mirator.omofficial;

/**
 * What each game type pays.
 */
public class RatesActivity extends HelpActivity {

    public RatesActivity() {
        title = R.string.rates;
        text = R.string.rates_text;
    }
}
