// Stand-in for the AppUpdater library (not served here): how an update is shown.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
