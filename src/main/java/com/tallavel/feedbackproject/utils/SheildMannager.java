/*
 * Fetches a flag from a remote endpoint and uses it to block touches on a view. setRequest builds
 * a Retrofit client, calls IsShield asynchronously, and stores the returned value in
 * SharedPreferences under the given key. A failed call stores "false" instead. setShield installs
 * a touch listener that consumes every touch while the stored value equals "true". setShield reads
 * the key that setRequest saved, so setRequest must run first.
 */
package com.tallavel.feedbackproject.utils;

import android.view.MotionEvent;
import android.view.View;

import com.tallavel.feedbackproject.app.ApiService;
import com.tallavel.feedbackproject.bean.ShieldBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SheildMannager {
    /**
     * Shared by both methods. It is null until setRequest runs, and the last call to setRequest
     * decides which key is used.
     */
    private static String parms_key;
    public static void setRequest(final String parms, String base_url, String request_url){
        parms_key=parms;
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(base_url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiService=retrofit.create(ApiService.class);
        Call<ShieldBean> shieldBeanCall=apiService.IsShield(request_url);
        shieldBeanCall.enqueue(new Callback<ShieldBean>() {
            @Override
            public void onResponse(Call<ShieldBean> call, Response<ShieldBean> response) {
                // For an unsuccessful HTTP status, Retrofit's body() is null. In that case nothing
                // is written and the previously stored value stays.
                if (response!=null) {
                    ShieldBean shieldBean = response.body();
                    if (shieldBean != null) {
                        SharedPreferencesUtil.setParam(parms, shieldBean.getShield());
                    }
                }
            }

            @Override
            public void onFailure(Call<ShieldBean> call, Throwable t) {
                // A network or parsing failure resets the flag to "false", so touches pass through
                // again.
                SharedPreferencesUtil.setParam(parms,"false");
                if (t!=null)
                    LogUtils.e("error-->",t.toString());
            }
        });
    }
    public static void setShield(View view){
        if (view!=null) {
            LogUtils.e("error-->",(String) SharedPreferencesUtil.getParam(parms_key, "false"));
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The value is read on every touch, so a result written later by the callback
                    // takes effect without reinstalling the listener. Returning true consumes the
                    // event, so the view's own touch and click handling never runs.
                    return SharedPreferencesUtil.getParam(parms_key, "false").equals("true");
                }
            });
        }
    }
}
