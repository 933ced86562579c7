/*
 * Loads and shows one full-screen interstitial for a placement, trying sources in config priority
 * order as AdLoader does for native ads. loadAd reads the priority list, and loadByPriority starts
 * an asynchronous Facebook or bat interstitial load. The SDK callbacks lead into onAdLoaded, which
 * records the source and the ad object, or into onAdFailed, which tries the next entry or reports
 * the accumulated error log. After onLoaded fires, show displays the ad held for adSource one
 * time. Shown, dismissed and clicked events go to the InterstitialEventListener and are counted in
 * stats.
 */
package com.sdk.banner;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.batmobi.BatAdBuild;
import com.batmobi.BatAdType;
import com.batmobi.BatInterstitialAd;
import com.batmobi.IListAdListener;
import com.batmobi.BatmobiLib;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sdk.config.AdConfigLoader;
import com.sdk.config.AdPriorityConfig;
import com.sdk.config.AdPriorityConfig.Priority;
import com.sdk.stats.AdStatsReporter;
import com.sdk.util.AdLogger;
import com.sdk.util.AppUtils2;

import java.util.HashMap;
import java.util.List;

public class InterstitialAdView extends LinearLayout implements PlacementProvider, AdCallback {


    /**
     * Set once show has displayed an ad; after that, show only reports an error.
     */
    private boolean shown;
    private Context context;
    /**
     * Null until loadAd. A null list sends loading straight to bat with no fallback.
     */
    private List<AdPriorityConfig.Priority> priorities;
    private String placementId;
    private InterstitialEventListener listener;
    private BatInterstitialAd batAd;
    /**
     * Source loaders keyed by name. The map stays empty when the constructor returns early.
     */
    private HashMap<String, AdSource> loaders = new HashMap<>();
    private int priorityIndex;
    private InterstitialAd fbAd;
    private String adSource = "unknown";
    private Object adObject;
    private String specifiedSource;
    /**
     * Accumulates every failure message for the view's life, and each error report sends the whole
     * log.
     */
    private StringBuilder errorLog = new StringBuilder();
    private Priority currentPriority;

    /**
     * A null context or empty placement makes the constructor return early, before any loader is
     * registered; no listener is set yet, so loadAd reports the empty placement.
     */
    public InterstitialAdView(Context context, String placement) {
        super(context);
        if (context == null) {
            if (listener != null) {
                listener.onError(this, "context can not be null");
            }
            return;
        }
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(placement)) {
            if (listener != null) {
                listener.onError(this, "placementId can not be null");
            }
            return;
        }
        this.placementId = placement;
        initLoaders();
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialAdView setListener(InterstitialEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Appends and reports only when a listener is set.
     */
    private void reportError(String message) {
        if (this.listener != null) {
            errorLog.append(message);
            this.listener.onError(this, errorLog.toString());
        }
    }

    @Override
    public void onImpression() {

    }

    /**
     * Loads a Facebook interstitial for the unit id. A missing Facebook app fails through
     * onAdFailed with code -1, so the next source is tried. The ad stays in a local until
     * onAdLoaded stores it in fbAd.
     */
    private void loadFacebookAd(final String placement) {


        if (!AppUtils2.isFacebookInstalled(context)) {
            AdLogger.log("InterstitialAd", "facebook app not exist: ");
            onAdFailed(errorLog.append("fb errorMsg:").append("-1").append("-").append("facebook app not exist").toString());
            return;
        }
        AdLogger.log("InterstitialAd", "facebook app exist");

        final InterstitialAd interstitial = new InterstitialAd(context, placement);

        interstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
                AdLogger.log("InterstitialAd", "fb onAdClicked");
                if(listener != null){
                    listener.onClicked(InterstitialAdView.this);
                }
                // Stats are reported even when no listener is set.
                AdStatsReporter.reportClicked(context, placement, "2", "4");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLogger.log("InterstitialAd", "fb onAdLoaded");
                // Routed through this view's onAdLoaded so adSource and fbAd are set before show()
                // checks them.
                InterstitialAdView.this.onAdLoaded(interstitial);

                AdStatsReporter.reportLoaded(context, placement, "2", "4");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                AdLogger.log("InterstitialAd", "onError: Facebook 插屏" + error.getErrorMessage());
                // Only the message goes into the log, without the error code that the native path
                // adds.
                InterstitialAdView.this.onAdFailed(errorLog.append(error.getErrorMessage()).toString());
            }


            @Override
            public void onInterstitialDisplayed(Ad ad) {

                if(InterstitialAdView.this.listener!= null){
                    InterstitialAdView.this.listener.onAdShown(InterstitialAdView.this);
                }
                AdStatsReporter.reportShown(context, placement, "2", "4");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if(InterstitialAdView.this.listener != null){
                    InterstitialAdView.this.listener.onAdDismissed(InterstitialAdView.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdLogger.log("InterstitialAd", "fb onLoggingImpression");
            }
        });

        AdLogger.log("InterstitialAd", "loading fb interstitial......");

        interstitial.loadAd();
    }


