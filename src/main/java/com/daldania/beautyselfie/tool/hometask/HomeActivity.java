/*
 * Home screen that wires the feature buttons to a presenter, fills a looping, auto-scrolling
 * banner pager and rows of hot material when the presenter calls showBanner and showHot, and opens
 * interstitial ads from two gift buttons. initTopImage reads the presenter during onCreate, so the
 * presenter must already be set by then, and start is called only in onPostCreate, after the views
 * it fills exist. Banner auto-scroll runs through a Handler that holds the activity weakly: each
 * message moves the pager one page, and the adapter's finishUpdate either queues the next message
 * or jumps off a cloned edge page. Clicks on hot items record their row and column so that
 * refreshTasks can later refresh only that cell. Back must be pressed twice to leave, the second
 * time while the exit hint is still shown.
 */
package com.daldania.beautyselfie.tool.hometask;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.adx.custom.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daldania.beautyselfie.tool.ExitAdHelper;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.ad.HomeKeyAdUtil;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AdMobInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.FacebookInterstitialLoader;
import com.daldania.beautyselfie.tool.application.AppLaunchUtils;
import com.daldania.beautyselfie.tool.application.GalmeTraApplication;
import com.daldania.beautyselfie.tool.helper.ActivityInitializer;
import com.daldania.beautyselfie.tool.helper.LoadingDialogFactory;
import com.daldania.beautyselfie.tool.hometask.banner.HomeBannerDataSource;
import com.daldania.beautyselfie.tool.hometask.hot.HomeHotDataSource;
import com.daldania.beautyselfie.tool.hometask.hot.HomeHotItem;
import com.daldania.beautyselfie.tool.mvpbase.BaseActivity;
import com.daldania.beautyselfie.tool.mvpbase.BasePresenter;
import com.daldania.beautyselfie.tool.notifycoins.SMakerCoinsAct;
import com.daldania.beautyselfie.tool.widget.HomeTopViewPagerIndicator;
import com.daldania.beautyselfie.tool.widget.HotMaterial;
import com.google.android.gms.ads.InterstitialAd;
import com.le.fly.sdk.ads.facebook.FacebookAdHelper;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerListener;
import com.sdk.banner.InterstitialAdView;
import com.sdk.banner.PlacementProvider;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.photoart.lib.util.ScreenUtils;
import org.photoart.lib.share.ShareIntentUtils;

import pl.droidsonroids.gif.GifImageView;

public class HomeActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, HomeTaskContract.HomeTaskView {

	// 声明一个需要自动滚动页面的ViewPager
	private ViewPager bannerPager;

	// ViewPager数据源
	private List<HomeTaskItem> banners;

	// 用于自动滚动ViewPager的Handler
	private final Handler autoScrollHandler = new ActivityHandler(this);

	// ViewPager适配器
	private BannerPagerAdapter bannerAdapter;

	// 包含热门模块的容器
	private LinearLayout hotContainer;
	/**
	 * Shows the first task's image until showBanner clears and hides it; it also anchors the exit
	 * snackbar.
	 */
	private ImageView topImage;
	private ImageView recommendImage;
	private ImageView triggerGifImage;
	/**
	 * Taken from the application in onCreate; if the application reports a loaded ad, that ad is
	 * shown once on arrival.
	 */
	private AdLoader adManager;
	private GifImageView giftAnimView;
	GalmeTraApplication application;
	private GifImageView gif_image;
	/**
	 * Replaced on every showLoading call, so dismissLoading closes only the most recent dialog.
	 */
	private Dialog loadingDialog;

	@Override
	protected BasePresenter initPresenter() {
		// Returns whatever createPresenter builds, so a subclass can override createPresenter to
		// supply other data sources.
		return createPresenter();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_activity_home_pro);
		AppUtils.showRate(this);
		initClickListeners();
		initTopImage();
		// Any exception while sizing the function containers is swallowed, so the screen still
		// opens with the heights from the layout.
		try {
			initFuncContainers();
		} catch (Exception e) {
		}
		hotContainer = (LinearLayout) findViewById(R.id.hot_container);
		ActivityInitializer.init(this);
		application = (GalmeTraApplication) getApplication();
		if (application != null) {
			adManager = application.adManager;
		}

