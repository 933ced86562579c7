/*
 * Draws a square circular progress indicator: a light-grey full ring, a theme-coloured arc over it
 * whose sweep is progress out of maxProgress, the percentage in the centre, and up to two optional
 * hint lines above and below it. The two progress setters store the value and request a redraw,
 * while maxProgress and the hints are only read at the next draw.
 */
package com.daldania.beautyselfie.tool.activity.theme.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.daldania.beautyselfie.tool.R;

public class CircleProgressView extends View {

    private final Context context;

    private final RectF arcBounds;
    private final Paint paint;
    /**
     * Ring thickness in pixels; half of it (4) insets the arc bounds so the stroke is not clipped
     * at the edges.
     */
    private final int strokeWidth = 8;
    private final int textStrokeWidth = 2;

    private int maxProgress = 100;
    private int progress = 0;
    private String txtHint1;
    private String txtHint2;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        arcBounds = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing square's side is the smaller of the view's width and height, anchored
        // top-left; a 200x300 view gives 200.
        int hh = getWidth();
        int ww = getHeight();
        final int width, height;
        if(hh == ww){
            width = hh;
            height = ww;
        }else{
            int size = Math.min(hh, ww);
            width = height = size;
        }
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.app_theme_color));
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // For side 200 the arc box runs from 4 to 196 on both axes, keeping the 8-pixel stroke
        // inside the square.
        arcBounds.left = strokeWidth / 2;
        arcBounds.top = strokeWidth / 2;
        arcBounds.right = width - strokeWidth / 2;
        arcBounds.bottom = height - strokeWidth / 2;

        paint.setColor(Color.parseColor("#ffdcdcdc"));
        canvas.drawArc(arcBounds, -90,360, false, paint);
        paint.setColor(getResources().getColor(R.color.app_theme_color));
        // Sweep starts at the top (-90) and covers 360 times the progress fraction, e.g. 45 of 100
        // gives 162 degrees; the float casts keep the fraction from truncating to zero.
        canvas.drawArc(arcBounds, -90, 360 * ((float)progress / (float)maxProgress), false, paint);

        paint.setStrokeWidth(textStrokeWidth);
        String strPercent = progress + "%";
        // Percentage text is a quarter of the side (50 for 200), centred by its measured width,
        // baseline at side/2 plus half the size (125).
        int txtSize = height / 4;
        paint.setTextSize(txtSize);
        int szPercent = (int)(paint.measureText(strPercent, 0, strPercent.length()));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.app_theme_color));
        canvas.drawText(strPercent, width/2 - szPercent/2, height/2 + txtSize/2, paint);
        if(!TextUtils.isEmpty(txtHint1)){
            paint.setStrokeWidth(textStrokeWidth);
            String strHint1 = txtHint1;
            // Hint text is an eighth of the side; the first hint's baseline is side/4 plus half
            // the size, 62 for side 200.
            txtSize = height / 8;
            paint.setTextSize(txtSize);
            paint.setColor(getResources().getColor(R.color.app_theme_color));
            szPercent = (int)(paint.measureText(strHint1, 0, strHint1.length()));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(strHint1, width/2 - szPercent/2, height/4 + txtSize/2, paint);
        }
        if(!TextUtils.isEmpty(txtHint2)){
            paint.setStrokeWidth(textStrokeWidth);
            String strHint1 = txtHint2;
            txtSize = height / 8;
            paint.setTextSize(txtSize);
            szPercent = (int)(paint.measureText(strHint1, 0, strHint1.length()));
            paint.setStyle(Paint.Style.FILL);
            // Second hint's baseline is three quarters down plus half the size, 162 for side 200,
            // in the colour left from the first text.
            canvas.drawText(strHint1, width/2 - szPercent/2, (height * 3)/4 + txtSize/2, paint);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(final int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw, so unlike setProgress this may be called off the UI
        // thread.
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return txtHint1;
    }

    public void setmTxtHint1(String mTxtHint1) {
        // Does not redraw; the new hint appears at the next draw.
        this.txtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return txtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.txtHint2 = mTxtHint2;
    }
}
