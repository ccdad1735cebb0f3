package com.elnelin.ichong.utils.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.elnelin.ichong.engine.bean.eventbus.NetConnectEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * All state is static and shared; onReceive rebinds instance to whichever object the system
 * delivers the broadcast to.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static NetworkUtils.NetworkType networkType;
    private static BroadcastReceiver instance;
    private static Boolean connected = false;
    private static ArrayList<NetStateListener> listeners = new ArrayList();

    private static BroadcastReceiver getInstance()
    {
        if (instance == null)
        {
            instance = new NetworkStateReceiver();
        }
        return instance;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        instance = this;
        if(intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)
                || intent.getAction().equalsIgnoreCase("zw.android.net.conn.CONNECTIVITY_CHANGE")) {
            // Events are posted only on the first broadcast or when the network type changes, but
            // listeners below are notified on every broadcast.
            if (networkType == null || networkType != NetworkUtils.getNetworkType(context)) {
                networkType = NetworkUtils.getNetworkType(context);
                if (!NetworkUtils.isNetworkConnected(context)) {
                    EventBus.getDefault().post(new NetConnectEvent(2));
                }else{
                    EventBus.getDefault().post(new NetConnectEvent(1));
                }
            }
            // connected must be set before notifyListeners, which reads it to pick onConnected or
            // onDisconnected.
            connected = NetworkUtils.isNetworkConnected(context);
            notifyListeners();
        }
    }

    public static void register(Context app)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zw.android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        app.getApplicationContext().registerReceiver(getInstance(), filter);
    }

    /**
     * False until the first connectivity broadcast has been received.
     */
    public static Boolean isConnected()
    {
        return connected;
    }

    private void notifyListeners()
    {

        for(int i = 0; i < listeners.size(); i++)
        {
            NetStateListener listener = listeners.get(i);
            if(listener != null)
            {
                if(NetworkStateReceiver.isConnected())
                    listener.onConnected(networkType);
                else
                    listener.onDisconnected();
            }
        }

    }

    /**
     * No duplicate check: a listener added twice is called twice per broadcast.
     */
    public static void addListener(NetStateListener listener)
    {
        if(listeners == null)
        {
            listeners = new ArrayList();
        }

        listeners.add(listener);
    }

    public static void removeListener(NetStateListener listener)
    {
        listeners.remove(listener);
    }
}
