/*
 * Answers every bind with a Binder that ignores the transaction code and flags, echoes the first
 * int read from the request parcel, then writes the "openudid" string saved in this service's
 * private preferences.
 */
package com.elnelin.ichong.utils.common.deviceinfo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDIDService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                SharedPreferences prefs = getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
                reply.writeInt(data.readInt());
                // Writes null when nothing has been stored under "openudid" yet, so the caller
                // must handle a null string.
                reply.writeString(prefs.getString("openudid", null));
                return true;
            }
        };
    }
}
