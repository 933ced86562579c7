/* Stand-in for the ad SDK's internal reporting texts and trees (the SDK is an outside service, not
 * served here): fixed English texts, a small hide tree and a small report tree, and two public URLs. */
package com.sdk.facebook.ads.internal.reporting;

import android.content.Context;

/**
 * Texts, URLs and choice trees of the hide/report flow.
 */
public final class ReportingResources {

    private ReportingResources() {
    }

    public static String getHideAdLabel(Context context) {
        return "Hide ad";
    }

    public static String getReportAdLabel(Context context) {
        return "Report ad";
    }

    public static String getAdChoicesLabel(Context context) {
        return "AdChoices";
    }

    public static String getAdChoicesText(Context context) {
        return "About AdChoices";
    }

    public static String getHideTitle(Context context) {
        return "Hide ad";
    }

    public static String getReportTitle(Context context) {
        return "Report ad";
    }

    public static String getHideSubtitle(Context context) {
        return "See fewer ads like this";
    }

    public static String getReportSubtitle(Context context) {
        return "Tell us what is wrong with this ad";
    }

    public static String getHideConfirmationTitle(Context context) {
        return "Ad hidden";
    }

    public static String getReportConfirmationTitle(Context context) {
        return "Ad reported";
    }

    public static String getFormSubtitle(Context context) {
        return "Your feedback helps us improve the ads you see.";
    }

    public static String getThankYouMessage(Context context) {
        return "Thanks for your feedback";
    }

    public static String getFooterText(Context context) {
        return "Ads and your privacy";
    }

    public static String getPrivacyUrl(Context context) {
        return "https://www.facebook.com/privacy/policy/";
    }

    public static String getAdChoicesUrl(Context context) {
        return "https://optout.aboutads.info/";
    }

    /** The hide branch: why the user does not want to see the ad. */
    public static ReportData getHideFlowData(Context context) {
        return new ReportData("hide", "Hide ad", "Why don't you want to see this ad?")
                .add(new ReportData("hide_irrelevant", "Not relevant", null))
                .add(new ReportData("hide_repetitive", "Seen too often", null))
                .add(new ReportData("hide_other", "Something else", null));
    }

    /** The report branch: what is wrong with the ad, with one choice that asks one more step. */
    public static ReportData getRootFlowData(Context context) {
        return new ReportData("report", "Report ad", "What is wrong with this ad?")
                .add(new ReportData("report_inappropriate", "Inappropriate", "How is it inappropriate?")
                        .add(new ReportData("report_sexual", "Sexual content", null))
                        .add(new ReportData("report_violent", "Violent or shocking", null))
                        .add(new ReportData("report_hateful", "Hateful", null)))
                .add(new ReportData("report_misleading", "Misleading or scam", null))
                .add(new ReportData("report_other", "Something else", null));
    }
}
