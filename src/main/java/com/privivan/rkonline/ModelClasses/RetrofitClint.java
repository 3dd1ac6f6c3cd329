package com.privivan.rkonline.ModelClasses;

import android.os.Handler;
import android.os.Looper;

import com.privivan.rkonline.Api.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The API's address is the system property rkonline.api,
 * this machine by default. Callbacks are delivered on the main thread.
 */
public class RetrofitClint {
    private static RetrofitClint instance;
    private static Api api;

    private RetrofitClint() {
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("rkonline.api", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }

    public static synchronized RetrofitClint getInstance() {
        if (instance == null) {
            instance = new RetrofitClint();
        }
        return instance;
    }

    public static Api getApi() {
        return api;
    }
}
