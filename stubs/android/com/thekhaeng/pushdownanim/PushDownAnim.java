// Stand-in for the PushDownAnim library, which no registry serves: a view shrinks while pressed and
// grows back on release. Touches still reach the view, so its clicks work as before.
package com.thekhaeng.pushdownanim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim {
    /** The scale mode: the pressed view is drawn at this factor of its size. */
    public static final int MODE_SCALE = 0;

    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;

    @SuppressLint("ClickableViewAccessibility")
    private PushDownAnim(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(scale).scaleY(scale).setDuration(durationPush);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(durationRelease);
                    break;
            }
            return false;
        });
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        return new PushDownAnim(view);
    }

    /** Only MODE_SCALE, the mode the app uses, is supported. */
    public PushDownAnim setScale(int mode, float scale) {
        if (mode != MODE_SCALE) {
            throw new IllegalArgumentException("Only MODE_SCALE is supported");
        }
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long durationPush) {
        this.durationPush = durationPush;
        return this;
    }

    public PushDownAnim setDurationRelease(long durationRelease) {
        this.durationRelease = durationRelease;
        return this;
    }
}
