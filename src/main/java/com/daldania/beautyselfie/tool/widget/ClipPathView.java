/*
 * The photo is drawn through a fit-centre matrix built from the current view size, and touches
 * build a Path in view coordinates. getClipBitmap inverts that same matrix to carry the outline
 * into photo pixels, so the cut matches what was traced on screen. A new photo or a new
 * finger-down discards the old outline.
 */
package com.daldania.beautyselfie.tool.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted in the view; the user draws a closed outline over it with a finger, and
 * getClipBitmap returns the part of the photo inside that outline (transparent outside), cropped
 * to the outline's bounds.
 */
public class ClipPathView extends View {

    private Bitmap bitmap;
    /** The outline in view coordinates. */
    private final Path path = new Path();
    /**
     * False while a stroke is in progress, so getClipBitmap returns the whole photo until the
     * outline is closed.
     */
    private boolean hasPath;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ClipPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.WHITE);
        // The dark shadow keeps the white line visible over light parts of the photo.
        linePaint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // An outline traced over the previous photo would not match the new one.
        path.reset();
        hasPath = false;
        invalidate();
    }

    /** Maps the bitmap into the view, fitted and centred. */
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix();
        // Example: a 2000x1000 photo in a 1000x1000 view scales by 0.5 and moves down 250, so
        // photo point (1000, 500) shows at view point (500, 500).
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, bitmapToView(), bitmapPaint);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a photo, touches are left to other views.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                hasPath = false;
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                // Closing joins the last point back to the first, so a stroke that did not end
                // where it started still encloses an area.
                path.close();
                hasPath = true;
                break;
            default:
                break;
        }
        invalidate();
        // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
        return true;
    }

    /**
     * The photo cut to the drawn outline, sized to the outline's bounds inside the photo; the
     * whole photo when no outline was drawn; null without a photo or when the outline misses it.
     */
    public Bitmap getClipBitmap() {
        if (bitmap == null) {
            return null;
        }
        if (!hasPath) {
            // The same bitmap instance is returned, not a copy.
            return bitmap;
        }
        Matrix toBitmap = new Matrix();
        // Inverting the display matrix maps view points back to photo pixels; in the example above
        // view point (500, 500) becomes (1000, 500).
        bitmapToView().invert(toBitmap);
        Path clip = new Path(path);
        clip.transform(toBitmap);
        RectF bounds = new RectF();
        clip.computeBounds(bounds, true);
        // Clamps the bounds to the photo, so an outline reaching past an edge yields only the part
        // over the photo.
        if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        // Rounding can give zero for a very thin outline, and a bitmap needs at least one pixel
        // each way.
        int width = Math.max(1, Math.round(bounds.width()));
        int height = Math.max(1, Math.round(bounds.height()));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the photo so the bounds' top-left corner lands at the result's origin before
        // clipping and drawing.
        canvas.translate(-bounds.left, -bounds.top);
        canvas.clipPath(clip);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        return result;
    }
}
