package com.mirator.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.mirator.omofficial.R;

/**
 * An EditText that shows its state: red with the error text, green once valid, plain when empty.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setError(String error) {
        super.setError(error);
        setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(R.color.red)));
    }

    public void setSuccess() {
        super.setError(null);
        setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(R.color.green)));
    }

    public void removeError() {
        super.setError(null);
        setBackgroundTintList(null);
    }
}
