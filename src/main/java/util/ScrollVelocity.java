package util;

import android.widget.OverScroller;

/**
 * 滚动的当前速度。
 */
public class ScrollVelocity {
    public static float get(OverScroller scroller) {
        return scroller.getCurrVelocity();
    }
}