    /**
     * The same built-in sources as AdLoader, keyed by name for loadByPriority.
     */
    private void initLoaders(){
        InterstitialBatLoader batLoader = new InterstitialBatLoader();
        InterstitialFbLoader fbLoader = new InterstitialFbLoader();

        this.loaders.put(batLoader.getSourceName(), batLoader);
        this.loaders.put(fbLoader.getSourceName(), fbLoader);
    }

    /**
     * Starts one load attempt. Example: entries [fb_sdk, bat_sdk]. Fb loads first, and its onError
     * calls onAdFailed, which comes back here and loads bat. A bat failure then finds the list
     * exhausted and reports " no ads" with both failures in the log.
     */
    private void loadByPriority(){
        if("fb_sdk".equals(specifiedSource)){
            AdLogger.log("InterstitialAd", "specify load:fb");
            currentPriority = getFBPriority();
            if(currentPriority != null){
                loaders.get("fb_sdk").load(currentPriority.getUnitId());
            } else{
                reportError("no fb config");
            }
        } else if("bat_sdk".equals(specifiedSource) || this.priorities == null){
            AdLogger.log("InterstitialAd", "specify load:bat" + " or priorities config is null?" + (this.priorities == null));
            currentPriority = getBATPriority();
            // Bat always loads with placementId, not a unit id. currentPriority may be null here,
            // and onAdLoaded then falls back to "bat_sdk".
            loaders.get("bat_sdk").load(this.placementId);
        }else {
            advancePriority();
            if(currentPriority != null){
                AdSource source = loaders.get(currentPriority.getSourceName());
                if (source != null) {
                    AdLogger.log("InterstitialAd", "load source:" + currentPriority.getSourceName());
                    source.load(currentPriority.getUnitId());
                } else {
                    AdLogger.log("InterstitialAd", "source:" + currentPriority.getSourceName() + " not implement，next one");
                    // Skips entries whose source has no loader. The index grows each time, so the
                    // recursion ends.
                    loadByPriority();
                }
            }else{
                reportError(" no ads");
            }
        }
    }
    /**
     * Returns the first bat_sdk entry or null. When bat is loaded directly, it sets
     * currentPriority and so decides adSource.
     */
    private Priority getBATPriority(){
        if(priorities != null){
            for (int pi  = 0 ; pi  < priorities.size(); pi ++){
                Priority priority = priorities.get(pi );
                if("bat_sdk".equals(priority.getSourceName())){
                    return priority;
                }
            }
        }
        return null;
    }
    private Priority getFBPriority(){
        if(priorities != null){
            for (int pi  = 0 ; pi  < priorities.size(); pi ++){
                Priority priority = priorities.get(pi );
                if("fb_sdk".equals(priority.getSourceName())){
                    return priority;
                }
            }
        }
        return null;
    }
    /**
     * Past the end of the list currentPriority becomes null, which loadByPriority reports as no
     * ads.
     */
    private void advancePriority() {
        if (priorities != null && priorities.size() > priorityIndex) {
            currentPriority = priorities.get(priorityIndex);
        } else {
            currentPriority = null;
        }

        priorityIndex++;
    }

    @Override
    public void onAdLoaded(Object native3) {
        if(currentPriority != null) {
            adSource = currentPriority.getSourceName();
        } else {
            adSource = "bat_sdk";
        }

        if("bat_sdk".equals(adSource) && native3 instanceof BatInterstitialAd){
            batAd = (BatInterstitialAd) native3;
        }else if ("fb_sdk".equals(adSource) && native3 instanceof InterstitialAd){
            fbAd = (InterstitialAd) native3;
        }

        this.adObject = native3;
        notifyLoaded();
    }

