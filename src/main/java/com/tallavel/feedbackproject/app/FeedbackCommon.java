/*
 * Process-wide static holder for the look of the feedback screens, written by the host app through
 * the setters and read back through the getters. Each field starts at 0, the default for static
 * ints, which the class comment treats as unset. Values last only as long as the process.
 */
package com.tallavel.feedbackproject.app;

/**
 * Look of the feedback screens set by the host app; 0 means unset (the bundled default applies).
 * All are resource ids except webViewTitleColor, a colour value.
 */
public class FeedbackCommon {
    private static int backPic;
    private static int backGroundPic;
    private static int qqPic;
    private static int emailPic;
    private static int submitColor;
    private static int submitTextColor;
    private static int titleColor;
    private static int remindTextColor;
    private static int qqemailTextColor;
    private static int contactUsTextColor;
    /**
     * Despite "Color" in its name, this is a resource id, following the rule in the class comment.
     */
    private static int webViewTitleBackGroundColor;
    private static int webViewBackPic;
    /**
     * This is the only field that holds a colour value rather than a resource id, so it must not
     * be passed to getColor or setBackgroundResource.
     */
    private static int webViewTitleColor;

    public static int getBackPic() { return backPic; }
    /**
     * Each setter stores its value exactly as given, with no check that it names an existing
     * resource. Setting 0 returns the field to the bundled default.
     */
    public static void setBackPic(int v) { backPic = v; }

    public static int getBackGroundPic() { return backGroundPic; }
    public static void setBackGroundPic(int v) { backGroundPic = v; }

    public static int getQqPic() { return qqPic; }
    public static void setQqPic(int v) { qqPic = v; }

    public static int getEmailPic() { return emailPic; }
    public static void setEmailPic(int v) { emailPic = v; }

    public static int getSubmitColor() { return submitColor; }
    public static void setSubmitColor(int v) { submitColor = v; }

    public static int getSubmitTextColor() { return submitTextColor; }
    public static void setSubmitTextColor(int v) { submitTextColor = v; }

    public static int getTitleColor() { return titleColor; }
    public static void setTitleColor(int v) { titleColor = v; }

    public static int getRemindTextColor() { return remindTextColor; }
    public static void setRemindTextColor(int v) { remindTextColor = v; }

    public static int getQqemailTextColor() { return qqemailTextColor; }
    public static void setQqemailTextColor(int v) { qqemailTextColor = v; }

    public static int getContactUsTextColor() { return contactUsTextColor; }
    public static void setContactUsTextColor(int v) { contactUsTextColor = v; }

    public static int getWebViewTitleBackGroundColor() { return webViewTitleBackGroundColor; }
    public static void setWebViewTitleBackGroundColor(int v) { webViewTitleBackGroundColor = v; }

    public static int getWebViewBackPic() { return webViewBackPic; }
    public static void setWebViewBackPic(int v) { webViewBackPic = v; }

    public static int getWebViewTitleColor() { return webViewTitleColor; }
    public static void setWebViewTitleColor(int v) { webViewTitleColor = v; }
}