		// When an ad is ready, the type check picks the matching show call. An ad object of any
		// other type is not shown.
		if (application.adReady) {
			if (adManager.getAdObject() instanceof InterstitialAd) {
				((InterstitialAd) adManager.getAdObject()).show();
			} else if (adManager.getAdObject() instanceof InterstitialAdView) {
				((InterstitialAdView) adManager.getAdObject()).show();
			} else if (adManager.getAdObject() instanceof com.facebook.ads.InterstitialAd) {
				FacebookAdHelper.onInterstitialShow();
				((com.facebook.ads.InterstitialAd) adManager.getAdObject()).show();

			}

		}
		initGifViews();

	}

	private void initFuncContainers() {
		LinearLayout container1 = (LinearLayout) findViewById(R.id.func_container_1);
		LinearLayout container2 = (LinearLayout) findViewById(R.id.func_container_2);
		// The icon height is the screen width minus 60 dp, times 5/18. On a 1080 px screen where
		// 60 dp is 180 px, (1080 - 180) * 5 / 18 = 250 px, and the second row gets 1.2 times that,
		// 300 px.
		int iconWH = (ScreenUtils.getScreenWidth(this)
				- ScreenUtils.dip2px(this, 60.0f)) * 5 / 18;
		ViewGroup.LayoutParams lp = container1.getLayoutParams();
		lp.height = iconWH;
		container1.setLayoutParams(lp);

		lp = container2.getLayoutParams();
		lp.height = (int) (iconWH * 1.2f);
		container2.setLayoutParams(lp);
		findViewById(R.id.home_oab_icon).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initGifViews() {
		giftAnimView = (GifImageView) findViewById(R.id.image_gift_anim);
		gif_image = (GifImageView) findViewById(R.id.gv_image);

		giftAnimView.setBackgroundResource(R.drawable.ad_home_gif);
		gif_image.setBackgroundResource(R.drawable.home);



		giftAnimView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The ad runs only when the rate check for this key passes; each button has its
				// own key. The dialog shows while that ad loads and closes once it shows or all
				// sources fail; it is cancelable so the user can leave it earlier.
				if (AdConfig.getInstance().shouldShowAdAtRate(HomeActivity.this, "trigger_ad")) {
					showLoading();
					showInterstitialAd("YOUR_AD_PLACEMENT_ID");
				}
			}
		});

		gif_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AdConfig.getInstance().shouldShowAdAtRate( HomeActivity.this, "button_giftbox_ad")) {
					showLoading();
					showInterstitialAd("YOUR_AD_PLACEMENT_ID");
				}
			}
		});

	}


	private void initTopImage() {
		topImage = (ImageView) findViewById(R.id.top);
		// The first task's title is used as the image source. This needs at least one task, and it
		// needs the presenter already set during onCreate.
		Glide.with(this).asDrawable()
				.load(((HomeTaskContract.HomeTaskPresenter) presenter).getTasks().get(0).getTitle())
				.into(topImage);
		topImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((HomeTaskContract.HomeTaskPresenter) presenter).openTaskType("collage");
			}
		});
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		((HomeTaskContract.HomeTaskPresenter) presenter).start();
	}

	private void initClickListeners() {
		// Each of these ids is handled by the switch in onClick below; the recommend view gets its
		// own listener instead.
		findViewById(R.id.collage).setOnClickListener(this);
		findViewById(R.id.single).setOnClickListener(this);
		findViewById(R.id.pip).setOnClickListener(this);
		findViewById(R.id.template).setOnClickListener(this);
		findViewById(R.id.scrapbook).setOnClickListener(this);
		findViewById(R.id.home_setting).setOnClickListener(this);
		findViewById(R.id.gif_ad_box).setOnClickListener(this);
		View view = findViewById(R.id.recommend);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String pkgName = "com.daldania.beautyselfie.tool";
				// If the package named here is installed, its home activity is launched by
				// component; otherwise its market page is opened.
				if (AppLaunchUtils.isPackageInstalled(pkgName)) {
					AppLaunchUtils.startActivityByComponent(pkgName, "com.daldania.beautyselfie.tool.hometask.HomeActivity");
				} else {
					AppLaunchUtils.openInMarket(pkgName);
				}

			}
		});
		recommendImage = (ImageView) findViewById(R.id.img_recommend);
		triggerGifImage = (ImageView) findViewById(R.id.img_btn_trigger_gif);
		// DiskCacheStrategy.ALL keeps both the source and the decoded image on disk, so the
		// trigger button's animation is not fetched again.
		Glide.with(this).load(R.drawable.home_btn_trigger)
				.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
				.into(triggerGifImage);
		TextView recommendText = (TextView) findViewById(R.id.txt_recommend);
		// setupRecommend does nothing here; a subclass can override it to fill the recommend
		// button's icon and text.
		setupRecommend(view, recommendImage, recommendText);
	}

	@Override
	public void refreshTasks() {
		// Both values are -1 until a hot item is clicked, so there is no cell to refresh before
		// then.
		if (hotRow == -1 || hotColumn == -1) {
			return;
		}
		// hotRow is the child index the clicked row was inserted at, and hotColumn is the item
		// position inside that row.
		View v = hotContainer.getChildAt(hotRow);
		if (v != null && v instanceof HotMaterial) {
			((HotMaterial) v).refreshItem(hotColumn);
		}
	}

	@Override
	public void closeLoading() {
		if (bannerPager != null) {
			bannerPager.getAdapter().notifyDataSetChanged();
		}
		if (hotContainer != null) {
			// The last child of hotContainer is skipped because it is the fixed view that showHot
			// keeps, not a hot row.
			int unusable = 1;
			for (int i = 0; i < hotContainer.getChildCount() - unusable; i++) {
				View v = hotContainer.getChildAt(i);
				if (v != null && v instanceof HotMaterial) {
					((HotMaterial) v).refresh();

				}
			}
		}

	}

	protected HomeTaskContract.HomeTaskPresenter createPresenter() {
		return new HomeTaskPresenterImpl(
				HomeBannerDataSource.HomeTaskRepository.getInstance(),
				HomeHotDataSource.HomeTaskDataSource.getInstance()
		);
	}

	protected void setupRecommend(View parent, ImageView icon, TextView desc) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.collage:
				((HomeTaskContract.HomeTaskPresenter) presenter).openTaskType("collage");
				break;
			case R.id.single:
				((HomeTaskContract.HomeTaskPresenter) presenter).openTaskType("single");
				break;

			case R.id.template:
				((HomeTaskContract.HomeTaskPresenter) presenter).openTaskType("template");
				break;
			case R.id.scrapbook:
				((HomeTaskContract.HomeTaskPresenter) presenter).openTaskType("scrapbook");
				break;
			case R.id.pip:

				// The pip button does not open a task; it shares a text with the app name and a
				// store link.
				ShareIntentUtils.shareText(this, null, getString(R.string.app_name), "get it from Google play： https://play.google.com/store/apps/details?id=com.daldania.beautyselfie.tool");
				break;
			case R.id.home_setting:
				((HomeTaskContract.HomeTaskPresenter) presenter).openTaskType("setting");
				break;
			case R.id.gif_ad_box:

				break;

			case R.id.home_oab_icon:
				AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.homeActivityName, "点击", "老虎机");
				AnalyticsLogger.getInstance(this).logEventWithValue("coins", "coins", "首页老虎机");
				logItemClick(this, "one-arm-bandit");
				// Opens the coins screen with the extra from=home_oab; the click is logged to
				// analytics before the screen opens.
				Intent intent = new Intent(this, SMakerCoinsAct.class);
				intent.putExtra("from", "home_oab");
				startActivity(intent);

				break;

			// Any other clicked id logs a "btnad" click and opens the "ad" task type.
			default:
				HomeActivity.logItemClick(this, "btnad");
				((HomeTaskContract.HomeTaskPresenter) presenter).openTaskType("ad");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;

		final int id = item.getItemId();
		if (id == R.id.action_settings) {
			((HomeTaskContract.HomeTaskPresenter) presenter).onCreate();
			consumed = true;
		} else {
			consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While infiniteLoop is false, the position reaches the presenter unchanged; when it is
		// set, the shifted position is clamped at 0.
		if (bannerAdapter.infiniteLoop) {
			// parent is ViewPager and position is not real position
			--position; // minus one because of cloning
			if (position < 0) {
				position = 0;
			}
		}
		((HomeTaskContract.HomeTaskPresenter) presenter).onItemClick(position);
	}

	@Override
	public void showBanner(List<HomeTaskItem> tasks) {
		ViewStub stub = (ViewStub) findViewById(R.id.banner);
		// A ViewStub can be inflated only once, so this method can run only a single time.
		stub.inflate();

		bannerPager = (ViewPager) findViewById(R.id.vp_banner);
		banners = tasks;
		// Loop between these banner images
		bannerAdapter = new BannerPagerAdapter(this.banners, this);
		HomeTopViewPagerIndicator indicator = (HomeTopViewPagerIndicator) findViewById(R.id.cpi_banner);
		indicator.setViewPager(bannerPager);
		// The indicator is given the number of real banners, not the number of pager pages, which
		// includes the clones.
		bannerAdapter.bindIndicator(indicator);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOffscreenPageLimit(1);
		// The gap between pages is half of home_content_margin.
		int pageMargin = (int) (getResources().getDimension(R.dimen.home_content_margin) / 2.0f);
		bannerPager.setPageMargin(pageMargin);
		// Once banners exist, the top image is cleared and hidden so that the pager takes its
		// place.
		topImage.setImageDrawable(null);
		topImage.setVisibility(View.GONE);
	}

	/**
	 * Holds the activity through a WeakReference, so queued scroll messages do not keep a finished
	 * activity alive. Each message moves the pager one page forward with animation, and
	 * finishUpdate then queues the next one.
	 */
	private static class ActivityHandler extends Handler {

		private final Reference<HomeActivity> activityRef;

		ActivityHandler(HomeActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() != null && activityRef.get().bannerPager != null) {
				int item = activityRef.get().bannerPager.getCurrentItem();
				activityRef.get().bannerPager.setCurrentItem(item + 1);
			}
		}
	}

	private class BannerPagerAdapter extends PagerAdapter {

		private final List<HomeTaskItem> banners;
		private final AdapterView.OnItemClickListener itemClickListener;
		private HomeTopViewPagerIndicator indicator;
		/**
		 * The last page that finishUpdate acted on; it starts at -1 so that the first update
		 * always goes through.
		 */
		private int currentPosition = -1;
		public boolean infiniteLoop = false;

		private BannerPagerAdapter(List<HomeTaskItem> banners, AdapterView.OnItemClickListener itemClickListener) {
			this.banners = banners;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public int getCount() {

			// With zero or one banner there are that many pages. With more, two edge clones are
			// added, so 3 banners give 5 pages.
			return (banners.size() <= 1) ? banners.size() : (banners.size() + 2);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The page index wraps onto the banner list: with 3 banners, pages 0 to 4 map to items
			// 0, 1, 2, 0 and 1.
			int realPosition = position % banners.size();

			View imageLayout = null;

			// DefaultHomeTask banners get the ad layout and no click handler; every other banner
			// gets an image loaded from its title.
			if (banners.get(realPosition) instanceof DefaultHomeTask) {
				imageLayout = LayoutInflater.from(HomeActivity.this).inflate(R.layout.pc_home_banner_item_ad_pro, container, false);
				FrameLayout container2 = (FrameLayout) imageLayout.findViewById(R.id.banner_ad_container);
				FrameLayout.LayoutParams frams = new FrameLayout.LayoutParams
						(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				frams.gravity = Gravity.CENTER;
				container.addView(imageLayout);

			} else {
				imageLayout = LayoutInflater.from(HomeActivity.this).inflate(R.layout.pc_home_banner_item_pro, container, false);

				final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.home_banner_item_view);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Glide.with(container.getContext())
						.asDrawable()
						.apply(new RequestOptions()
								.placeholder(R.drawable.material_glide_load_default_500)
								.centerCrop())
						.load(banners.get(realPosition).getTitle())
						.into(imageView);


				// The click reports realPosition, the index into the banner list, through the
				// activity's onItemClick.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(null, imageView, realPosition, 0L);
					}
				});

				container.addView(imageLayout);
			}
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			int childPos = bannerPager.getCurrentItem();
			// finishUpdate runs after every pager update, not only after page changes, so an
			// unchanged page, or a pager with at most one page, is skipped.
			if (bannerPager.getAdapter().getCount() <= 1 || currentPosition == childPos) {
				return;
			}
			currentPosition = childPos;
			// Any pending scroll message is cancelled first, so at most one is queued at a time.
			stopAutoScroll();
			// Edge pages are clones: page 0 jumps without animation to count - 2, and the last
			// page jumps to 1 after 200 ms. With 5 pages, 0 goes to 3 and 4 goes to 1. Both jumps
			// are posted: made inside the pager's layout, the pages they add would not be laid out.
			if (childPos == 0) {
				final int lastPage = bannerPager.getAdapter().getCount() - 2;
				bannerPager.post(new Runnable() {
					@Override
					public void run() {
						bannerPager.setCurrentItem(lastPage, false);
					}
				});
			} else if (childPos == bannerPager.getAdapter().getCount() - 1) {
				bannerPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						bannerPager.setCurrentItem(1, false);
					}
				}, 200);
			} else {
				// Only a middle page restarts the timer. After a jump, the update on the page
				// landed on starts it.
				startAutoScroll();
			}
		}

		public void bindIndicator(HomeTopViewPagerIndicator indicator) {
			this.indicator = indicator;
			if (this.indicator != null && banners != null) {
				this.indicator.setViewCount(banners.size());
			}
		}
	}

	/**
	 * ViewPager开启自动滚动功能
	 */
	protected void startAutoScroll() {
		// The message (what = 0) reaches ActivityHandler after 4000 ms, and that handler advances
		// the pager one page.
		autoScrollHandler.sendEmptyMessageDelayed(0, 4000);

	}

	/**
	 * ViewPager停止自动滚动功能
	 */
	protected void stopAutoScroll() {
		autoScrollHandler.removeMessages(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Auto-scroll resumes only if the banner pager exists and has more than one page.
		if (bannerPager != null && bannerPager.getAdapter().getCount() > 1) {
			startAutoScroll();
		}


	}

	@Override
	protected void onStop() {
		super.onStop();
		stopAutoScroll();
		// Leaving the screen also disarms the back press, so two presses are needed again after
		// returning.
		exitPending = false;
	}


	/**
	 * Row and column of the last clicked hot item, -1 until a click; refreshTasks reads them.
	 */
	private int hotRow = -1;
	private int hotColumn = -1;

	@Override
	public void showHot(List<HomeHotItem> hotItems) {
		// Removes every child except the last, then inserts the new rows just before that kept
		// child. Repeated calls therefore replace the rows instead of adding more.
		hotContainer.removeViews(0, hotContainer.getChildCount() - 1);
		addHotMaterials(hotItems, hotContainer.getChildCount() - 1, null);
	}

	private void addHotMaterials(List<HomeHotItem> hotItems, int index,
								 ViewGroup.LayoutParams layoutParams) {

		if (hotItems.size() > 0) {
			for (final HomeHotItem item : hotItems) {
				HotMaterial material = new HotMaterial(this);
				// Captured for each row separately; it equals the child index the row is inserted
				// at, since index grows by one after each addView.
				int itemClickRow = index;
				int width;
				if (TextUtils.equals(item.getType(), "scrapbook")) {
					// Scrapbook rows use square items 2/9 of (screen width minus 40 dp) wide and
					// have no "more" button; other rows use 2/5. On a 1080 px screen where 40 dp
					// is 120 px, that is 960 * 2 / 9 = 213 px and 960 * 2 / 5 = 384 px.
					width = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 40.0f)) * 2 / 9;
					material.setMore(false);
				} else {
					width = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 40.0f)) * 2 / 5;
				}
				material.setItemLayoutParams(new ViewGroup.MarginLayoutParams(width, width));
				if (layoutParams != null) {
					material.setLayoutParams(layoutParams);
				}
				material.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				material.setDataSourceGroup(item);
				// An item click records the row and column for refreshTasks, opens the task and
				// logs it. The second listener opens the row's whole type and logs "more".
				material.setListeners(new HotMaterial.MaterialAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position, HomeTaskItem data) {
						hotRow = itemClickRow;
						hotColumn = position;
						((HomeTaskContract.HomeTaskPresenter) presenter).openTask(data);
						if (item != null && data != null) {
							HomeActivity.logHotItemClick(HomeActivity.this, item.getType(), data.getResourceId());

						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((HomeTaskContract.HomeTaskPresenter) presenter).openTaskType(item.getType());
						if (item != null) {
							HomeActivity.logHotItemClick(HomeActivity.this, item.getType(), "more");
						}
					}
				});
				hotContainer.addView(material, index);
				index++;
			}
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The presenter handles the result first; the default handling runs only if it returns
		// false.
		if (!((HomeTaskContract.HomeTaskPresenter) presenter).onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private boolean exitPending = false;

	@Override
	public void onBackPressed() {

		// The first press shows the exit hint and sets exitPending, and a second press while it is
		// set finishes with a fade. Dismissing the snackbar clears the flag, so the second press
		// must come while the hint is visible.
		if (!exitPending) {
			ExitAdHelper.showSnackbar(topImage, getResources().getString(R.string.exit_hint), Snackbar.LENGTH_SHORT, new Snackbar.Callback() {
				@Override
				public void onDismissed(Snackbar snackbar, int event) {
					exitPending = false;
				}
			});
			exitPending = true;
		} else {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		HomeKeyAdUtil.getInstance().stopWatching(this);
	}

	private void showInterstitialAd(String adPlace) {
		// A new loader is built on every call. Three sources are listed in this order, the
		// listener is attached, and then loading starts.
		final AdLoader adLoader = new AdLoader(this, adPlace);
		//Batmobi
		BatmobiInterstitialLoader batmobiInterstitialLoader = new BatmobiInterstitialLoader(this, adLoader);
		//Facebook
		FacebookInterstitialLoader facebookInterstitialLoader = new FacebookInterstitialLoader(this, adLoader);
		//AdMob
		AdMobInterstitialLoader adMobInterstitialLoader = new AdMobInterstitialLoader(this, adLoader);
		adLoader.addLoaders(new AdSource[]{batmobiInterstitialLoader,
				facebookInterstitialLoader,
				adMobInterstitialLoader});
		adLoader.setListener(new BannerListener() {

			@Override
			public void onShown(PlacementProvider placementProvider) {

			}

			@Override
			public void onClicked(PlacementProvider placementProvider) {

			}

			@Override
			public void onLoaded(PlacementProvider provider) {
				// Shows whichever ad type loaded and closes the loading dialog; an error, which
				// comes once every source has failed, closes it too.
				if (adLoader.getAdObject() instanceof InterstitialAd) {
					((InterstitialAd) adLoader.getAdObject()).show();
					dismissLoading();
				} else if (adLoader.getAdObject() instanceof InterstitialAdView) {
					((InterstitialAdView) adLoader.getAdObject()).show();
					dismissLoading();
				} else if (adLoader.getAdObject() instanceof com.facebook.ads.InterstitialAd) {
					((com.facebook.ads.InterstitialAd) adLoader.getAdObject()).show();
					dismissLoading();
				}
			}

			@Override
			public void onError(PlacementProvider provider, String error) {
				Log.i("Error", "Error" + error);
				dismissLoading();
			}
		});
		// Loading starts only after the sources and the listener are in place.
		adLoader.loadAd();
	}

	private Handler delayHandler = new Handler();
	private Runnable exitRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
			HomeActivity.this.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};

	@Override
	protected void onDestroy() {
		// Before super, which detaches the view that the presenter releases its sources with.
		((HomeTaskContract.HomeTaskPresenter) presenter).onDestroy();
		super.onDestroy();
		if (delayHandler != null) {
			// Removes a pending exitRunnable, so finish is not called on an activity that is
			// already destroyed.
			delayHandler.removeCallbacks(exitRunnable);
		}
	}

	/**
	 * Sends one "home_item_click" analytics event with value 1, whose map holds the clicked item's
	 * name under the same key.
	 */
	private static void logItemClick(Context context, String homeItemClick) {
		Map<String, String> map = new HashMap<>();
		map.put("home_item_click", homeItemClick);
		MobclickAgent.onEventValue(context, "home_item_click", map, 1);
	}

	/**
	 * The hot row's type is the map key, and the clicked resource id, or "more", is its value.
	 */
	private static void logHotItemClick(Context context, String homeItemClick, String item) {
		Map<String, String> map = new HashMap<>();
		map.put(homeItemClick, item);
		MobclickAgent.onEventValue(context, "home_hot_item_click", map, 1);
	}

	public void showLoading() {

		// Each call builds a new dialog and overwrites the reference; the dialog can be cancelled
		// with back.
		loadingDialog = LoadingDialogFactory.create(this, "Loading...");
		loadingDialog.setCancelable(true);
		loadingDialog.show();

	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** Opens the coins screen and logs where it was opened from. */
	static class CoinsClickListener implements View.OnClickListener {
		/**
		 * Must be set before any click, since onClick uses it both to start the screen and to log
		 * the event.
		 */
		HomeActivity activity;

		@Override
		public void onClick(View view) {
			activity.startActivity(new Intent(activity, SMakerCoinsAct.class));
			SMakerCoinsAct.logEvent(activity, "coin_home_in", "coin_home_trigger");
		}
	}
}
