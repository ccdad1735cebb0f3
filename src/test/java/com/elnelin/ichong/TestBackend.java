/*
 * Shared scaffolding for the Robolectric tests: start must run first in each test, as it makes
 * Retrofit answer on the main looper, brings up the stub server and clears static state left by
 * earlier tests; login then signs a fresh user in through the app's own LoginModel and UserUtils.
 * Raw OkHttp calls (call, upload, stub) block until the server answers, while app-model calls
 * answer on the main looper, so await and waitFor pump that looper until an answer or condition
 * arrives, within 30 s.
 */
package com.elnelin.ichong;

import android.Manifest;

import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.user.net.SendSms;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;
import com.elnelin.ichong.utils.common.PreferenceHelper;
import com.elnelin.ichong.utils.project.UserUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import stubserver.StubServer;

/**
 * What the tests share: the stub server (stubs/stubserver, one per JVM), a sign-in through the
 * app's own models, raw calls to the server, and waiting for answers on the main looper.
 */
public class TestBackend {

    /** Starts the stub server once, points the app at it and starts logged out. */
    public static String start() {
        // Retrofit picks its platform once, from java.vm.name: as on a device, its answers then
        // come on the main looper.
        String vm = System.getProperty("java.vm.name");
        // Must come before any other Retrofit use in the JVM, since the choice is kept afterwards;
        // the real name is restored at once so nothing else sees it changed.
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // stub relies on this base URL containing api/v1/, which it rewrites.
        String base = StubServer.ensureStarted();
        // A ButterKnife click blocks the next one until the main looper runs its re-enabling, so a
        // test ending right after a click would leave the next test's clicks blocked.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // enabled is static and shared by every ButterKnife listener, so this one write
            // unblocks them all.
            enabled.set(null, true);
            // Activities of earlier tests are never destroyed: a new bus keeps them from this
            // test's events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the static default nulled, EventBus.getDefault builds a fresh bus on next use,
            // and old subscribers stay on the old one.
            bus.set(null, null);
            // PreferenceHelper keeps the preferences of the first test's app: each test gets its own.
            Field preferences = PreferenceHelper.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A field that cannot be found or set fails the test here rather than letting stale
            // state carry on.
            throw new AssertionError(e);
        }
        return base;
    }

    /** What SplashActivity asks for before it goes on. */
    public static final String[] START_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void grantStartPermissions() {
        // Granted on the shadow application, so permission checks by any activity in this test
        // succeed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(START_PERMISSIONS);
    }

    /** Uploads a file through POST medium (multipart) as a user; returns the medium's id. */
    public static String upload(String token, String type, String name, byte[] data) {
        // Fields type and channel, plus the file part under "file"; the part is always labelled
        // image/png whatever name says.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type).addFormDataPart("channel", "1")
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("image/png"), data)).build();
        Request request = new Request.Builder().url(StubServer.ensureStarted() + "medium")
                .header("Authorization", "Bearer " + token).post(body).build();
        try {
            // A blocking call on this thread; the server answers on its own, so no looper pumping
            // is needed.
            String json = new OkHttpClient().newCall(request).execute().body().string();
            // Replaces the whole answer with the digits after the last "id": key, quoted or not,
            // e.g. {"data":{"id":"58"}} gives 58; with no such key the answer comes back
            // unchanged.
            return json.replaceAll(".*\"id\":\"?(\\d+)\"?.*", "$1");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String newMobile() {
        // 13 then nine digits from nanoTime, zero-padded: nanoTime 5123456789 gives remainder
        // 123456789 and so 13123456789.
        return String.format("13%09d", System.nanoTime() % 1000000000L);
    }

    /** Signs a new user in by SMS through LoginModel and UserUtils; returns the mobile. */
    public static String login() {
        String mobile = newMobile();
        // Only completion matters here; the answer itself is discarded.
        await((Callback<SendSms> cb) -> ModelFactory.getLoginModel().getSms(mobile, cb));
        // Read back from the stub, since no phone receives the code.
        String code = smsCode(mobile);
        UserUtils.handleLoginResponse(await((Callback<SmsLogin> cb) -> ModelFactory.getLoginModel().smsLogin(mobile, code, cb)));
        // Checked here so that a refused login fails in this helper, not later in the calling
        // test.
        if (!UserUtils.isLoggedIn()) throw new AssertionError("login failed");
        return mobile;
    }

    /** The code the server sent to this mobile. */
    public static String smsCode(String mobile) {
        return stub("sms?mobile=" + mobile).get("code").toString();
    }

    /** The next request to this API path (e.g. "comments/1042", any query) fails with status 500. */
    public static void failNext(String path) {
        stub("fail?path=" + path);
    }

    /** A stub-only call (POST /stub/...), e.g. "expire?token=..." or "settings?minimum_version=2.0.0". */
    public static Map<?, ?> stub(String call) {
        // Rewrites api/v1/ to stub/, sends no token and an empty form body, and returns the parsed
        // answer or null.
        return call("POST", StubServer.ensureStarted().replace("api/v1/", "stub/") + call, null, "");
    }

    /**
     * A raw call to the server's API as a given user (token may be null), with a form body for
     * POST/PATCH/DELETE, e.g. call("POST", base + "feeds", token, "type=0&content=hi").
     */
    public static Map<?, ?> call(String method, String url, String token, String form) {
        // OkHttp rejects a body on GET, so only other methods get the form, an empty one when form
        // is null.
        RequestBody body = method.equals("GET") ? null
                : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form == null ? "" : form);
        Request.Builder request = new Request.Builder().url(url).method(method, body);
        if (token != null) request.header("Authorization", "Bearer " + token);
        try {
            String text = new OkHttpClient().newCall(request.build()).execute().body().string();
            // Only an object answer is parsed, nested objects as maps and arrays as lists;
            // anything else returns null.
            return text.startsWith("{") ? new Gson().fromJson(text, Map.class) : null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a Retrofit call and waits for its answer; Retrofit answers on the main looper. */
    public static <T> Response<T> await(Consumer<Callback<T>> call) {
        // A one-slot array lets the callback, run later on the main looper, hand back either the
        // response or the error.
        Object[] result = new Object[1];
        // call must start the request with this callback; the callback only runs while waitFor
        // idles the main looper below.
        call.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                result[0] = response;
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                result[0] = t;
            }
        });
        // The slot is filled on success and failure alike, so either ends the wait.
        waitFor(() -> result[0] != null);
        // Only a transport failure fails the test; an HTTP error status is a normal response and
        // is returned.
        if (result[0] instanceof Throwable) throw new AssertionError((Throwable) result[0]);
        // Unchecked cast that holds because the slot can only hold a Response once a Throwable is
        // ruled out.
        return (Response<T>) result[0];
    }

    /** Idles the main looper until done, for at most 30 s. */
    public static void waitFor(BooleanSupplier done) {
        // 30000 ms of wall time; the condition is tested before each pass, so one already true
        // returns without idling.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the callbacks posted to the main looper so far, then sleeps 10 ms to let more
            // arrive.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
