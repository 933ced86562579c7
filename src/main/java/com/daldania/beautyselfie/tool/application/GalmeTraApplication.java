/*
 * Application class that sets up app-wide state when the process starts: a static application
 * context, heap-size flags and, when FlyConfig is enabled, the Fly service, the remote ad config
 * and an optional launch interstitial preload. In the main process only, it also loads text fonts,
 * the GPU image library and the sticker and effect data observers. loadAds builds an AdLoader over
 * four interstitial sources and sets adReady once a supported ad object has loaded. Most setup
 * steps swallow their exceptions so startup continues.
 */
package com.daldania.beautyselfie.tool.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galmetra.libstickercollage.stickervertical.manager.StickerManager;
import com.galmetra.libstickercollage.stickervertical.online.manager.OnlineStickerManager;
import com.daldania.beautyselfie.tool.ExitAdHelper;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfigManager;
import com.daldania.beautyselfie.tool.ad.batmobi.AdMobInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.FacebookInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.TcashInterstitialSource;
import com.daldania.beautyselfie.tool.hometask.banner.HomeBannerDataSource;
import com.daldania.beautyselfie.tool.hometask.hot.HomeHotDataSource;
import com.google.android.gms.ads.InterstitialAd;
import com.le.fly.core.config.FlyConfig;
import com.le.fly.core.config.FlyInitializer;
import com.le.fly.service.core.FlyServiceManager;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerListener;
import com.sdk.banner.PlacementProvider;
import com.sdk.banner.InterstitialAdView;
import com.winflag.libfuncview.effect.onlinestore.manager.OnlineEffectManager;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.photoart.instatextview.resource.manager.FontManager;
import org.photoart.instatextview.textview.BMInstaTextView3;

