/*
 * Setup order matters: setMainLayoutId, setUris, setActivity (which creates the grid and adds it
 * to that container), setListener, then setMode, which sizes the grid and loads the photos. The
 * inner grid reads columns, rows and activity from the bar, and both the screen and Save draw
 * through the same render method, so the saved bitmap matches the screen at a larger size. Photo
 * bitmaps belong to the grid and are recycled whenever a new list replaces them or release is
 * called.
 */
package com.daldania.beautyselfie.tool.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.SinglePhotoSelectorActivity;

import org.aurona.libcommoncollage.activity.CollageActivityConfig;
import org.photoart.lib.activity.BMFragmentActivityTemplate;
import org.photoart.lib.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The grid collage's top bar (Back, Save) and the grid it drives. The chosen photos are laid out
 * in a grid of square cells inside the activity's main layout; a tap on the grid hides or shows the
 * bars (observers get View.GONE or View.VISIBLE), a long press on a cell swaps its photo for one
 * picked in the single-photo picker. Save renders the collage bitmap and hands it to the listener.
 */
public class MainTopBar extends LinearLayout {

    /** What the collage screen does for the bar. */
    public interface TopBarListener {
        void showExitAd();

        void onImageReady(Bitmap bitmap, View grid);
    }

    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int REQUEST_REPLACE = 0x4d54;

    private int mainLayoutId;
    /**
     * Index i holds the photo of cell i in row-major order; only the first columns times rows
     * entries are shown.
     */
    private ArrayList<String> uris = new ArrayList<String>();
    private Activity activity;
    private TopBarListener listener;
    private GridCollageView grid;
    private int columns;
    private int rows;

