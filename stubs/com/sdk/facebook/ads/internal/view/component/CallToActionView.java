/* Stand-in for the ad SDK's internal call-to-action view (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.logging.AdEventLogger;
import com.sdk.facebook.ads.internal.util.views.AdStyle;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad's call to action. A click reports itself to the tracker, sends the action to the ad's
 * listener and tells the bound listener; bindAndOpen(...) opens the call to action's URL.
 */
public class CallToActionView extends TextView {

    /** Inner padding (px) of a labelled button. */
    public static final int padding = (int) (12 * ViewUtils.density);

    /** Told when the call to action is clicked. */
    public interface Listener {
        void onClicked();
    }

    private final boolean reportClicks;
    private final boolean showLabel;
    private final String action;
    private final String clientToken;
    private final AdEventTracker tracker;
    private final com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener adListener;
    private final AdEventLogger viewabilityChecker;
    private final AdStyle touchDataRecorder;
    private AdCard.CtaData cta;
    private String pageId;
    private Map<String, String> extraData = new HashMap<>();
    private boolean fromOutside;
    private Listener listener;

    /**
     * @param reportClicks whether clicks are sent to the tracker
     * @param showLabel whether the view shows the call to action's text (false: an invisible touch area)
     * @param action the event sent to adListener on a click (may be null)
     */
    public CallToActionView(Context context, boolean reportClicks, boolean showLabel, String action,
            String clientToken, AdEventTracker tracker, com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener adListener,
            AdEventLogger viewabilityChecker, AdStyle touchDataRecorder) {
        super(context);
        this.reportClicks = reportClicks;
        this.showLabel = showLabel;
        this.action = action;
        this.clientToken = clientToken;
        this.tracker = tracker;
        this.adListener = adListener;
        this.viewabilityChecker = viewabilityChecker;
        this.touchDataRecorder = touchDataRecorder;
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (showLabel) {
            setPadding(padding, padding, padding, padding);
            ViewUtils.setTextStyle(this, true, 16);
        }
    }

    /** Binds the call to action for a click; fromOutside marks clicks that did not come from this view. */
    public void bind(AdCard.CtaData cta, String pageId, Map<String, String> extraData, boolean fromOutside) {
        bind(cta, pageId, extraData);
        this.fromOutside = fromOutside;
    }

    /** Binds the call to action and the listener told on each click. */
    public void bind(AdCard.CtaData cta, String pageId, Map<String, String> extraData, Listener listener) {
        bind(cta, pageId, extraData);
        this.listener = listener;
    }

    /** Binds the call to action and opens its URL now. */
    public void bindAndOpen(AdCard.CtaData cta, String pageId, Map<String, String> extraData) {
        bind(cta, pageId, extraData);
        if (cta == null || TextUtils.isEmpty(cta.getUrl())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cta.getUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void bind(AdCard.CtaData cta, String pageId, Map<String, String> extraData) {
        this.cta = cta;
        this.pageId = pageId;
        this.extraData = extraData;
        if (showLabel && cta != null) {
            setText(cta.getText());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDataRecorder != null) {
            touchDataRecorder.recordTouch(event, this, this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (reportClicks && tracker != null) {
            Map<String, String> data = new HashMap<>(extraData);
            if (viewabilityChecker != null) {
                viewabilityChecker.addViewabilityData(data);
            }
            if (touchDataRecorder != null) {
                data.put("touch", com.sdk.facebook.ads.internal.util.common.JsonUtils.toJson(touchDataRecorder.getTouchData()));
            }
            data.put("outside", fromOutside ? "1" : "0");
            if (clientToken != null) {
                data.put("token", clientToken);
            }
            tracker.trackClick(pageId, data);
        }
        if (adListener != null && action != null) {
            adListener.onEvent(action);
        }
        if (listener != null) {
            listener.onClicked();
        }
        return true;
    }
}
