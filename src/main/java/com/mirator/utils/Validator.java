/*
 * Validates text in CustomEditText fields and marks each field through its own setError or
 * setSuccess, so the field shows the result to the user. Each method reads the current text,
 * checks length, equality or an Android Patterns matcher, and returns a boolean.
 */
package com.mirator.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.mirator.views.CustomEditText;

public class Validator {

    /**
     * Returns true when the name is invalid. "Ram" (3 characters) fails, and a name of 4 to 30
     * characters passes.
     */
    public static boolean validateName(CustomEditText et) {
        boolean error = false;

        String name=et.getText().toString();
        int length=name.length();

        if(length<4 || length>30) {
            et.setError("Name should be 4 to 30 characters long.");
            error = true;
        }
        else {
            et.setSuccess();
        }

        return error;
    }

    /**
     * Returns true when the password has fewer than 4 characters. There is no upper limit.
     */
    public static boolean validatePass(CustomEditText et) {
        boolean error = false;

        String name=et.getText().toString();
        int length=name.length();

        if(length<4) {
            et.setError("Password should not be less than 4 characters long.");
            error = true;
        }
        else {
            et.setSuccess();
        }

        return error;
    }

    public static boolean validateBothPass(CustomEditText et1,CustomEditText et2) {
        boolean error = false;

        String pass1=et1.getText().toString();
        int length1=pass1.length();

        String pass2=et2.getText().toString();
        int length2=pass2.length();

        if(length1<4) {
            et1.setError("Password should not be less than 4 characters long.");
        }
        else {
            et1.setSuccess();
            error=true;
        }

        if(length2<4) {
            et2.setError("Password should not be less than 4 characters long.");
            error=false;
        }
        else {
            et2.setSuccess();

        }

        // The match check runs after the length checks and marks only the second field. A matching
        // pair calls setSuccess on it again.
        if(!et1.getText().toString().equals(et2.getText().toString())) {
            et2.setError("Password should be same.");
            error=false;
        }
        else {
            et2.setSuccess();
        }

        return error;
    }

    public static boolean isValidEmail(CustomEditText et) {

        String email = et.getText().toString();

        // Empty text and malformed text get separate error messages. The address is checked with
        // Patterns.EMAIL_ADDRESS.
        if (!TextUtils.isEmpty(email))
        {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches())
            {
                et.setSuccess();
            }
            else
            {
                et.setError("Invalid email address.");
            }
        }
        else
        {
            et.setError("Empty email.");
        }

        return false;
    }

    public static boolean isValidPhoneNumber(CustomEditText et)
    {
        String pNumber = et.getText().toString();

        if (!TextUtils.isEmpty(pNumber))
        {
            // The number is checked with Patterns.PHONE, which accepts digits with common
            // separators such as spaces, dashes and a leading plus.
            if (Patterns.PHONE.matcher(pNumber).matches())
            {
                et.setSuccess();
            }
            else
            {
                et.setError("Invalid phone no.");
            }
        }
        else
        {
            et.setError("Empty phone no.");
        }

        return false;
    }
}
