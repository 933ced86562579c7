/*
 * Loads one native ad for a placement, trying ad sources in the order of a per-placement priority
 * config and falling back to the next entry when a source fails. loadAd fetches the priority list,
 * then loadByPriority looks up a source in the loaders map and starts an asynchronous SDK load.
 * The SDK callbacks come back through onAdLoaded or onAdFailed, which either notify the
 * BannerListener or try the next entry. currentPriority, priorityIndex and the growing errorLog
 * tie the attempts together. setSource, setCreatives and added loaders are read during loadAd and
 * the loads it starts, so set them first; loadAd itself may run only once.
 */
package com.sdk.banner;

import android.content.Context;

import com.batmobi.Ad;
import com.batmobi.BatAdBuild;
import com.batmobi.BatAdType;
import com.batmobi.BatNativeAd;
import com.batmobi.IListAdListener;
import com.batmobi.BatmobiLib;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.sdk.config.AdConfigLoader;
import com.sdk.config.AdPriorityConfig;
import com.sdk.config.AdPriorityConfig.Priority;
import com.sdk.stats.AdStatsReporter;
import com.sdk.util.AdLogger;
import com.sdk.util.AppUtils2;

import java.util.HashMap;
import java.util.List;

public class AdLoader implements PlacementProvider, AdCallback{

    /**
     * The application context rather than the caller's, so holding it across SDK callbacks does
     * not keep an Activity alive.
     */
    private Context appContext;
    BannerListener listener;
    private boolean loaded;
    private Object nativeAd;
    private BatNativeAd batAd;
    private com.batmobi.Ad batAdItem;
    private NativeAd fbAd;
    /**
     * Sources keyed by getSourceName(). The constructor registers "bat_sdk" and "fb_sdk", and
     * adding a loader under the same name replaces the built-in one because put overwrites.
     */
    private HashMap<String, AdSource> loaders = new HashMap<>();
    /**
     * Null until loadAd fetches it. A null list sends loadByPriority straight to bat and turns off
     * fallback in onAdFailed.
     */
    private List<AdPriorityConfig.Priority> priorities;
    private String placementId;
    /**
     * The config entry being tried. Its report id and unit id feed the impression and click stats,
     * and its source name becomes adSource on success. It can be null when bat loads without a
     * bat_sdk entry.
     */
    private Priority currentPriority;
    /**
     * Index of the next entry advancePriority reads. It starts at 0 and grows by one per attempt.
     */
    private int priorityIndex;
    private String adSource = "unknown";
    /**
     * Set by setSource. "fb_sdk" or "bat_sdk" loads only that source, and any non-null value stops
     * onAdFailed from trying another entry.
     */
    private String specifiedSource;
    private String[] creatives;
    private volatile boolean loadStarted;
    /**
     * Collects failure text from every attempt for the life of this loader, so each error report
     * carries the whole history.
     */
    private StringBuilder errorLog = new StringBuilder();


