// Stand-in for the HMS agent's VIP record (not served).
package com.huawei.android.hms.agent.pay.vip;

public class VipUtils {
    private static int vipType = 0;
    private static long vipEnd = 0;

    public static void setUserVip(int type) {
        vipType = type;
    }

    /** Duration in days, counted from now. */
    public static void keepVipDuration(int days) {
        vipEnd = System.currentTimeMillis() + days * 24L * 60 * 60 * 1000;
    }

    /** 1 while a paid VIP is recorded and its duration has not run out, else 0. */
    public static int getVipState() {
        return vipType > 0 && System.currentTimeMillis() < vipEnd ? 1 : 0;
    }
}
