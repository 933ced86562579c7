/* Partly a stand-in for the maker's editor tool library, which is not rebuilt here: the tools Text, Mosaic,
 * Snap, Scene, Square, Stretch, Slimbody, Enlarger, Curve and Editor only run their hooks (onTextSelected(),
 * ...; the app logs them) and leave the photo as it is. Filter, Sticker, Effect and Save work. */
package com.winflag.snappic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.widget.TriggerLoadView;
import com.galmetra.libfilter.filterbar.FilterBarList;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

import org.photoart.instafilter.filter.FilterItem;
import org.photoart.lib.filter.gpu.GPUFilterType;
import org.photoart.lib.filter.gpu.GPUFilterUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * The single-photo editor: shows the photo from the "uri" extra with a tool bar. The filter tool
 * applies a FilterBarList filter, the sticker tool opens getMaterialActivity() and places the
 * chosen sticker (it can be dragged), the effect tool blends an EffectResource over the photo.
 * "sticker_home" / "effect_home_select" extras are placed / applied on opening. Save composes
 * the edited bitmap and hands it to onImageReady; Back calls onBackAction.
 */
public class SnapPicMain2Activity extends AppCompatActivity {

    /** Request code of the sticker library. */
    private static final int REQUEST_STICKER = 0x5a1;

    /**
     * The position of each label is the group number passed to FilterBarList, so reordering the
     * labels changes which filters a button shows.
     */
    private static final String[] FILTER_GROUPS = {"Classic", "Vintage", "Sweet", "Lomo", "Fade",
            "B&W", "Winter", "Movie"};

