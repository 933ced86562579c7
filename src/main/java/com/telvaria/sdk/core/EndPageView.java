/*
 * Shows an ad card with a cover image, app icon, title, description, action button and close
 * button, in one of two layouts picked by type. The constructor or updateLayout builds the layout,
 * setData stores the card data, and bindData fills the texts and starts loading the cover and
 * icon. When the cover bitmap arrives, onBitmapLoaded crops and blurs a strip of it and posts
 * ImageUpdateTask to put both on screen. Ad clicks open the click or fallback URL and, like the
 * close button, end in notifyReady, which schedules BitmapRecycleTask to free the bitmaps. Each
 * build replaces every view field, so bindData must follow any rebuild.
 */
package com.telvaria.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notification.DeviceUtils;
import app.notification.EndCardInfo;
import app.notification.ImageLoader;
import app.notification.ViewUtils;

import com.telvaria.sdk.icons.CardContainer;
import com.telvaria.sdk.icons.CircleImageView;
import com.telvaria.sdk.icons.PlayerIcon;
import com.telvaria.sdk.icons.VideoCoverView;

/**
 * 视频播放完毕的页面展示
 *
 */
public final class EndPageView extends AdContainerView implements View.OnClickListener, ImageLoader.BitmapCallback {
    /** 按钮Id */
    private int buttonId = ViewUtils.generateViewId();
    /** 视频Id */
    private int videoId = ViewUtils.generateViewId();
    /** 应用App icon */
    private CircleImageView iconImage;
    /** 应用App名称 */
    private TextView titleText;
    /** 应用App描述 */
    private TextView descText;
    /** 行动按钮 */
    private TextView actionButton;
    /** 媒体View容器 */
    private ViewGroup mediaContainer;
    /** 信息View容器 */
    private ViewGroup infoContainer;
    /** 关闭按钮容器 */
    private RelativeLayout closeContainer;
    /** 视频封面 */
    VideoCoverView videoCover;
    /** 图片封面 */
    ImageView coverImage;
    /** 加载到的封面图片 */
    Bitmap frameBitmap;
    /**
     * Middle strip cut out of frameBitmap in onBitmapLoaded; it is the input to the blur and is
     * recycled by BitmapRecycleTask together with frameBitmap.
     */
    Bitmap cropBitmap;
    /**
     * Blurred copy of cropBitmap; ImageUpdateTask shows it through a BitmapDrawable as the page
     * background in the overlay layout, and BitmapRecycleTask recycles it.
     */
    Bitmap blurredBitmap;
    /** 关闭按钮 */
    private ImageView closeIcon;
    /** 应用App信息 */
    private EndCardInfo endPageData;
    /**
     * Chooses the click action in onClick: 5 with a non-empty clickUrl opens the browser, any
     * other case falls back to fallbackUrl.
     */
    private int endType;
    private Context context;
    /**
     * Both URLs are copied from the card data in setData and read only by onClick.
     */
    private String clickUrl;
    private String fallbackUrl;

    /**
     * type is handed to the superclass first, so this.type below is the value it stored; 1 gives
     * the split layout with a video cover, any other value the full-size image overlay.
     */
    public EndPageView(Context context, int type) {
        super(context, type);
        this.context = context;
        // Default page background; in the overlay layout ImageUpdateTask replaces it with the
        // blurred strip once the image loads.
        setBackgroundDrawable(PlayerIcon.video_endpage_background.getDrawable(context));
        setOrientation(VERTICAL);

        if (this.type != 1) {
            // 图片
            buildOverlayLayout();
        } else {
            // 视频
            buildSplitLayout();
        }
    }

    /**
     * Overlay layout: one FrameLayout filling the page holds the stretched cover image, a close
     * button at the top end and an info bar pinned to the bottom over the image.
     */
    private void buildOverlayLayout() {
        mediaContainer = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mediaContainer, lp);

        coverImage = new ImageView(context);
        coverImage.setImageDrawable(PlayerIcon.video_empty_image.getDrawable(context));
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainer.addView(coverImage, flp);