    @Override
    public void onAdFailed(String error) {
        AdLogger.log("InterstitialAd", "onSDKFaied: " + error);
        if (this.specifiedSource == null && this.priorities != null) {
            this.loadByPriority();
        } else {
            this.reportError("");
        }
    }


    private void notifyLoaded(){
        if(this.listener != null){
            this.listener.onLoaded(this);
        }
    }

    @Override
    public void onAdClicked() {

    }

    /**
     * Reports and stops when the placement is empty. It can be called again: another call reloads
     * the list, but priorityIndex and errorLog carry over, so it resumes after the entries already
     * tried.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            reportError("placementId can not be null");
            return;
        }
        AdStatsReporter.reportRequest(context, this.placementId);
        this.priorities = AdConfigLoader.loadPriorities(this.context, this.placementId);
        this.loadByPriority();
    }

    public void destroy() {

    }

    class InterstitialBatLoader implements AdSource{
        @Override
        public void load(String placementId) {
            // Ignores the unit id, because bat loads by placementId.
            loadBatAd();
        }

        @Override
        public String getSourceName() {
            return "bat_sdk";
        }
    }
    class InterstitialFbLoader implements AdSource{
        @Override
        public void load(String placementId) {
            loadFacebookAd(placementId);
        }

        @Override
        public String getSourceName() {
            return "fb_sdk";
        }
    }



    private void loadBatAd(){

        // Requests a 320x480 bat interstitial for the placement.
        BatAdBuild.Builder builder = new BatAdBuild.Builder(context,
                placementId,
                BatAdType.INTERSTITIAL_320X480.getType(),
                new IListAdListener() {

                    public void onAdClosed() {
                        if(listener != null) {
                            listener.onAdDismissed(InterstitialAdView.this);
                        }
                    }

                    public void onAdShowed() {

                    }

                    public void onAdError(com.batmobi.AdError error) {
                        // Only the bat message text goes into the log.
                        onAdFailed(errorLog.append(error.getMsg()).toString());
                    }

                    public void onAdLoadFinish(Object o) {
                        // Any other result, including null, counts as a failure and triggers
                        // fallback.
                        if(o != null && o instanceof BatInterstitialAd){
                            batAd = (BatInterstitialAd) o;
                            AdLogger.log("InterstitialAd", "load bat success");
                            onAdLoaded(batAd);

                            // The loaded stat is sent after the listener's onLoaded has already
                            // run inside onAdLoaded.
                            AdStatsReporter.reportLoaded(context, placementId, "1", "4");
                        }else {
                            onAdFailed(errorLog.append("bat return no ads").toString());
                        }
                    }

                    public void onAdClicked(com.batmobi.Ad ad) {
                        AdLogger.log("InterstitialAd", " bat onAdClicked: ");
                        if(listener != null){
                            listener.onClicked(InterstitialAdView.this);
                        }
                        AdStatsReporter.reportClicked(context, placementId, "1", "4");
                    }

                    public void onAdClicked() {

                    }

                    public void onAdShowed(com.batmobi.Ad ad) {
                        if(listener != null){
                            listener.onAdShown(InterstitialAdView.this);
                        }
                        AdStatsReporter.reportShown(context, placementId, "1", "4");
                    }
                });

        AdLogger.log("InterstitialAd", "loading bat interstitial......");
        BatmobiLib.load(builder.build());
    }

    /**
     * Shows the ad matching adSource. With nothing loaded, it reports "No Fill" and leaves shown
     * false, so a later call can still succeed. After one show, every call reports "Internal
     * Error".
     */
    public void show() {
        if (this.shown) {
            if (this.listener != null) {
                this.listener.onError(this, "Internal Error");
            }
        } else {
            if("bat_sdk".equals(this.adSource) && this.batAd != null){
                this.batAd.show();
            } else if("fb_sdk".equals(this.adSource) && this.fbAd != null){
                this.fbAd.show();
            } else{
                if(this.listener != null){
                    this.listener.onError(this, "No Fill");
                }
                return;
            }
            this.shown = true;
        }
    }

    /**
     * Null until a load succeeds.
     */
    public Object getAdObject() {
        return adObject;
    }

    /**
     * "unknown" until a load succeeds.
     */
    public String getAdSource() {
        return adSource;
    }
}
