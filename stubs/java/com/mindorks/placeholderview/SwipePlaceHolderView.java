// Stand-in for PlaceHolderView's SwipePlaceHolderView: a stack of annotated card objects, the top
// card dragged or swiped away to the right (in, like) or left (out).
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.SwipeIn;
import com.mindorks.placeholderview.annotations.SwipeOut;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SwipePlaceHolderView extends FrameLayout {
    private final SwipeViewBuilder builder = new SwipeViewBuilder(this);
    private final List<Object> cards = new ArrayList<>(); // index 0 is the top card
    private final Map<Object, View> views = new IdentityHashMap<>(); // inflated cards, only the shown ones
    private Object lastSwiped;
    private float downX;
    private View message;
    private boolean messageIn;

    public SwipePlaceHolderView(Context context) {
        super(context);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeViewBuilder getBuilder() {
        return builder;
    }

    public void addView(Object resolver) {
        cards.add(resolver);
        refresh();
    }

    public List<Object> getAllResolvers() {
        return new ArrayList<>(cards);
    }

    @Override
    public void removeAllViews() {
        cards.clear();
        views.clear();
        lastSwiped = null;
        super.removeAllViews();
    }

    /**
     * Unlike the library, which animates the card off screen, this drops the top card at once,
     * redraws the stack, and only then runs its SwipeIn or SwipeOut methods.
     */
    public void doSwipe(boolean isSwipeIn) {
        if (cards.isEmpty()) return;
        Object card = cards.remove(0);
        views.remove(card);
        lastSwiped = builder.undoEnabled ? card : null;
        refresh();
        call(card, isSwipeIn ? SwipeIn.class : SwipeOut.class);
    }

    public void undoLastSwipe() {
        if (lastSwiped == null) return;
        cards.add(0, lastSwiped);
        lastSwiped = null;
        refresh();
    }

    // Shows the top displayViewCount cards, the top one drawn last, lower ones scaled down.
    void refresh() {
        showMessage(null, 0);
        super.removeAllViews();
        SwipeDecor d = builder.decor;
        for (int i = Math.min(builder.displayViewCount, cards.size()) - 1; i >= 0; i--) {
            View v = views.computeIfAbsent(cards.get(i), this::inflate);
            LayoutParams lp = new LayoutParams(d.width, d.height, d.gravity);
            lp.topMargin = d.paddingTop;
            float scale = 1 - i * d.relativeScale;
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setTranslationX(0);
            v.setRotation(0);
            super.addView(v, lp);
        }
    }

    private View inflate(Object card) {
        Class<?> type = card.getClass();
        View v = LayoutInflater.from(getContext()).inflate(type.getAnnotation(Layout.class).value(), this, false);
        try {
            for (Field f : type.getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View id =
                        f.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (id != null) access(f).set(card, v.findViewById(id.value()));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        call(card, Resolve.class);
        return v;
    }

    private static void call(Object card, Class<? extends Annotation> annotation) {
        try {
            for (Method m : card.getClass().getDeclaredMethods()) {
                if (m.isAnnotationPresent(annotation)) ((Method) access(m)).invoke(card);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static <A extends AccessibleObject> A access(A member) {
        member.setAccessible(true);
        return member;
    }

    private View top() {
        return cards.isEmpty() ? null : views.get(cards.get(0));
    }

    // Takes over a gesture from the cards once it moves sideways.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View top = top();
        if (top == null) return false;
        float dx = e.getX() - downX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setRotation(dx * 15 / Math.max(1, getWidth()));
                showMessage(top, dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showMessage(top, 0);
                if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    doSwipe(dx > 0);
                } else {
                    top.setTranslationX(0);
                    top.setRotation(0);
                }
                return true;
        }
        return false;
    }

    // Puts the in (right) or out (left) message layout onto the dragged card; dx 0 takes it off.
    private void showMessage(View top, float dx) {
        if (message != null && (dx == 0 || dx > 0 != messageIn)) {
            ((ViewGroup) message.getParent()).removeView(message);
            message = null;
        }
        int layout = dx > 0 ? builder.decor.swipeInMsgLayoutId : builder.decor.swipeOutMsgLayoutId;
        if (message == null && dx != 0 && layout != 0 && top instanceof ViewGroup) {
            messageIn = dx > 0;
            message = LayoutInflater.from(getContext()).inflate(layout, (ViewGroup) top, false);
            ((ViewGroup) top).addView(message);
        }
    }
}
