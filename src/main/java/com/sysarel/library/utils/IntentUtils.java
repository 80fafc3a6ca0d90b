/*
 * Starts activities either from the application context held by LibApp, adding the new-task flag,
 * or from a given Activity, which launches into that activity's own task without extra flags.
 */
package com.sysarel.library.utils;

import android.app.Activity;
import android.content.Intent;

import com.sysarel.library.LibApp;

public class IntentUtils {

    public static void startActivity(Class clazz){
        Intent intent = new Intent(LibApp.getIns().getAppContext(), clazz);
        // An application context has no task of its own, so Android requires this flag to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibApp.getIns().getAppContext().startActivity(intent);
    }

    public static void startActivity(Intent intent){
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibApp.getIns().getAppContext().startActivity(intent);
    }

    public static void startActivity(Activity activity,Class clazz){
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity,Intent intent){
        activity.startActivity(intent);
    }

}