    /**
     * A null context throws at once. Otherwise the built-in sources are registered, but nothing
     * loads until loadAd.
     */
    public AdLoader(Context context, String placementId) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        } else {
            this.appContext = context.getApplicationContext();
            this.placementId = placementId;
            this.initLoaders();

        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /**
     * Appends only when a listener is set, then sends the full log. Example: fb fails with code C
     * and message M, then the list runs out, and the listener gets "fb errorMsg:C-M no ads".
     */
    private void reportError(String message) {
        if (this.listener != null) {
            errorLog.append(message);
            this.listener.onError(this, errorLog.toString());
        }
    }

    /**
     * Loads a Facebook native ad for the given unit id. When the Facebook app is missing, the
     * failure goes through onAdFailed with code -1, so fallback continues just as it does for an
     * SDK error.
     */
    private void loadFacebookAd(final String placement) {


        if(!AppUtils2.isFacebookInstalled(appContext)){
            AdLogger.log("NativeAd", "facebook app not exist: ");
            onAdFailed(errorLog.append("fb errorMsg:").append("-1").append("-").append("facebook app not exist").toString());
            return;
        }
        AdLogger.log("NativeAd", "facebook app exist");
        final long startTime = System.currentTimeMillis();
        fbAd = new NativeAd(appContext, placement);
        fbAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                AdLogger.log("NativeAd", "load fb success");
                try {

                    long mLoadDuration = System.currentTimeMillis() - startTime;

                    if (fbAd != null) {
                        // Passes the fbAd field assigned above, which is the same object destroy
                        // later releases.
                        AdLoader.this.onAdLoaded(fbAd);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError error) {
                try {
                    AdLogger.log("NativeAd", "load fb error:" + error.getErrorCode() + "  " + error.getErrorMessage());
                    AdLoader.this.onAdFailed(errorLog.append("fb errorMsg:").append(error.getErrorCode()).append("-").append(error.getErrorMessage()).toString());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                try {
                    if(listener != null){
                        listener.onClicked(AdLoader.this);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                try {
                    if(listener != null){
                        listener.onShown(AdLoader.this);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        AdLogger.log("NativeAd", "load fb start...");
        fbAd.loadAd();
    }


    /**
     * Registers each source under its name so loadByPriority can match it against the source name
     * in a config entry.
     */
    private void initLoaders() {
        NativeBatLoader batLoader = new NativeBatLoader();
        NativeFbLoader fbLoader = new NativeFbLoader();

        this.loaders.put(batLoader.getSourceName(), batLoader);
        this.loaders.put(fbLoader.getSourceName(), fbLoader);
    }

    /**
     * Moves to the next config entry. Past the end, currentPriority becomes null, which
     * loadByPriority reports as no ads. Example: with two entries, successive calls read index 0,
     * then index 1, then give null.
     */
    private void advancePriority() {
        if (this.priorities != null && this.priorities.size() > this.priorityIndex) {
            this.currentPriority = this.priorities.get(this.priorityIndex);
        } else {
            this.currentPriority = null;
        }

        ++this.priorityIndex;
    }
    /**
     * Returns the first fb_sdk entry, or null when there is no list or no such entry.
     */
    private Priority getFbPriority(){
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
     * The same search for the first bat_sdk entry. It only sets currentPriority for stats, because
     * bat loads by placementId.
     */
    private Priority getBatPriority(){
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

    /**
     * Starts one load attempt, and the result arrives later through onAdLoaded or onAdFailed.
     * Example: entries [x, fb_sdk, bat_sdk] with no loader for x. Recursion skips x and fb loads.
     * If fb fails, onAdFailed calls back here and bat loads. If bat fails too, index 3 is past the
     * end and " no ads" is reported.
     */
    private void loadByPriority(){
        if("fb_sdk".equals(specifiedSource)){
            AdLogger.log("NativeAd", "specify load:fb");
            currentPriority = getFbPriority();
            if(currentPriority != null){
                loaders.get("fb_sdk").load(currentPriority.getUnitId());
            } else{
                reportError("no fb config");
            }
        } else if("bat_sdk".equals(specifiedSource) ||     this.priorities == null){
            AdLogger.log("NativeAd", "specify load:bat" + " or priorities config is null?" + (this.priorities == null));
            currentPriority = getBatPriority();
            // Bat loads with this.placementId rather than a unit id. currentPriority is null here
            // when the list has no bat_sdk entry.
            loaders.get("bat_sdk").load(this.placementId);
        }else {
            advancePriority();
            if(currentPriority != null){
                AdSource source = loaders.get(currentPriority.getSourceName());
                if (source != null) {
                    AdLogger.log("NativeAd", "load source:" + currentPriority.getSourceName());
                    source.load(currentPriority.getUnitId());
                } else {
                    AdLogger.log("NativeAd", "source:" + currentPriority.getSourceName() + " not implement，next one");
                    // Skips a source that has no registered loader. Each call advances the index,
                    // so the recursion ends when the list runs out.
                    loadByPriority();
                }
            }else{
                reportError(" no ads");
            }
        }
    }
    private void notifyLoaded(){
        if(this.listener != null){
            this.listener.onLoaded(this);
        }
    }

    /**
     * Adapters that let the priority loop start the built-in SDK loads through the AdSource
     * interface.
     */
    class NativeFbLoader implements AdSource{
        @Override
        public void load(String placementId) {
            loadFacebookAd(placementId);
        }

        @Override
        public String getSourceName() {
            return "fb_sdk";
        }
    }
    class NativeBatLoader implements AdSource{
        @Override
        public void load(String placementId) {
            // The unit id argument is ignored because loadBatAd uses this loader's placementId.
            loadBatAd();
        }

        @Override
        public String getSourceName() {
            return "bat_sdk";
        }
    }


    private void loadBatAd(){

        // Asks bat for one native ad, passing the creatives from setCreatives, which may be null.
        BatAdBuild.Builder builder = new BatAdBuild.Builder(appContext, placementId, BatAdType.NATIVE.getType(),
                new IListAdListener() {

                    public void onAdShowed() {

                    }

                    // Counts a display in the stats before telling the listener the ad was shown.
                    public void onAdShowed(Ad ad) {
                        try {
                            AdStatsReporter.reportDisplay(appContext, placementId);
                            if (listener != null) {
                                listener.onShown(AdLoader.this);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    public void onAdLoadFinish(Object o) {
                        try {
                            // Any other result, including null, is treated as a failure and moves
                            // on to the next source.
                            if(o != null && o instanceof  BatNativeAd){
                                batAd = (BatNativeAd) o;
                                AdLogger.log("NativeAd", "load bat success");
                                AdLoader.this.onAdLoaded(batAd);
                            }else{
                                AdLogger.log("NativeAd", "load bat error:bat return no ads");
                                onAdFailed(errorLog.append("bat return no ads").toString());
                            }
                        } catch (Exception e2){
                            e2.printStackTrace();
                        }
                    }

                    public void onAdError(final com.batmobi.AdError batError) {
                        try {
                            AdLogger.log("NativeAd", "load bat error " + batError.getErrorCode() + ":" + batError.getMsg());
                            AdLoader.this.onAdFailed(errorLog.append("bat errorMsg:").append(batError.getErrorCode()).append("-").append(batError.getMsg()).toString());
                        } catch (Exception e2){
                            e2.printStackTrace();
                        }
                    }



                    public void onAdClicked() {

                    }

                    public void onAdClicked(Ad ad) {
                        try {
                            if(listener != null){
                                listener.onClicked(AdLoader.this);
                            }
                        } catch (Exception e2){
                            e2.printStackTrace();
                        }
                    }

                    public void onAdClosed() {

                    }
                }).setAdsNum(1).setCreatives(creatives);

        AdLogger.log("NativeAd", "load bat start...");
        // Starts the asynchronous request, and results arrive through the listener built above.
        BatmobiLib.load(builder.build());

    }


    /**
     * Returns this so setup calls can be chained before loadAd.
     */
    public AdLoader setListener(BannerListener listener) {
        this.listener = listener;
        return this;
    }

    public AdLoader addLoader(AdSource loader) {
        loaders.put(loader.getSourceName(), loader);
        return this;
    }

    /**
     * A null array and null entries are skipped.
     */
    public AdLoader addLoaders(AdSource[] loaders) {
        if(loaders != null && loaders.length > 0){
            for (AdSource loader:loaders){
                if(loader != null){
                    this.loaders.put(loader.getSourceName(), loader);
                }
            }
        }
        return this;
    }

    /**
     * Read only when the bat request is built, so it must be set before loadAd.
     */
    public AdLoader setCreatives(String...creatives) {
        this.creatives = creatives;
        return this;
    }


    @Override
    public void onImpression() {
        if(currentPriority != null) {
            AdLogger.log("NativeAd", "onAdImpression:" + currentPriority.getSourceName());
            AdStatsReporter.reportImpression(appContext, currentPriority.getReportId(), placementId, currentPriority.getUnitId());
        } else {
            AdLogger.log("NativeAd", "onAdImpression currentPriority is null");
        }
    }

    @Override
    public void onAdLoaded(Object native3) {
        if(currentPriority != null) {
            adSource = currentPriority.getSourceName();
        } else {
            adSource = "bat_sdk";
        }

        if("bat_sdk".equals(adSource) && native3 instanceof BatNativeAd){
            batAd = (BatNativeAd) native3;
            // Keeps the first ad of the bat result, so the list must hold at least one.
            batAdItem = (com.batmobi.Ad) batAd.getAds().get(0);
        }else if ("fb_sdk".equals(adSource) && native3 instanceof NativeAd){
            fbAd = (NativeAd) native3;
        }

        this.nativeAd = native3;
        loaded = true;

        notifyLoaded();
    }

    @Override
    public void onAdFailed(String error) {
        AdLogger.log("NativeAd", "onSDKFaied: " + error);
        if (this.specifiedSource == null && this.priorities != null) {
            this.loadByPriority();
        } else {
            this.reportError("");
        }
    }

    public AdLoader setSource(String source) {
        this.specifiedSource = source;
        return this;
    }

    @Override
    public void onAdClicked() {
        if(currentPriority != null) {
            AdLogger.log("NativeAd", "onAdClicked:" + currentPriority.getSourceName());
            AdStatsReporter.reportClick(appContext, currentPriority.getReportId(), placementId, currentPriority.getUnitId());
        } else {
            AdLogger.log("NativeAd", "onAdClicked currentPriority is null");
        }
    }



    /**
     * The request stat is sent before the config is read. A second call throws instead of starting
     * another round.
     */
    public void loadAd() {
        if (this.loadStarted) {
            throw new IllegalStateException("loadAd cannot be called more than once");
        } else {
            this.loadStarted = true;
            AdLogger.log("NativeAd","loadAd...");
            AdStatsReporter.reportRequest(appContext, this.placementId);
            this.priorities = AdConfigLoader.loadPriorities(this.appContext, this.placementId);
            this.loadByPriority();

        }
    }

    /**
     * Releases whichever SDK ad objects were created.
     */
    public void destroy() {
        if(fbAd != null){
            fbAd.destroy();
        }
        if(batAd != null){
            batAd.clean();
            batAd = null;
        }
    }

    /**
     * Null until a load succeeds; after that it holds the NativeAd or BatNativeAd the source
     * returned.
     */
    public Object getAdObject() {
        return nativeAd;
    }

    /**
     * "unknown" until a load succeeds, then the source name of the entry that loaded, or "bat_sdk"
     * without one.
     */
    public String getAdSource() {
        return adSource;
    }

}
