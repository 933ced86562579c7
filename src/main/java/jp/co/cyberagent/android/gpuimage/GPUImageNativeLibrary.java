/*
 * Keeps one context in a static field; getContext() returns null until initGpuNativeLibrary() has
 * run.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

/**
 * The GPU image library's entry point: records the application context the filters use.
 */
public class GPUImageNativeLibrary {

    private static Context context;

    public static void initGpuNativeLibrary(Context ctx) {
        // Only the application context is stored, not the context passed in.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
