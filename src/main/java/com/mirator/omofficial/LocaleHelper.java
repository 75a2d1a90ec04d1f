/*
 * Builds a Context whose configuration copies the current one but carries the given language's
 * locale, so resources read through it come in that language.
 */
package com.mirator.omofficial;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives screens their language, whatever the device's language is.
 */
public class LocaleHelper {

    public static Context onAttach(Context context, String language) {
        Locale locale = new Locale(language);
        // Copying keeps every other setting and leaves the original context's configuration
        // untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
