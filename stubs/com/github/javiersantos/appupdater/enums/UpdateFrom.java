// Stand-in for the AppUpdater library (not served here): where the latest version is read.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    JSON
}