    /**
     * The decoded photo. Filters and effects are always recomputed from it, and applyEffect()
     * copies it before drawing, so clearing a filter or effect starts again from this bitmap.
     */
    private Bitmap original;
    /**
     * Current filter, or null for none. Together with effect it decides everything updatePhoto()
     * shows apart from the stickers.
     */
    private GPUFilterType filterType;
    private EffectResource effect;
    /**
     * Created in buildContentView(), which onCreate() runs before updatePhoto(), so it exists
     * whenever the photo is set.
     */
    private PhotoView photoView;
    /**
     * Holds at most one tool panel; showPanel() always clears it before adding a new one.
     */
    private FrameLayout panelContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before updatePhoto() and placeSticker() below use photoView.
        setContentView(buildContentView());
        Uri uri = getIntent().getParcelableExtra("uri");
        // Decodes at the "high" size, so the longer side is at most 1600, 1200 or 800 pixels
        // depending on the device's memory class.
        original = uri == null ? null : loadPhoto(uri, ImageQualityHelper.getImageSize(this, "high"));
        if (original == null) {
            Toast.makeText(this, "The photo cannot be opened", Toast.LENGTH_SHORT).show();
            // A 16 by 16 white bitmap keeps the editor usable, because later steps read original's
            // size and never test it for null.
            original = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            original.eraseColor(Color.WHITE);
        }
        Object home = getIntent().getSerializableExtra("effect_home_select");
        if (home instanceof EffectResource) {
            effect = (EffectResource) home;
        }
        updatePhoto();
        // Must come after updatePhoto(). addSticker() reads the photo's size and would fail on a
        // photo that has not been set.
        Object sticker = getIntent().getSerializableExtra("sticker_home");
        if (sticker instanceof StickerResource) {
            placeSticker((StickerResource) sticker);
        }
    }

    private View buildContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(34, 34, 34));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the same values are used throughout this
        // layout.
        root.addView(column, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(textButton("Back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        }));
        View space = new View(this);
        // A zero-width view with weight 1 takes the spare width, which pushes Save to the right
        // edge.
        top.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(textButton("Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Composes the photo as currently shown plus its stickers at photo resolution.
                // Stickers are not part of updatePhoto(), so they survive filter and effect
                // changes.
                onImageReady(photoView.compose());
            }
        }));
        column.addView(top, new LinearLayout.LayoutParams(-1, -2));

        FrameLayout middle = new FrameLayout(this);
        photoView = new PhotoView(this);
        middle.addView(photoView, new FrameLayout.LayoutParams(-1, -1));
        GifImageView gift = new GifImageView(this, null);
        gift.setId(R.id.image_gift_anim);
        // 56dp converted to pixels; for example, a density of 3 gives 168.
        int giftSize = (int) (56 * getResources().getDisplayMetrics().density);
        middle.addView(gift, new FrameLayout.LayoutParams(giftSize, giftSize, Gravity.END | Gravity.TOP));
        // Height 0 with weight 1 lets the photo area take all the height the bars above and below
        // leave free.
        column.addView(middle, new LinearLayout.LayoutParams(-1, 0, 1));

        panelContainer = new FrameLayout(this);
        column.addView(panelContainer, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout tools = new LinearLayout(this);
        // Each button only runs its hook. Hooks that show a panel replace what the previous tool
        // put in panelContainer.
        addTool(tools, "Filter", new Runnable() {
            public void run() {
                onFilterSelected();
            }
        });
        addTool(tools, "Sticker", new Runnable() {
            public void run() {
                onMaterialSelected();
            }
        });
        addTool(tools, "Effect", new Runnable() {
            public void run() {
                onEffectSelected();
            }
        });
        addTool(tools, "Text", new Runnable() {
            public void run() {
                onTextSelected();
            }
        });
        addTool(tools, "Mosaic", new Runnable() {
            public void run() {
                onMosaicSelected();
            }
        });
        addTool(tools, "Snap", new Runnable() {
            public void run() {
                onSnapAction(false);
            }
        });
        addTool(tools, "Scene", new Runnable() {
            public void run() {
                onSceneSelected();
            }
        });
        addTool(tools, "Square", new Runnable() {
            public void run() {
                onSquareSelected();
            }
        });
        addTool(tools, "Stretch", new Runnable() {
            public void run() {
                onStretchSelected();
            }
        });
        addTool(tools, "Slim", new Runnable() {
            public void run() {
                onSlimbodySelected();
            }
        });
        addTool(tools, "Enlarge", new Runnable() {
            public void run() {
                onEnlargerSelected();
            }
        });
        addTool(tools, "Curve", new Runnable() {
            public void run() {
                onCurveSelected();
            }
        });
        addTool(tools, "Editor", new Runnable() {
            public void run() {
                onEditorSelected();
            }
        });
        HorizontalScrollView toolScroll = new HorizontalScrollView(this);
        toolScroll.addView(tools);
        column.addView(toolScroll, new LinearLayout.LayoutParams(-1, -2));

        FrameLayout banner = new FrameLayout(this);
        banner.setId(R.id.ly_banner_ad_container);
        column.addView(banner, new LinearLayout.LayoutParams(-1, -2));

        TriggerLoadView trigger = new TriggerLoadView(this, null);
        trigger.setId(R.id.trigger_loading);
        trigger.setVisibility(View.GONE);
        // Added to root last, so once made visible it lies over the whole screen; it starts
        // hidden.
        root.addView(trigger, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    private Button textButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The hook must be final so the listener can read it; the label is only the button text.
     */
    private void addTool(LinearLayout tools, String label, final Runnable hook) {
        tools.addView(textButton(label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hook.run();
            }
        }));
    }

    /** Decodes the photo so that its longer side is at most maxSize; null when it cannot. */
    private Bitmap loadPhoto(Uri uri, int maxSize) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixel memory is allocated.
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. For example, a 4000-pixel side
            // with maxSize 1200 goes 1, 2, 4 and stops at 4, giving 1000 pixels. If the bounds
            // could not be read, the sizes are not positive and the loop stops at 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bmp;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Shows the original with the current filter, then the current effect. */
    private void updatePhoto() {
        // Always starts from original, so a new filter or effect replaces the old one instead of
        // stacking on it.
        Bitmap bmp = filterType == null ? original : GPUFilterUtil.filter(original, filterType);
        if (effect != null) {
            bmp = applyEffect(bmp, effect);
        }
        photoView.setPhoto(bmp);
    }

    /** Blends the effect's image over the photo (screen blend), stretched to the photo. */
    private Bitmap applyEffect(Bitmap photo, EffectResource res) {
        Bitmap overlay = res.getEffectBitmap(this);
        if (overlay == null) {
            return photo;
        }
        // Draws in place only into a mutable bitmap other than original, such as a filter's
        // result. original is always copied, so it stays unchanged for the next updatePhoto().
        Bitmap out = photo.isMutable() && photo != original ? photo
                : photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SCREEN can only lighten: black overlay pixels leave the photo as it is, and lighter ones
        // brighten it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        // A null source rect takes the whole overlay and stretches it to the photo's rect,
        // ignoring the overlay's aspect ratio.
        canvas.drawBitmap(overlay, null, new RectF(0, 0, out.getWidth(), out.getHeight()), paint);
        return out;
    }

    private void placeSticker(StickerResource res) {
        Bitmap bmp = res.getStickerBitmap(this);
        // A sticker whose bitmap cannot be produced is skipped without a message.
        if (bmp != null) {
            photoView.addSticker(bmp);
        }
    }

    /** Applies the effect on the photo (null removes it). */
    private void setEffect(EffectResource res) {
        effect = res;
        updatePhoto();
    }

    private void showPanel(View panel) {
        panelContainer.removeAllViews();
        if (panel != null) {
            panelContainer.addView(panel, new FrameLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Wraps a row so it scrolls sideways when it is wider than the screen.
     */
    private HorizontalScrollView strip(LinearLayout row) {
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.addView(row);
        return scroll;
    }

    private View itemView(Bitmap icon, String text, View.OnClickListener listener) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // 56dp in pixels, the same size the gift view uses, so icons and labels share one width.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (icon != null) {
            image.setImageBitmap(icon);
        } else {
            image.setBackgroundColor(Color.GRAY);
        }
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        item.addView(label, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is in raw pixels, so it does not scale with density.
        item.setPadding(6, 6, 6, 6);
        item.setOnClickListener(listener);
        return item;
    }

    private void showFilterGroup(LinearLayout items, int group) {
        // Drops the previous group's items. The "None" entry always comes first and clears
        // filterType.
        items.removeAllViews();
        items.addView(itemView(null, "None", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = null;
                updatePhoto();
            }
        }));
        // The group index picks which filters the list holds; the third argument is passed as an
        // empty string.
        FilterBarList list = new FilterBarList(this, group, "");
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is cast to FilterItem. A tap stores its GPUFilterType and redraws from
            // original, keeping the current effect.
            final FilterItem item = (FilterItem) list.getItem(i);
            items.addView(itemView(item.getIconBitmap(), item.getShowText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterType = item.getFilterType();
                    updatePhoto();
                }
            }));
        }
    }

    // ------------------------------ hooks ------------------------------

    /** Receives the composed picture when the user saves. */
    public void onImageReady(Bitmap bmp) {
    }

    /** Back from the tool bar or the system: closes the editor. */
    public void onBackAction() {
        // Subclasses can override this to act before leaving. onBackPressed() also routes here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sends the system Back through onBackAction(), so both Back paths behave the same.
        onBackAction();
    }

    /** Shows the filter groups of FilterBarList; a tap applies that filter. */
    protected void onFilterSelected() {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout groups = new LinearLayout(this);
        final LinearLayout items = new LinearLayout(this);
        for (int g = 0; g < FILTER_GROUPS.length; g++) {
            final int group = g;
            groups.addView(textButton(FILTER_GROUPS[g], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterGroup(items, group);
                }
            }));
        }
        panel.addView(strip(groups));
        panel.addView(strip(items));
        // Group 0 is shown at once, so the panel opens with filters in it.
        showFilterGroup(items, 0);
        showPanel(panel);
    }

    /** Opens the sticker library (getMaterialActivity()); the chosen sticker comes back. */
    protected void onMaterialSelected() {
        // Hides any open tool panel before the library screen opens.
        showPanel(null);
        // The pick comes back through onActivityResult() under REQUEST_STICKER.
        startActivityForResult(new Intent(this, getMaterialActivity()), REQUEST_STICKER);
    }

    /** Places the sticker on the photo. */
    protected void onStickerSelected(StickerResource bean) {
        placeSticker(bean);
    }

    /** Shows the downloaded effects; a tap applies one. */
    protected void onEffectSelected() {
        LinearLayout row = new LinearLayout(this);
        row.addView(itemView(null, "None", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEffect(null);
            }
        }));
        // getDownloaded() may load the manager's list on first use. Entries still ONLINE are left
        // out, so every icon here has a local image.
        for (final EffectResource res : EffectResource.getDownloaded(this)) {
            row.addView(itemView(res.getIconBitmap(this), res.getShowText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEffect(res);
                }
            }));
        }
        showPanel(strip(row));
    }

    protected void onTextSelected() {
    }

    protected void onMosaicSelected() {
    }

    protected void onSnapAction(boolean isExchange) {
    }

    protected void onSceneSelected() {
    }

    protected void onSquareSelected() {
    }

    protected void onStretchSelected() {
    }

    protected void onSlimbodySelected() {
    }

    protected void onEnlargerSelected() {
    }

    protected void onCurveSelected() {
    }

    protected void onEditorSelected() {
    }

    /** The sticker library the sticker tool opens. */
    @NonNull
    protected Class getMaterialActivity() {
        // There is no default library to name, so a subclass must override this; otherwise tapping
        // Sticker throws.
        throw new IllegalStateException("getMaterialActivity() must name the sticker library");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a missing result and any "for_result" extra that is not a StickerResource.
        // resultCode is not checked, so only the extra decides.
        if (requestCode == REQUEST_STICKER && data != null
                && data.getSerializableExtra("for_result") instanceof StickerResource) {
            onStickerSelected((StickerResource) data.getSerializableExtra("for_result"));
        }
    }

    /**
     * Draws the photo fitted to the view with the stickers over it; a sticker follows the finger.
     * Sticker positions are kept in photo pixels, so compose() renders at full size.
     */
    private static class PhotoView extends View {

        private Bitmap photo;
        /**
         * stickers and places are parallel lists, and index i of one belongs to index i of the
         * other. They must always be added to together.
         */
        private final List<Bitmap> stickers = new ArrayList<Bitmap>();
        private final List<RectF> places = new ArrayList<RectF>();
        /**
         * The photo-to-view transform set by the last onDraw(). onTouchEvent() inverts it, so
         * touches before the first draw map through the identity.
         */
        private final Matrix matrix = new Matrix();
        /**
         * Index of the sticker under the current gesture, or -1 when the touch did not start on
         * one.
         */
        private int dragged = -1;
        /**
         * The previous touch point in photo pixels, used to move the dragged sticker by the change
         * since the last event.
         */
        private float lastX;
        private float lastY;

        PhotoView(Context context) {
            super(context);
        }

        void setPhoto(Bitmap bmp) {
            photo = bmp;
            invalidate();
        }

        /** Adds a sticker in the middle of the photo, a third of its shorter side wide. */
        void addSticker(Bitmap bmp) {
            // Example: a 1200x900 photo gives a side of 300. A 600x300 sticker scales by 0.5 to
            // 300x150 and is placed at left 450, top 375.
            float side = Math.min(photo.getWidth(), photo.getHeight()) / 3f;
            float scale = side / Math.max(bmp.getWidth(), bmp.getHeight());
            float w = bmp.getWidth() * scale;
            float h = bmp.getHeight() * scale;
            float left = (photo.getWidth() - w) / 2;
            float top = (photo.getHeight() - h) / 2;
            stickers.add(bmp);
            places.add(new RectF(left, top, left + w, top + h));
            invalidate();
        }

        /** The photo with its stickers, at the photo's size. */
        Bitmap compose() {
            // Works on a copy, so the stickers are not burned into the displayed bitmap, where the
            // next onDraw() would draw them a second time.
            Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
            drawStickers(new Canvas(out));
            return out;
        }

        private void drawStickers(Canvas canvas) {
            for (int i = 0; i < stickers.size(); i++) {
                canvas.drawBitmap(stickers.get(i), null, places.get(i), null);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn before a photo is set or the view is laid out; the matrix then
            // keeps its previous value.
            if (photo == null || getWidth() == 0) {
                return;
            }
            // Fits the photo inside the view, centred and keeping its aspect ratio. The stickers
            // share the transform because their rects are in photo pixels.
            matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.save();
            canvas.concat(matrix);
            canvas.drawBitmap(photo, 0, 0, null);
            drawStickers(canvas);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Matrix inverse = new Matrix();
            // invert() leaves inverse as the identity when the matrix cannot be inverted, so the
            // mapping then uses raw view coordinates.
            matrix.invert(inverse);
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = -1;
                    // Searches from the last sticker, which is drawn on top, so the topmost
                    // sticker under the finger wins.
                    for (int i = places.size() - 1; i >= 0; i--) {
                        if (places.get(i).contains(p[0], p[1])) {
                            dragged = i;
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragged >= 0) {
                        // Both points are in photo pixels, so the sticker keeps its offset from
                        // the finger whatever the on-screen scale.
                        places.get(dragged).offset(p[0] - lastX, p[1] - lastY);
                        invalidate();
                    }
                    break;
                default:
                    break;
            }
            // Recorded on every event, including DOWN, so the first MOVE measures from the
            // touch-down point.
            lastX = p[0];
            lastY = p[1];
            // Returning false when DOWN misses every sticker means this view receives no further
            // events for that gesture.
            return dragged >= 0;
        }
    }
}