        // The 30 dp icon sits centred in a 44 dp container, and the container rather than the icon
        // takes the click, so the tap area is larger than the icon.
        closeIcon = new ImageView(context);
        closeIcon.setImageDrawable(PlayerIcon.video_close.getDrawable(context));
        RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(DeviceUtils.dp2px(context, 30.0f), DeviceUtils.dp2px(context, 30.0f));
        closeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeContainer = new RelativeLayout(context);
        FrameLayout.LayoutParams closeContainerlp = new FrameLayout.LayoutParams(DeviceUtils.dp2px(context, 44.0f), DeviceUtils.dp2px(context, 44.0f));
        closeContainerlp.gravity = Gravity.END;
        closeContainer.addView(closeIcon, closeparams);
        closeContainer.setOnClickListener(this);
        mediaContainer.addView(closeContainer, closeContainerlp);

        // Translucent dark bar laid over the bottom of the image behind the white texts; its
        // children run left to right as icon, text column, button.
        infoContainer = new LinearLayout(context);
        infoContainer.setBackgroundColor(Color.parseColor("#78000000"));
        ((LinearLayout) infoContainer).setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams infoContainerlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoContainerlp.gravity = Gravity.BOTTOM;
        mediaContainer.addView(infoContainer, infoContainerlp);

        LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(DeviceUtils.dp2px(context, 75.0f), DeviceUtils.dp2px(context, 75.0f));
        lp_icon.leftMargin = DeviceUtils.dp2px(context, 17.0f);
        lp_icon.topMargin = DeviceUtils.dp2px(context, 10.0f);
        lp_icon.bottomMargin = DeviceUtils.dp2px(context, 10.0f);
        lp_icon.gravity = Gravity.CENTER_VERTICAL;
        iconImage = new CircleImageView(context);
        iconImage.setImageDrawable(PlayerIcon.video_empty_icon.getDrawable(context));
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        infoContainer.addView(iconImage, lp_icon);

        LinearLayout infoView = new LinearLayout(context);
        infoView.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take whatever width remains after the
        // fixed 75 dp icon and the wrap-content button.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        lp1.weight = 1f;

        titleText = new TextView(context);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(15);
        LinearLayout.LayoutParams titleTextlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextlp.leftMargin = DeviceUtils.dp2px(context, 16.0f);
        infoView.addView(titleText, titleTextlp);

        descText = new TextView(context);
        descText.setTextColor(Color.WHITE);
        // Exactly two lines are reserved for the description, so the bar height does not change
        // with the text length.
        descText.setLines(2);
        LinearLayout.LayoutParams descTextlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descTextlp.leftMargin = DeviceUtils.dp2px(context, 16.0f);
        infoView.addView(descText, descTextlp);
        infoContainer.addView(infoView, lp1);

