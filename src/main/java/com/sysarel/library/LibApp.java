/*
 * Keeps the application context in a static field and lazily builds one shared OkHttpClient.
 * getIns returns the single instance from a holder class. init must run before genericClient,
 * because the client's cache directory comes from the stored context.
 */
package com.sysarel.library;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class LibApp {
    private LibApp() {

    }

    private static Context application;

    public static LibApp getIns() {
        return LibApp.CreateNetApplication.netApplication;
    }

    public Context getAppContext() {
        return application;
    }
    public void init(Context application) {
        this.application = application;

    }

    /**
     * The instance is created when this holder class is first loaded, that is, on the first getIns
     * call.
     */
    static class CreateNetApplication {
        static LibApp netApplication = new LibApp();
    }

    private static OkHttpClient mOkHttpClient = null;
    private static final int TIMEOUT_CONNECTION = 60;
    private static final int TIMEOUT_WRITE  = 60;
    private static final int TIMEOUT_READ = 60;

    /**
     * Returns the cached client after the first call. The first call builds it with retry on
     * connection failure, a logging interceptor that logs nothing, a 10 MiB cache (10 * 1024 *
     * 1024 = 10,485,760 bytes) and 60-second timeouts.
     */
    public OkHttpClient genericClient() {
        if (mOkHttpClient != null) {
            return mOkHttpClient;
        }
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .cache(new Cache(new File(application.getCacheDir(), "xinyipai"), 10 * 1024 * 1024))
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
                .build();
        return mOkHttpClient;
    }
}
