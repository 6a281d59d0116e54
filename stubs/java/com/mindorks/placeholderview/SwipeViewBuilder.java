// Stand-in for PlaceHolderView's SwipeViewBuilder: settings of a SwipePlaceHolderView, applied at once.
package com.mindorks.placeholderview;

/**
 * The library's builder has more settings, such as swipe distance factors; here undo takes no
 * redraw, while the other two setters redraw at once.
 */
public class SwipeViewBuilder {
    private final SwipePlaceHolderView view;
    int displayViewCount = 20;
    boolean undoEnabled;
    SwipeDecor decor = new SwipeDecor();

    SwipeViewBuilder(SwipePlaceHolderView view) {
        this.view = view;
    }

    public SwipeViewBuilder setDisplayViewCount(int count) {
        displayViewCount = count;
        view.refresh();
        return this;
    }

    public SwipeViewBuilder setIsUndoEnabled(boolean enabled) {
        undoEnabled = enabled;
        return this;
    }

    public SwipeViewBuilder setSwipeDecor(SwipeDecor decor) {
        this.decor = decor;
        view.refresh();
        return this;
    }
}