    public MainTopBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(40, 40, 40));
        TextView back = button("Back");
        back.setId(R.id.top_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showExitAd();
                }
            }
        });
        addView(back);
        TextView title = button("Collage");
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView save = button("Save");
        save.setId(R.id.tv_save);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        addView(save);
    }

    /** The id of the activity's container the grid goes into. */
    public MainTopBar setMainLayoutId(int id) {
        this.mainLayoutId = id;
        return this;
    }

    /** The photos' Uris, as strings. */
    public MainTopBar setUris(ArrayList<String> uris) {
        this.uris = uris != null ? uris : new ArrayList<String>();
        return this;
    }

    /**
     * Puts the grid into the activity's main layout (filled by {@link #setMode(String)}); an activity
     * that is an Observer follows the grid's bar state.
     */
    public MainTopBar setActivity(Activity activity) {
        this.activity = activity;
        grid = new GridCollageView(activity);
        // Only an activity that is an Observer gets bar changes, each as an Integer visibility.
        if (activity instanceof Observer) {
            grid.barState.addObserver((Observer) activity);
        }
        // Looked up with the id from setMainLayoutId, so that must be set first; if no such view
        // exists the grid is made but never shown.
        ViewGroup main = (ViewGroup) activity.findViewById(mainLayoutId);
        if (main != null) {
            main.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return this;
    }

    public MainTopBar setListener(TopBarListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sets the collage style: "CxR" for C columns and R rows (e.g. "2x3"); null or anything else
     * picks the squarest grid that holds all photos. Photos beyond the grid's cells are left out.
     */
    public void setMode(String style) {
        // An empty list counts as one photo so the grid is at least 1x1.
        int n = Math.max(1, uris.size());
        columns = (int) Math.ceil(Math.sqrt(n));
        // Example: 5 photos give 3 columns and 2 rows; 4 photos give 2 by 2.
        rows = (int) Math.ceil(n / (double) columns);
        // A "CxR" style replaces the computed grid, with each number raised to at least 1, so
        // "0x2" becomes 1 column and 2 rows.
        if (style != null && style.matches("\\d+x\\d+")) {
            String[] parts = style.split("x");
            columns = Math.max(1, Integer.parseInt(parts[0]));
            rows = Math.max(1, Integer.parseInt(parts[1]));
        }
        // Before setActivity there is no grid; photos are loaded only here or after a replacement.
        if (grid != null) {
            grid.setPhotos(loadPhotos());
        }
    }

    /** Frees the photos and stops telling observers. */
    public void release() {
        // Recycles every photo through setPhotos with an empty list, so the grid draws nothing
        // afterwards.
        if (grid != null) {
            grid.barState.deleteObservers();
            grid.setPhotos(new ArrayList<Bitmap>());
        }
    }

    /** Takes the photo picked to replace a cell's photo. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Not an override, so only results passed in are seen; only this request code with result
        // code 2 and non-null data is taken.
        if (requestCode != REQUEST_REPLACE || resultCode != 2 || data == null || grid == null) {
            return;
        }
        Uri uri = data.getParcelableExtra("uri");
        int index = grid.replaceIndex;
        // replaceIndex counts cells in the same order as uris, so it names the photo being
        // replaced; all photos are then reloaded and old bitmaps missing from the new list are
        // recycled.
        if (uri != null && index >= 0 && index < uris.size()) {
            uris.set(index, uri.toString());
            grid.setPhotos(loadPhotos());
        }
    }

    private int outputWidth() {
        // Pixel width of the saved collage and the base for photo load sizes.
        return CollageActivityConfig.lowMemory ? 720 : 1440;
    }

    private List<Bitmap> loadPhotos() {
        List<Bitmap> photos = new ArrayList<Bitmap>();
        // Each photo is loaded for a square cell of output width over columns, e.g. 1440 / 3 = 480
        // pixels.
        int cell = outputWidth() / Math.max(1, columns);
        // Stops at the number of cells, so extra photos are never loaded.
        for (int i = 0; i < uris.size() && i < columns * rows; i++) {
            photos.add(ImageUtils.loadBitmap(getContext(), Uri.parse(uris.get(i)), cell, cell));
        }
        return photos;
    }

    private void save() {
        if (grid == null || listener == null) {
            return;
        }
        // Shown before the render, which runs on the calling thread.
        if (activity instanceof BMFragmentActivityTemplate) {
            ((BMFragmentActivityTemplate) activity).showProcessDialog();
        }
        int width = outputWidth();
        // Height keeps the grid's proportion with integer division: 1440 wide with 3 columns and 2
        // rows gives 960.
        Bitmap bitmap = Bitmap.createBitmap(width, width * rows / columns, Bitmap.Config.ARGB_8888);
        // Renders the same grid the screen shows, at output size; the bitmap goes to the listener
        // together with the grid view.
        grid.render(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
        listener.onImageReady(bitmap, grid);
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        int pad = Math.round(14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Tells observers View.GONE or View.VISIBLE for the bars. */
    static class BarState extends Observable {
        void tell(int visibility) {
            // setChanged must come first, since Observable notifies only after it.
            setChanged();
            notifyObservers(visibility);
        }
    }

    /** The photos in a grid of square cells with thin white gaps, each photo cropped to its cell. */
    class GridCollageView extends View {

        final BarState barState = new BarState();
        /**
         * -1 until a long press picks a cell; then the index of the cell awaiting a replacement.
         */
        int replaceIndex = -1;
        private List<Bitmap> photos = new ArrayList<Bitmap>();
        private boolean barsHidden;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        GridCollageView(Context context) {
            super(context);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Accepting the down event lets the detector see the rest of the gesture.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    barsHidden = !barsHidden;
                    barState.tell(barsHidden ? View.GONE : View.VISIBLE);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press on an empty cell past the loaded photos does nothing.
                    pickReplacement(cellAt(e.getX(), e.getY()));
                }
            });
        }

        void setPhotos(List<Bitmap> newPhotos) {
            for (Bitmap old : photos) {
                // Bitmaps kept in the new list are spared and the rest recycled, as nothing draws
                // them any more; this must run before photos is replaced, while the old list is
                // still reachable.
                if (old != null && !newPhotos.contains(old)) {
                    old.recycle();
                }
            }
            photos = newPhotos;
            // A new list can come with a new grid shape, so the size is measured again.
            requestLayout();
            invalidate();
        }

        private void pickReplacement(int index) {
            if (index < 0 || index >= photos.size() || activity == null) {
                return;
            }
            replaceIndex = index;
            Intent pick = new Intent(activity, SinglePhotoSelectorActivity.class);
            pick.putExtra("function", 2);
            activity.startActivityForResult(pick, REQUEST_REPLACE);
        }

        private int cellAt(float x, float y) {
            // Scales the touch into a cell: in a 300-wide view with 3 columns, x = 150 gives
            // column 1.
            int column = (int) (x * columns / Math.max(1, getWidth()));
            int row = (int) (y * rows / Math.max(1, getHeight()));
            return row * columns + column;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Fits the grid's proportion into the space: 1000 wide with 3 columns and 2 rows wants
            // 666 high; if only 500 is free, width drops to 750 and height comes out 500. A zero
            // height means no limit.
            if (height > 0 && width * rows / columns > height) {
                width = height * columns / rows;
            }
            setMeasuredDimension(width, width * rows / columns);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Screen drawing uses the same layout as Save, only at the view's size.
            render(canvas, getWidth(), getHeight());
        }

        /** Draws the collage at width x height. */
        void render(Canvas canvas, int width, int height) {
            canvas.drawColor(Color.WHITE);
            // The gap is 1 percent of the width, so the saved bitmap keeps the screen's look.
            float gap = width * 0.01f;
            float cellWidth = (width - gap * (columns + 1)) / columns;
            // Example: at 1440 wide the gap is 14.4 and each of 3 cells is (1440 - 57.6) / 3 =
            // 460.8 wide.
            float cellHeight = (height - gap * (rows + 1)) / rows;
            for (int i = 0; i < photos.size(); i++) {
                Bitmap photo = photos.get(i);
                // A missing or already recycled photo leaves its cell white instead of failing the
                // draw.
                if (photo == null || photo.isRecycled()) {
                    continue;
                }
                // Row-major: photo 4 in a 3-column grid sits in column 1 of row 1.
                float left = gap + (i % columns) * (cellWidth + gap);
                float top = gap + (i / columns) * (cellHeight + gap);
                RectF cell = new RectF(left, top, left + cellWidth, top + cellHeight);
                canvas.drawBitmap(photo, centerCrop(photo, cell), cell, paint);
            }
        }

        private Rect centerCrop(Bitmap photo, RectF cell) {
            // Takes the larger scale so the photo covers the cell, then cuts the centred source
            // rectangle: an 800x600 photo into a 400x400 cell gives scale 0.667 and source
            // rectangle (100, 0, 700, 600).
            float scale = Math.max(cell.width() / photo.getWidth(), cell.height() / photo.getHeight());
            int w = Math.round(cell.width() / scale);
            int h = Math.round(cell.height() / scale);
            int x = (photo.getWidth() - w) / 2;
            int y = (photo.getHeight() - h) / 2;
            return new Rect(x, y, x + w, y + h);
        }
    }
}
