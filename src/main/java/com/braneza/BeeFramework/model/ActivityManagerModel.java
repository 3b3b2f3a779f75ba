package com.braneza.BeeFramework.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are created and not yet destroyed, in creation order. The base activities
 * add themselves in onCreate and remove themselves in onDestroy.
 */
public class ActivityManagerModel {
    public static List<Activity> liveActivityList = new ArrayList<Activity>();
}
