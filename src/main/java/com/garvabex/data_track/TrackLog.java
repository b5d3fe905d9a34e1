/*
 * Static logging helper that writes info-level messages to the Android log under one tag. The i
 * and d overloads forward to info only while debug is true, which is the default, so
 * setDebug(false) silences them. info itself ignores the flag and catches exceptions thrown by
 * Log.
 */
package com.garvabex.data_track;

import android.util.Log;

public class TrackLog {

    public static final String TAG = "HTDataTrackKit";
    public static boolean debug=true;

    public static void setDebug(boolean debug){
        TrackLog.debug = debug;
    }

    public static void i(String msg,Throwable e){
        if(debug){
            info(msg, e);
        }

    }

    public static void i(Throwable e){
        if(debug){
            info("",e);
        }
    }

    public static void i(String msg){
        if(debug){
            info(msg,null);
        }
    }
    public static void info(String msg,Throwable e){
        try{
            Log.i(TAG,msg,e);
        }catch (Exception ex){
            printStackTrace(ex);
        }
    }
    public static void d(String msg,Throwable e){
        if(debug){
            info(msg, e);
        }

    }

    public static void d(String msg){
        if(debug){
            info(msg,null);
        }
    }

    public static void printStackTrace(Exception e){
        if(e!=null&&debug){
            e.printStackTrace();
        }
    }
}
