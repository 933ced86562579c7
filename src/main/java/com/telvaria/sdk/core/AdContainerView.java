/*
 * LinearLayout base for ad views that reports to at most one Listener: subclasses call notifyReady
 * and notifyEvent, which do nothing while no listener is set. The type passed in is kept for
 * subclasses and is -1 by default.
 */
package com.telvaria.sdk.core;

import android.content.Context;
import android.widget.LinearLayout;

public class AdContainerView extends LinearLayout {
    private Listener listener;
    protected int type;

    public AdContainerView(Context context) {
        this(context, -1);
    }

    public AdContainerView(Context context, int type) {
        super(context);
        this.type = type;
    }

    protected void notifyReady() {
        if (this.listener != null) {
            this.listener.onReady();
        }
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    protected final void notifyEvent(String event, boolean good) {
        if (this.listener != null) {
            this.listener.onEvent(event, good);
        }
    }

    interface Listener {
        void onReady();

        void onEvent(String event, boolean good);
    }
}
