package com.mirator.omofficial;

/**
 * The limits on bids, deposits and withdrawals.
 */
public class RulesActivity extends HelpActivity {

    public RulesActivity() {
        title = R.string.rules;
        text = R.string.rules_text;
    }
}
