/*
 * Sits between raw touch events and a GestureDetectorCompat and turns its callbacks into the
 * smaller OnGestureListener contract. onTouch reports up, cancel and outside to the listener
 * first, then feeds the event to the wrapped detector. Scrolls go through a begin step: the first
 * scroll asks onScrollBegin, and later ones pass the down event, the previous event and the
 * current one. mScrollInProgress and mPreviousMotionEvent carry that state between events and are
 * reset at the end of each gesture.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import java.lang.reflect.Field;

/**
 * Wraps GestureDetectorCompat to add a scroll-begin decision, a previous event for each move, and
 * an onUp for up, cancel and outside.
 */
public class EnhancedGestureDetector implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    public final GestureDetectorCompat mGestureDetector;
    /**
     * Receives the down, scroll, up and double-tap callbacks.
     */
    public final OnGestureListener mOnGestureListener;

    /**
     * True once onScrollBegin has accepted the current gesture.
     */
    public boolean mScrollInProgress = false;
    /**
     * Copy of the last event handed on as the previous event. It is owned here, so it is recycled
     * before it is replaced or dropped.
     */
    @Nullable
    public MotionEvent mPreviousMotionEvent;

    public EnhancedGestureDetector(@NonNull Context context, @NonNull OnGestureListener onGestureListener) {
        mGestureDetector = new GestureDetectorCompat(context, this);
        mGestureDetector.setOnDoubleTapListener(this);

        // Sets a field named mTouchSlopSquare on the wrapped detector's class to zero through
        // reflection. If the class has no such field or access is refused, only a warning is
        // logged and the detector keeps its usual behavior.
        try {
            Class<? extends GestureDetectorCompat> gestureDetectorClass = mGestureDetector.getClass();
            Field field = gestureDetectorClass.getDeclaredField("mTouchSlopSquare");
            field.setAccessible(true);
            field.set(mGestureDetector, 0);
        } catch (NoSuchFieldException e) {
            Log.w("EnhancedGestureDetector", "No field found for name mTouchSlopSquare");
        } catch (IllegalAccessException e) {
            Log.w("EnhancedGestureDetector", "Failed to access to field mTouchSlopSquare");
        }

        mOnGestureListener = onGestureListener;
    }

    public void setLongPressEnabled(boolean isLongPressEnabled) {
        mGestureDetector.setIsLongpressEnabled(isLongPressEnabled);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return mOnGestureListener.onDown(motionEvent);
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        // A fling comes with the up event, for which onTouch has already ended the gesture and
        // called the listener's onUp once.
        mScrollInProgress = false;
        if (mPreviousMotionEvent != null) {
            mPreviousMotionEvent.recycle();
            mPreviousMotionEvent = null;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {}

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // The first scroll of a gesture only asks whether to start and stores a copy of the down
        // event; its movement is not passed to onScroll. If the listener refuses, the next scroll
        // asks again.
        if (!mScrollInProgress) {
            mScrollInProgress = mOnGestureListener.onScrollBegin(downEvent);
            mPreviousMotionEvent = MotionEvent.obtain(downEvent);
            return mScrollInProgress;
        } else {
            if (mPreviousMotionEvent == null) {
                throw new IllegalStateException("Scroll touch event has not been started.");
            }
            // Arguments go in the order down event, previous event, current event; the current
            // event is then copied to become the next previous one.
            boolean result = mOnGestureListener.onScroll(downEvent, mPreviousMotionEvent, moveEvent, distanceX, distanceY);
            mPreviousMotionEvent.recycle();
            mPreviousMotionEvent = MotionEvent.obtain(moveEvent);
            return result;
        }
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {}

    /**
     * Single taps, show press and long press are not forwarded to the listener.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return mOnGestureListener.onDoubleTap(motionEvent);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Scroll state is cleared and onUp is called before the wrapped detector handles the same
        // event.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                mScrollInProgress = false;
                if (mPreviousMotionEvent != null) {
                    mPreviousMotionEvent.recycle();
                    mPreviousMotionEvent = null;
                }
                mOnGestureListener.onUp(motionEvent);
                break;
        }
        // The return value comes from the wrapped detector, whatever onUp did.
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Callbacks for the owner. onScroll receives the down, previous and current events plus the
     * wrapped detector's distance values.
     */
    public interface OnGestureListener {
        boolean onScrollBegin(@NonNull MotionEvent event);

        boolean onScroll(@NonNull MotionEvent downEvent, @NonNull MotionEvent moveEvent, @NonNull MotionEvent upEvent, float x, float y);

        void onUp(@NonNull MotionEvent event);

        boolean onDoubleTap(@NonNull MotionEvent e);

        boolean onDown(@NonNull MotionEvent e);
    }
}
