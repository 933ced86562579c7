/*
 * Loads a picture from the Uri in the starting intent into a clip view, then waits for the top
 * bar. The picture arrives asynchronously through showBitmap, so the view stays empty until
 * loading ends. When the share item is tapped, the clipped bitmap is shrunk to a small size,
 * stored in the bitmap cache under a fixed key, and the activity finishes with RESULT_OK.
 */
package com.daldania.beautyselfie.tool.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.libfreecollage.widget.collage.TemplateTopBar;
import com.daldania.beautyselfie.tool.ExitAdHelper;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.widget.ClipPathView;
import com.winflag.snappic.activity.ImageQualityHelper;

import org.photoart.lib.bitmap.AsyncBitmapLoader;
import org.photoart.lib.bitmap.ImageUtils;
import org.photoart.lib.bitmap.OnBitmapLoadListener;
import org.photoart.lib.cache.BitmapCache;

public class ClipActivity extends AppCompatActivity implements
		TemplateTopBar.OnTemplateTopBarListener, OnBitmapLoadListener {

	private ClipPathView clipView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pc_activity_clip_pro);
		((TextView) findViewById(R.id.mode_text)).setText(R.string.clip);
		((TextView) findViewById(R.id.tv_save)).setText(R.string.next);
		TemplateTopBar topBar = (TemplateTopBar) findViewById(R.id.top_bar);
		topBar.setOnTemplateTopBarListener(this);
		clipView = (ClipPathView) findViewById(R.id.clip_view);
		Intent intent = getIntent();
		Uri uri = intent
				.getParcelableExtra("isFromPattern");
		if (uri != null) {
			// The decode size comes from the quality helper's "middle" setting and is capped at
			// 1200: a helper value of 2000 loads at 1200, while 800 stays 800.
			int texture = ImageQualityHelper.getImageSize(this, "middle");
			if (texture > 1200) {
				texture = 1200;
			}
			AsyncBitmapLoader.loadBitmap(this, uri, texture, this);
		}
	}

	@Override
	public void onTopBarClick(TemplateTopBar.TopBarItem item) {
		switch (item) {
			case TOP_BACK:
				ExitAdHelper.handleBack(this);
				break;

			case TOP_SHARE:
				// The bitmap is put in the cache before setResult and finish, so it is already
				// stored when the caller receives RESULT_OK.
				BitmapCache.put("p_s_c_p",
						scaleForShare(clipView.getClipBitmap()));
				setResult(RESULT_OK);
				finish();
				break;
		}
	}

	// Keeps the longer side of the shared bitmap between 100 and 160 pixels
	private Bitmap scaleForShare(Bitmap source) {
		if (source != null) {
			// For example, a 400x300 source has max 400 and is scaled with target 160, and an
			// 80x60 source is scaled with target 100. A 120x90 source is returned as it is, and so
			// is null.
			int max = Math.max(source.getWidth(), source.getHeight());
			if (max < 100 || max > 160) {
				if (max > 160) {
					source = ImageUtils.scaleBitmap(source, 160);
				} else {
					source = ImageUtils.scaleBitmap(source, 100);
				}
			}
		}
		return source;
	}

	@Override
	public void showBitmap(Bitmap bmp) {
		clipView.setImageBitmap(bmp);
	}
}