public class GalmeTraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ExitAdHelper.init(this);
        // Set before the steps below that read it: isMainProcess and loadAds both go through this
        // static context.
        appContext = getApplicationContext();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is the per-app heap limit in megabytes. For 48 the flags end as lowMemory
        // false and midMemory true; for 32 lowMemory is true; for 64 or more both stay false.
        memoryClass = activityManager.getMemoryClass();
        lowMemory = activityManager.getMemoryClass() <= 32;

        if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64) {
            midMemory = true;
        }
        // Everything else in onCreate depends on this check, including highMemory, which stays
        // false even on a large heap when it is off.
        if (FlyConfig.isEnabled(this)) {
            try {
                new FlyInitializer.Builder()
                .setAppKey("YOUR_APP_KEY")
                .setAppId("YOUR_APP_ID")
                .build();
                FlyServiceManager.getInstance().start(this);
            } catch (Exception e) {
            }
            // Catching Throwable as well lets startup continue even on errors such as missing
            // classes, not only on exceptions.
            try {
                AdConfigManager.getInstance(this).start();
            } catch (Exception e) {
            } catch (Throwable e) {
            }
            // The launch ad preloads here at the rate stored by the last remote-config fetch;
            // HomeActivity shows it in onCreate once adReady is set.
            if (AdConfig.getInstance().shouldShowAdAtRate(this, "Launch_ad")) {
                // The null activity here is what TcashInterstitialSource receives as its activity.
                loadAds(null);
            }

            highMemory = activityManager.getMemoryClass() >= 64;
            // isMainProcess treats an unknown process name or a failed lookup as the main process,
            // so this block runs in those cases too.
            if (isMainProcess()) {
                fonts = new LinkedList<Typeface>();
                FontManager op = new FontManager(getApplicationContext());
                // Fonts that give no Typeface are skipped, so the list can be shorter than
                // getCount.
                for (int i = 0, length = op.getCount(); i < length; i++) {
                    Typeface typeface = op.getFont(i).getTypeface(GalmeTraApplication.this);
                    if (typeface != null) {
                        fonts.add(typeface);
                    }
                }
                BMInstaTextView3.setTfList(fonts);
                try {
                    GPUImageNativeLibrary.initGpuNativeLibrary(GalmeTraApplication.appContext);
                } catch (Exception e) {
                }

                // Both branches register the same six observers on the three managers. Only before
                // M does the code then initialise HotHolder and have each manager load its data
                // here; on M and later HotHolder is only created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StickerManager.getInstance().addObserver(HomeBannerDataSource.BannerHolder.getInstance());
                    StickerManager.getInstance().addObserver(HomeHotDataSource.HotHolder.getInstance());
                    OnlineStickerManager.getInstance().addObserver(HomeBannerDataSource.BannerHolder.getInstance());
                    OnlineStickerManager.getInstance().addObserver(HomeHotDataSource.HotHolder.getInstance());
                    OnlineEffectManager.getInstance().addObserver(HomeBannerDataSource.BannerHolder.getInstance());
                    OnlineEffectManager.getInstance().addObserver(HomeHotDataSource.HotHolder.getInstance());
                    HomeHotDataSource.HotHolder.getInstance();
                } else {
                    StickerManager.getInstance().addObserver(HomeBannerDataSource.BannerHolder.getInstance());
                    StickerManager.getInstance().addObserver(HomeHotDataSource.HotHolder.getInstance());
                    OnlineStickerManager.getInstance().addObserver(HomeBannerDataSource.BannerHolder.getInstance());
                    OnlineStickerManager.getInstance().addObserver(HomeHotDataSource.HotHolder.getInstance());
                    OnlineEffectManager.getInstance().addObserver(HomeBannerDataSource.BannerHolder.getInstance());
                    OnlineEffectManager.getInstance().addObserver(HomeHotDataSource.HotHolder.getInstance());
                    HomeHotDataSource.HotHolder.getInstance().init(GalmeTraApplication.this, null);
                    OnlineStickerManager.getInstance().loadData(this);
                    StickerManager.getInstance().loadData(this);
                    OnlineEffectManager.getInstance().loadData(this);
                }
            }
        }
    }

    /**
     * Set in onCreate from the heap limit and static, so any class can read them without a
     * context.
     */
    public static boolean lowMemory = false;
    public static boolean highMemory = false;
    public static boolean midMemory = false;

    int memoryClass;

    /**
     * Android calls onTerminate only in emulated process environments, not on real devices, so the
     * Fly service is not reliably stopped here.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        FlyServiceManager.getInstance().stop(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so that classes in secondary dex files can be loaded by
        // onCreate and everything after it.
        MultiDex.install(base);
    }

    /**
     * Set once in onCreate, so getAppContext returns null if called before that.
     */
    static Context appContext;

    /**
     * Filled only in the main process when FlyConfig is enabled; otherwise it stays null.
     */
    static List<Typeface> fonts = null;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isMainProcess() {
        boolean is = true;
        try {
            int pid = android.os.Process.myPid();
            String process = getProcessName(appContext, pid);
            if (!TextUtils.isEmpty(process)) {
                // Compared with the package name ignoring case, so a secondary process such as
                // com.daldania.beautyselfie.tool:remote differs and gives false.
                if (!"com.daldania.beautyselfie.tool".equalsIgnoreCase(process)) {
                    is = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is;
    }

    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns the name of the first running process whose pid matches, or an empty string if
        // none does, which isMainProcess counts as the main process.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }


    public AdLoader adManager;
    /**
     * Set to true only by the listener in loadAds and never reset in this class.
     */
    public boolean adReady = false;

    public void loadAds(final Activity activity) {
        // Each call builds a new loader and replaces the previous one in this field.
        adManager = new AdLoader(this, "YOUR_PLACEMENT_ID");

        // The four sources are registered in this order; which one supplies the ad is decided
        // inside AdLoader.
        adManager.addLoaders(new AdSource[]{
                new BatmobiInterstitialLoader(getAppContext(), adManager),
                new FacebookInterstitialLoader(this, adManager),
                new AdMobInterstitialLoader(getAppContext(), adManager),
                new TcashInterstitialSource(activity, adManager)});

        adManager.setListener(new BannerListener() {
            @Override
            public void onLoaded(PlacementProvider provider) {
                // Only these three ad object types mark the ad ready; any other object leaves
                // adReady as it was.
                if (adManager.getAdObject() instanceof InterstitialAd) {
                    adReady = true;
                } else if (adManager.getAdObject() instanceof InterstitialAdView) {
                    adReady = true;
                } else if (adManager.getAdObject() instanceof com.facebook.ads.InterstitialAd) {
                    adReady = true;
                }
            }

            @Override
            public void onShown(PlacementProvider provider) {

            }

            @Override
            public void onClicked(PlacementProvider provider) {

            }

            @Override
            public void onError(PlacementProvider provider, String message) {
                // Each failure is logged and shown as a short toast with the message appended, for
                // example NotAvailable from TcashInterstitialSource.
                Log.i("onError", "onError" + message);
                Toast.makeText(getAppContext(), "请求失败" + message, Toast.LENGTH_SHORT).show();
            }
        });
        adManager.loadAd();
    }
}
