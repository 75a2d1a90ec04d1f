package com.mirator.omofficial;

import android.os.Bundle;
import android.widget.TextView;

import com.mirator.utils.CustomActivity;

/**
 * One text under a toolbar: how to reach support. The rates, rules and profile screens show theirs
 * the same way.
 */
public class HelpActivity extends CustomActivity {

    int title = R.string.help;
    int text = R.string.help_text;
    TextView textView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setToolbar(getString(title));
        textView = findViewById(R.id.text);
        textView.setText(text);
    }
}
