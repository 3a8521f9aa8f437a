// Stand-in: replaces com.aitangba:swipeback's SwipeBackActivity (no registry serves it here).
package com.aitangba.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe back: a touch that starts at the left edge and moves right asks onSlideBackStart();
 * if allowed, the screen follows the finger, and releasing it past a third of the width calls
 * onSlideBackEnd() and finishes. Released earlier, the screen slides back into place.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_DP = 20;
    private static final int SLOP_DP = 8;

    private boolean fromEdge;
    private boolean sliding;
    private float downX;

    /**
     * Called when a slide from the edge starts; false keeps the screen in place.
     */
    public boolean onSlideBackStart() {
        return true;
    }

    /**
     * Called when a slide completes, before the screen finishes.
     */
    public void onSlideBackEnd() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        View content = findViewById(android.R.id.content);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                fromEdge = downX <= EDGE_DP * density;
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                if (fromEdge && !sliding && dx > SLOP_DP * density) {
                    fromEdge = false;
                    sliding = onSlideBackStart();
                    if (sliding) {
                        // the views below stop following this touch
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (sliding) {
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    content.setTranslationX(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getRawX() - downX > content.getWidth() / 3f) {
                        onSlideBackEnd();
                        finish();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
