package com.tallavel.feedbackproject.bean;

/**
 * Reply of the shield request, e.g. {"shield":"true"}.
 */
public class ShieldBean {
    private String shield;

    public String getShield() {
        return shield;
    }
}