        actionButton = new TextView(context);
        actionButton.setId(buttonId);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(Color.parseColor("#2C578E"));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setPadding(DeviceUtils.dp2px(context, 12.0f), DeviceUtils.dp2px(context, 8.0f), DeviceUtils.dp2px(context, 12.0f), DeviceUtils.dp2px(context, 8.0f));
        actionButton.setTextSize(15);
        // The selector of two rounded fills replaces the plain background colour set a few lines
        // above.
        actionButton.setBackgroundDrawable(ViewUtils.createSelector(ViewUtils.createRoundedDrawable(DeviceUtils.dp2px(context, 5.0f), Color.parseColor("#FF00B6F8")),
                ViewUtils.createRoundedDrawable(DeviceUtils.dp2px(context, 5.0f), Color.parseColor("#FF00A5E1"))));
        LinearLayout.LayoutParams actionButtonlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionButtonlp.leftMargin = DeviceUtils.dp2px(context, 16.0f);
        actionButtonlp.rightMargin = DeviceUtils.dp2px(context, 14.0f);
        actionButtonlp.bottomMargin = DeviceUtils.dp2px(context, 16.0f);
        actionButtonlp.topMargin = DeviceUtils.dp2px(context, 16.0f);
        actionButtonlp.gravity = Gravity.CENTER_VERTICAL;
        infoContainer.addView(actionButton, actionButtonlp);
    }

    /**
     * Split layout: the page is divided top to bottom into a media part holding the video cover
     * and close button, and an info column with icon, title, description and the action button at
     * its bottom.
     */
    private void buildSplitLayout() {
        mediaContainer = new RelativeLayout(context);
        // Height 0 with weights 45 and 55 shares the page height between media part and info
        // column in that ratio, whatever the screen size.
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 45;
        addView(mediaContainer, lp);

        infoContainer = new LinearLayout(context);
        ((LinearLayout) infoContainer).setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llpParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        llpParams.weight = 55;
        addView(infoContainer, llpParams);

        videoCover = new VideoCoverView(context);
        videoCover.setId(videoId);
        videoCover.setCoverDrawable(PlayerIcon.video_empty_image.getDrawable(context));
        // The cover size comes from the screen width, not the parent: on a 1080 px wide screen
        // width = 950 (950.4 truncated) and height = 617 (617.5 truncated).
        int width = (int) (DeviceUtils.getScreenWidth() * 0.88);
        int height = (int) (width * 0.65);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width, height);
        videoParams.leftMargin = DeviceUtils.dp2px(context, 10.0f);
        videoParams.rightMargin = DeviceUtils.dp2px(context, 10.0f);
        // Aligned to the bottom of the media part, so the cover sits right above the info column.
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mediaContainer.addView(videoCover, videoParams);

        closeIcon = new ImageView(context);
        closeIcon.setImageDrawable(PlayerIcon.video_close.getDrawable(context));
        RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(DeviceUtils.dp2px(context, 30.0f), DeviceUtils.dp2px(context, 30.0f));
        closeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams closehromeParam = new RelativeLayout.LayoutParams(DeviceUtils.dp2px(context, 44.0f), DeviceUtils.dp2px(context, 44.0f));
        // Close container at the top right of the media part, with the same 44 dp tap area around
        // a 30 dp icon as in the overlay layout.
        closehromeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeContainer.addView(closeIcon, closeparams);
        closeContainer.setOnClickListener(this);
        mediaContainer.addView(closeContainer, closehromeParam);

        LinearLayout.LayoutParams iconviewParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(context, 75.0f), DeviceUtils.dp2px(context, 75.0f));
        iconviewParams.topMargin = DeviceUtils.dp2px(context, 50.0f);
        iconviewParams.gravity = Gravity.CENTER;
        iconImage = new CircleImageView(context);


        // Unlike the overlay layout, setCircle(false) is passed for the icon here.
        iconImage.setCircle(false);
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        iconImage.setImageDrawable(PlayerIcon.video_empty_icon.getDrawable(context));
        infoContainer.addView(iconImage, iconviewParams);

        titleText = new TextView(context);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(15);
        titleText.setShadowLayer(7, 4, 5, 0xFF323232);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = DeviceUtils.dp2px(context, 18.0f);
        infoContainer.addView(titleText, titleParams);

        descText = new TextView(context);
        descText.setTextColor(Color.WHITE);
        descText.setLines(2);
        descText.setGravity(Gravity.CENTER);
        descText.setShadowLayer(7, 4, 5, 0xFF323232);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = DeviceUtils.dp2px(context, 40.0f);
        descParams.rightMargin = DeviceUtils.dp2px(context, 40.0f);
        descParams.topMargin = DeviceUtils.dp2px(context, 5.0f);
        infoContainer.addView(descText, descParams);

        // This container fills the rest of the info column, so the button aligned to its bottom
        // lands 50 dp above the bottom of the page.
        RelativeLayout buttonContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        infoContainer.addView(buttonContainer, buttonContainerParams);

        actionButton = new TextView(context);
        actionButton.setId(buttonId);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(Color.parseColor("#2C578E"));
        RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.dp2px(context, 60.0f));
        actionButtonParams.leftMargin = DeviceUtils.dp2px(context, 20.0f);
        actionButtonParams.rightMargin = DeviceUtils.dp2px(context, 20.0f);
        actionButtonParams.bottomMargin = DeviceUtils.dp2px(context, 50.0f);
        actionButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextSize(15);
        actionButton.setBackgroundDrawable(ViewUtils.createSelector(ViewUtils.createRoundedDrawable(DeviceUtils.dp2px(context, 5.0f), Color.parseColor("#FF00B6F8")),
                ViewUtils.createRoundedDrawable(DeviceUtils.dp2px(context, 5.0f), Color.parseColor("#FF00A5E1"))));
        // The button's relative-layout params go to the CardContainer wrapper and the button fills
        // that wrapper, so the 60 dp height and 20 dp side margins apply to the wrapper.
        CardContainer cardContainer = new CardContainer(context);
        buttonContainer.addView(cardContainer, actionButtonParams);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        cardContainer.addView(actionButton, buttonParams);
        RelativeLayout.LayoutParams dashedLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(context, 1.0f));
        dashedLineParams.addRule(RelativeLayout.ABOVE, buttonId);
        dashedLineParams.bottomMargin = DeviceUtils.dp2px(context, 16.0f);
    }

    /**
     * Fills the current views from endPageData, so setData must have stored the data; it runs
     * again after each rebuild. Null texts become empty, others are trimmed.
     */
    private void bindData() {
        actionButton.setText(endPageData.getButtonText() == null ? "" : endPageData.getButtonText().trim());
        titleText.setText(endPageData.getTitle() == null ? "" : endPageData.getTitle().trim());
        descText.setText(endPageData.getDescription() == null ? "" : endPageData.getDescription().trim());
        // The cover comes back through onBitmapLoaded with this view as callback, while the icon
        // is loaded straight into iconImage.
        ImageLoader.loadBitmap(context, endPageData.getImageUrl(), this);
        ImageLoader.loadInto(context, endPageData.getIconUrl(), iconImage);
        mediaContainer.setOnClickListener(this);
        // Only the split layout also makes the info column clickable; in the overlay layout only
        // the media container gets this listener.
        if (type == 1) {
            infoContainer.setOnClickListener(this);
        }
    }

    @Override
    protected final void notifyReady() {
        try {
            // Recycling is posted 300 ms ahead rather than done here, so it happens after
            // super.notifyReady has run.
            closeContainer.postDelayed(new BitmapRecycleTask(this), 300);
            super.notifyReady();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Rebuilds the page for a new type: every child is removed, the matching layout is built into
     * fresh view fields and bindData refills them, which needs setData to have run earlier; any
     * failure is caught and printed.
     */
    public final void updateLayout(int orientation) {
        new StringBuilder("upDateLayout: ").append(orientation);
        try {
            // Each build appends to this view, so the old children must go first or two layouts
            // would stack.
            this.removeAllViews();
            type = orientation;
            if (type != 1) {
                // 图片
                buildOverlayLayout();
            } else {
                // 视频
                buildSplitLayout();
            }
            bindData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        try {
            // The loaded bitmap is kept so ImageUpdateTask can show it and BitmapRecycleTask can
            // free it.
            frameBitmap = bitmap;
            int width = frameBitmap.getWidth();
            int height = frameBitmap.getHeight();
            // Example: for a 1000 × 600 image the strip starts at x = 350 and is 200 wide,
            // covering columns 350 to 549 over the full height.
            cropBitmap = Bitmap.createBitmap(frameBitmap, (int) (width * 0.35), 0, (int) (width * 0.2), height);
            // The strip goes to BitmapBlur.blurBitmap with 40 and false; the view changes are
            // posted so they run on the UI thread whatever thread delivered the bitmap.
            blurredBitmap = BitmapBlur.blurBitmap(cropBitmap, 40, false);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), blurredBitmap);
            post(new ImageUpdateTask(this, drawable));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Entry point for the card data: stores it and the click type, copies both URLs, then binds
     * the views built by the constructor or the last updateLayout.
     */
    public final void setData(EndCardInfo endPageData, int endType) {
        this.endPageData = endPageData;
        this.endType = endType;
        this.clickUrl = endPageData.getClickUrl();
        this.fallbackUrl = endPageData.getFallbackUrl();
        bindData();
    }

    @Override
    public final void onClick(View v) {
        // A tap on any clickable part other than the close button is treated as an ad click.
        if (v != closeContainer) {

            // Example: endType 5 with a click URL opens it in the browser and reports it with
            // true; otherwise a non-empty fallbackUrl is opened and clickUrl is reported with
            // false; with neither, no link opens.
            if (endType == 5 && !TextUtils.isEmpty(clickUrl)) {
                DeviceUtils.openBrowser(context, clickUrl);
                notifyEvent(clickUrl, true);
            } else if (!TextUtils.isEmpty(fallbackUrl)) {
                DeviceUtils.openLink(context, fallbackUrl);
                notifyEvent(clickUrl, false);
            }
            // Ad clicks and the close button both end in notifyReady, which also schedules the
            // bitmaps to be recycled.
            notifyReady();
        } else {
            if (v == closeContainer) {
                notifyReady();
            }
        }
    }
}
