// Stand-in for the HMS agent's Alipay billing (not served).
package com.huawei.android.hms.agent.alipay.base;

public interface PayCallBack {
    void paySuccess();

    void payFailure(String errorCode);
}
