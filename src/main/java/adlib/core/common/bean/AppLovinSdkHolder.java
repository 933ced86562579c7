/*
 * Looks up the AppLovin SDK on every call from the context that AdConfig stores, rather than
 * caching it. The result is therefore null for as long as AdConfig has no context.
 */
package adlib.core.common.bean;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.le.fly.ads.config.AdConfig;

/**
 * The AppLovin SDK instance of the app, once AdConfig has a context.
 */
public final class AppLovinSdkHolder {

    private AppLovinSdkHolder() {
    }

    /**
     * Null until AdConfig.init has run.
     */
    public static AppLovinSdk getSdk() {
        Context context = AdConfig.getContext();
        // The null check avoids passing a null context to AppLovinSdk.getInstance.
        return context == null ? null : AppLovinSdk.getInstance(context);
    }
}
