// Stand-in for the HMS agent's Alipay billing (not served): no payment can be made here.
package com.huawei.android.hms.agent.alipay.base;

import android.app.Activity;

public class AliPayCommonConfig {
    public static AliPayCommonConfig sharedCommonConfig = new AliPayCommonConfig();

    /** Always answers "4000" (order not paid), synchronously on the caller's thread. */
    public void pay(String type, double price, Activity activity, PayCallBack callBack) {
        callBack.payFailure("4000");
    }
}
