/* Stand-in for the display.io ad SDK (Controller, its EventListener, NativeAdListener; an outside ad
 * service, not served here): loads are answered on the main looper and fill unless
 * stubs/standin/ad_units.properties lists the placement (display.no_fill); ads show as a real
 * Dialog, native ads carry texts and images. */
package io.display.sdk;

import app.notification.DisplayIoAd;

/**
 * Answer of a native request: the loaded ad.
 */
public interface NativeAdListener {

    void onNativeAdReady(DisplayIoAd ad);
}
