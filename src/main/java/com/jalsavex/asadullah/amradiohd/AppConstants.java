package com.jalsavex.asadullah.amradiohd;

import android.os.Environment;

public class AppConstants {
    /**
     * Action strings shared by Band2FM and NotificationService; both must match exactly.
     */
    public static String playAction="play";
    public static boolean foregroundActive=false;
    public static String pauseAction="pause";

    static {
        // Storage path is computed here but never kept
        String storage= Environment.getExternalStorageDirectory().getAbsolutePath()+"/indian_radio";
    }
}
