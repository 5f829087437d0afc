/*
 * Stores the running Application and its ConnectivityManager in static fields during onCreate, so
 * static code can check connectivity; isNetworkConnected also shows a long Toast when no connected
 * active network exists.
 */
package com.example.jaitsign;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class MainApplication extends Application{

    public static MainApplication instance;

    public static synchronized MainApplication getInstance(){
        return instance;
    }

    public static ConnectivityManager connectivityManager;
    public static String serverName;

    @Override
    public void onCreate(){
        super.onCreate();
        instance = this;

        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkConnected(){
        // Needs onCreate to have run first; until then connectivityManager is null and this call
        // throws.
        boolean isConnected = connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();

        if(!isConnected){
            Toast.makeText(instance, "네트워크 연결을 확인하세요.", Toast.LENGTH_LONG).show();
        }
        return isConnected;
    }
}
