package com.elnelin.ichong.utils.common.net;

/**
 *  网络状态监听器的基类
 *  在NetworkStateReceiver被触发时，根据网络状态来回调这些方法
 *
 *  Network state listener of the base class
 *  when NetworkStateReceiver is triggered,invoke the call back method according to the network state
 *
 *  实现此类的方法：
 *      public class MainActivity extends Activity {
 *         NetStateListener listener;
 *
 *         @Override
 *         protected void onCreate(Bundle savedInstanceState) {
 *                 ...
 *             NetworkStateReceiver.register(this);
 *             NetworkStateReceiver.addListener(listener = new NetStateListener() {
 *             public void onConnected(NetworkUtils.NetworkType networkType) {
 *                     ...
 *             }
 *
 *                 @Override
 *                 public void onDisconnected() {
 *                     ...
 *                 }
 *             });
 *         }
 *
 *         @Override
 *         protected void onDestroy() {
 *             NetworkStateReceiver.removeListener(listener);
 *                 ...
 *         }
 *      }
 * */

public class NetStateListener {
    /**
     * Empty default bodies let a listener override just one callback; this runs on every broadcast
     * while connected, with the type cached at that moment.
     */
    public void onConnected(NetworkUtils.NetworkType networkType){}
    /**
     * Called on every broadcast while disconnected, not only on the change.
     */
    public void onDisconnected(){}
}
