/* Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif; its native decoder
 * cannot load here): a plain ImageView, so a GIF resource shows as a still image. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that layouts can name as GifImageView. */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
