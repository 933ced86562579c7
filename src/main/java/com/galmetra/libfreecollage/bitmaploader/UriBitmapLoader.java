/*
 * Decodes a batch of images from content URIs on a background thread, rotating each by its stored
 * orientation, and reports the result through LoadCallback. load builds a loader and starts it.
 * start2 walks the URIs in order, keeps each non-null, unrecycled bitmap that decodeUri returns,
 * and posts the list to the handler. onStart and onError run on the worker thread itself.
 */
package com.galmetra.libfreecollage.bitmaploader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.photoart.lib.bitmap.BitmapUtil;

public class UriBitmapLoader {

    public static interface LoadCallback {
        void onStart();
        void onLoaded(List<Bitmap> bitmaps);
        void onError();
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the loader, which
     * must have a Looper; onLoaded runs on that thread.
     */
    private final Handler handler = new Handler();
    private LoadCallback listener;
    private Context context;
    private List<Uri> uris;
    private int sampleSize;

    public static void load(Context context, List<Uri> uris, int sampleSize, LoadCallback callback){
        UriBitmapLoader loader = new UriBitmapLoader(context,uris,sampleSize);
        loader.setListener(callback);
        loader.start2();
    }

    public UriBitmapLoader(Context context,List<Uri> uris,int sampleSize){
        this.context = context;
        this.uris = uris;
        this.sampleSize = sampleSize;
    }

    public void setListener(LoadCallback listener){
        this.listener = listener;
    }

    public void start2(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(listener!=null)
                    listener.onStart();
                    final List<Bitmap> loaded = new ArrayList<Bitmap>();
                    // URIs that yield no bitmap are skipped, so the delivered list can be shorter
                    // than uris or empty.
                    for(Uri uri : uris){
                        Bitmap bitmap = decodeUri(uri);
                        if(bitmap!=null && !bitmap.isRecycled()){
                            loaded.add(bitmap);
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener!=null)
                            listener.onLoaded(loaded);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including a non-numeric orientation, abandons the whole
                    // batch: onLoaded is not called and bitmaps already decoded are not delivered.
                    if(listener!=null)
                        listener.onError();
                }
            }
        }).start();
    }

    private Bitmap decodeUri(Uri selectedImage) {

        Cursor cursor = context.getContentResolver().query(
                selectedImage,
                null,
                null,
                null,
                null);

        // A null cursor, or one with no rows, yields null for this URI.
        if(cursor!=null){

            if (cursor.moveToFirst()) {

                final String filePath;
                final String orientation;
                // Closed even when a column is missing and its read throws.
                try {
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                } finally {
                    cursor.close();
                }
                // A null path falls through to return null; the cursor was already closed above in
                // either case.
                if(filePath!=null){

                    Bitmap photoBitmap = BitmapUtil.decodeSampledFromFile(filePath, sampleSize);
                    int rotate = 0;
                    if (orientation != null && !"".equals(orientation)) {
                        // Throws NumberFormatException for non-numeric text, which ends the whole
                        // batch in start2's catch.
                        rotate = Integer.parseInt(orientation);
                    }

                    if (rotate != 0 && photoBitmap != null) {
                        final Matrix matrix = new Matrix();
                        // pivotX and pivotY hold the full width and height, the source rectangle
                        // passed to createBitmap. With rotate 90, a 400x300 bitmap comes back as
                        // 300x400.
                        int pivotX = photoBitmap.getWidth();
                        int pivotY = photoBitmap.getHeight();
                        matrix.setRotate(rotate);

                        Bitmap rotateBitmap = Bitmap.createBitmap(photoBitmap, 0,
                                0, pivotX, pivotY, matrix, true);
                        // The source is recycled only when createBitmap returned a different
                        // object, so the bitmap returned is never a recycled one.
                        if (photoBitmap != rotateBitmap && photoBitmap != null && !photoBitmap.isRecycled()) {
                            photoBitmap.recycle();
                        }
                        photoBitmap = rotateBitmap;
                    }

                    return photoBitmap;

                }
            }else{
                cursor.close();
            }
        }
        return null;
    }
}
