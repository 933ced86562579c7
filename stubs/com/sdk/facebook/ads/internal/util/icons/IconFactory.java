/* Stand-in for the ad SDK's internal icon factory (the SDK is an outside service, not served here):
 * each icon is a plain grey shape drawn on a 48x48 bitmap, so it shows on the white cards that use
 * it as it is, and views can tint it. */
package com.sdk.facebook.ads.internal.util.icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws the ad views' icons once and keeps them.
 */
public final class IconFactory {

    private static final int SIZE = 48;
    private static final Map<IconType, Bitmap> cache = new EnumMap<>(IconType.class);

    private IconFactory() {
    }

    /** The icon's bitmap, or null for a null type. */
    public static synchronized Bitmap getBitmap(IconType type) {
        if (type == null) {
            return null;
        }
        Bitmap bitmap = cache.get(type);
        if (bitmap == null) {
            bitmap = draw(type);
            cache.put(type, bitmap);
        }
        return bitmap;
    }

    private static Bitmap draw(IconType type) {
        final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff606770);
        paint.setStrokeWidth(5);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        final Path path = new Path();
        switch (type) {
            case CROSS:
                canvas.drawLine(10, 10, 38, 38, paint);
                canvas.drawLine(38, 10, 10, 38, paint);
                break;
            case CHECKMARK:
                path.moveTo(8, 26);
                path.lineTo(20, 37);
                path.lineTo(40, 12);
                canvas.drawPath(path, paint);
                break;
            case BACK_ARROW:
                canvas.drawLine(10, 24, 38, 24, paint);
                canvas.drawLine(10, 24, 22, 12, paint);
                canvas.drawLine(10, 24, 22, 36, paint);
                break;
            case SETTINGS:
                canvas.drawCircle(24, 24, 16, paint);
                canvas.drawCircle(24, 24, 6, paint);
                break;
            case HIDE_AD:
                canvas.drawOval(new RectF(6, 14, 42, 34), paint);
                canvas.drawLine(8, 40, 40, 8, paint);
                break;
            case REPORT_AD:
                canvas.drawLine(12, 6, 12, 42, paint);
                path.moveTo(12, 8);
                path.lineTo(38, 14);
                path.lineTo(12, 24);
                canvas.drawPath(path, paint);
                break;
            case AD_CHOICES_ICON:
                path.moveTo(12, 8);
                path.lineTo(38, 24);
                path.lineTo(12, 40);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case RATINGS:
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < 5; i++) {
                    final double a = Math.PI / 2 + i * 4 * Math.PI / 5;
                    final float x = (float) (24 - 20 * Math.cos(a));
                    final float y = (float) (26 - 20 * Math.sin(a));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                path.setFillType(Path.FillType.WINDING);
                canvas.drawPath(path, paint);
                break;
            case GOOGLE:
                canvas.drawArc(new RectF(8, 8, 40, 40), 30, 300, false, paint);
                canvas.drawLine(24, 24, 40, 24, paint);
                break;
            case GLOBE:
                canvas.drawCircle(24, 24, 18, paint);
                canvas.drawOval(new RectF(16, 6, 32, 42), paint);
                canvas.drawLine(6, 24, 42, 24, paint);
                break;
            case INFO_ICON:
                canvas.drawCircle(24, 24, 18, paint);
                canvas.drawLine(24, 22, 24, 34, paint);
                canvas.drawPoint(24, 14, paint);
                break;
            default:
                break;
        }
        return bitmap;
    }
}
