/*
 * Turns a finger lift on a view into an onClicked call on adLoader's listener, and returns false
 * so the view still handles the touch.
 */
package com.sdk.banner;

import android.view.MotionEvent;
import android.view.View;

/**
 * 广告触摸事件监听器
 */
class AdLoaderTouchListener implements View.OnTouchListener {

    AdLoader adLoader;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP && this.adLoader.listener != null){
            this.adLoader.listener.onClicked(adLoader);
        }
        return false;
    }

}
