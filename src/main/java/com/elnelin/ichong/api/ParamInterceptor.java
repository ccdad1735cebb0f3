package com.elnelin.ichong.api;

import b.aa;
import b.ac;
import b.t;
import b.u;

import com.elnelin.ichong.utils.project.DeviceInfo;

import java.io.IOException;

/**
 * Stamps every request with app_channel, version, device_id, phone_imei and plat, using the
 * literal values written here.
 */
public class ParamInterceptor implements u {
    @Override
    public ac a(u.a_2 chain) throws IOException {

        aa original = chain.a();

        t.a_2 newUrl = original.a().o()
                .a(original.a().b())
                .d(original.a().f())
                .b("app_channel", "xiaomi")
                .b("version", "1.1.1")
                .b("device_id", DeviceInfo.getDeviceId())
                .b("phone_imei", DeviceInfo.getImei())
                .b("plat", "android");

        aa.a_2 requestBuilder = original.e()
                .b("Connection", "close")
                .a(original.b(), original.d())
                .a(newUrl.c());

        return chain.a(requestBuilder.b());

    }
}
