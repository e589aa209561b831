package cn.galrivo.wildflower.util;

import android.content.Context;
import android.os.Handler;

/**
 * Tells a listener when the unlock screen is shown: start reports it visible once the current
 * message (the screen's resume) has finished, stop reports it hidden.
 */
public class UnlockManager {
    private final Handler handler;
    private VisibilityListener listener;

    public UnlockManager(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void start(final VisibilityListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVisible();
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onHidden();
            listener = null;
        }
    }
}
