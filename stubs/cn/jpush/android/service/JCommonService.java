/*
 * Stand-in for the JPush SDK's JCommonService, which no registry serves: the service the SDK
 * binds to. With no SDK behind it, it offers no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
