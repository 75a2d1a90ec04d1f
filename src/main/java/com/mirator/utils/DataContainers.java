package com.mirator.utils;

import com.mirator.datamodels.Weekdays;

import java.util.ArrayList;

/**
 * Data shared between screens: the playable days that dates.php gave last.
 */
public class DataContainers {
    public static ArrayList<Weekdays> dates = new ArrayList<>();
}
