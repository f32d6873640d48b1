/*
 * Each call builds a new Retrofit instance on the feedback.server.url property, defaulting to a
 * local address. It enqueues the POST off the calling thread and sends the result to mainData
 * through a main-looper Handler, so callbacks may touch views.
 */
package com.tallavel.feedbackproject.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.tallavel.feedbackproject.app.ApiService;
import com.tallavel.feedbackproject.base.BaseBriadgeData;
import com.tallavel.feedbackproject.base.BaseModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Posts the feedback to the server named by the "feedback.server.url" property; the result
 * comes back on the main thread.
 */
public class MainModelLml implements BaseModel.MainModel {

    @Override
    public void feedBack(String content, String phone, final BaseBriadgeData.mainData callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("feedback.server.url", "http://127.0.0.1:8080/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        retrofit.create(ApiService.class).feedBack(content, phone).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    callback.addData(response.body());
                    return;
                }
                // For a status outside 2xx, the message starts as the HTTP reason phrase. It is
                // replaced by the error body text when there is one, and a failed read of that
                // body keeps the phrase.
                String msg = response.message();
                try {
                    if (response.errorBody() != null) {
                        msg = response.errorBody().string();
                    }
                } catch (IOException e) {
                    // keep the HTTP message
                }
                callback.error(msg);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors and conversion failures end up here, and the throwable's message
                // may be null.
                callback.error(t.getMessage());
            }
        });
    }
}
