/*
 * Retrofit calls: IsShield sends a GET to whatever full address the caller passes, and feedBack
 * posts content and phone as form fields to "feedback" under the base URL.
 */
package com.tallavel.feedbackproject.app;

import com.tallavel.feedbackproject.bean.ShieldBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Requests of the feedback module.
 */
public interface ApiService {
    @GET
    Call<ShieldBean> IsShield(@Url String url);

    @FormUrlEncoded
    @POST("feedback")
    Call<String> feedBack(@Field("content") String content, @Field("phone") String phone);
}
