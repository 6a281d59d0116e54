// Stand-in for PlaceHolderView's SwipeDecor: card size, placement, stack scaling and drag messages.
package com.mindorks.placeholderview;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * PlaceHolderView's SwipeDecor also sets margins, rotation angle and animation time; this stub
 * keeps only these fields.
 */
public class SwipeDecor {
    int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT;
    int gravity = Gravity.CENTER, paddingTop, swipeInMsgLayoutId, swipeOutMsgLayoutId;
    float relativeScale;

    public SwipeDecor setViewWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeDecor setViewHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeDecor setViewGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    // Each card below the top one is this much smaller per level.
    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int layoutId) {
        this.swipeInMsgLayoutId = layoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int layoutId) {
        this.swipeOutMsgLayoutId = layoutId;
        return this;
    }
}
