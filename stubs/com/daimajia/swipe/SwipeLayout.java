/*
 * Local stand-in for the SwipeLayout row widget of the daimajia swipe library, written from how
 * this app uses it. The first child is the bottom view (e.g. a delete button), the last child is
 * the surface view on top of it. A leftward horizontal drag opens the row: the bottom view is
 * moved to the right edge, made VISIBLE, and the surface is shifted left by the bottom view's
 * width. A rightward drag or close() hides it again. Taps that are not horizontal drags are
 * left to the children, so click listeners on the surface keep working.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);
        void onOpen(SwipeLayout layout);
        void onStartClose(SwipeLayout layout);
        void onClose(SwipeLayout layout);
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final int mThreshold;
    private boolean mOpen, mDragging;
    private float mDownX, mDownY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed distance, so it also works when the views were never laid out (width 0).
        mThreshold = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeAllSwipeListener() {
        mListeners.clear();
    }

    public void close() {
        boolean wasOpen = mOpen;
        if (wasOpen) for (SwipeListener l : new ArrayList<>(mListeners)) l.onStartClose(this);
        mOpen = false;
        applyState();
        if (wasOpen) notifyEnd();
    }

    private void open() {
        if (mOpen) return;
        for (SwipeListener l : new ArrayList<>(mListeners)) l.onStartOpen(this);
        mOpen = true;
        applyState();
        notifyEnd();
    }

    private void notifyEnd() {
        View surface = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        int left = surface == null ? 0 : Math.round(surface.getLeft() + surface.getTranslationX());
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            l.onUpdate(this, left, 0);
            if (mOpen) l.onOpen(this); else l.onClose(this);
        }
    }

    /** Shows or hides the bottom view and shifts the surface to match the open state. */
    private void applyState() {
        if (getChildCount() < 2) return;
        View bottom = getChildAt(0);
        bottom.setVisibility(mOpen ? VISIBLE : INVISIBLE);
        getChildAt(getChildCount() - 1).setTranslationX(mOpen ? -bottom.getWidth() : 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) return;
        View bottomView = getChildAt(0);
        // Pin the bottom view to the right edge, where the shifted surface uncovers it.
        bottomView.offsetLeftAndRight(getWidth() - getPaddingRight() - bottomView.getRight());
        applyState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true; // keep receiving the gesture even when no child took the down event
    }

    /** Follows a gesture; returns true once it has become a horizontal drag. */
    private boolean track(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging && dx <= -mThreshold) open();
                else if (mDragging && dx >= mThreshold) close();
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }
}
