/*
 * Turns touch gestures into edits of a four-sided crop outline drawn over an image. Touch events
 * pass through an EnhancedGestureDetector into onDown, onScroll, onUp and onDoubleTap. onDown maps
 * the touch into image coordinates and picks a Draggable for a vertex, an edge or the whole area.
 * onScroll feeds that draggable mapped positions and deltas, and onUp releases it and reports the
 * new corner points to the listener. The draggable and touchPointRect are shared between these
 * callbacks and onDraw, which on Android Q and later publishes the rect as a system gesture
 * exclusion area while a drag runs.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.mitavik.mobile.uicomponents.R;
import com.mitavik.mobile.uicomponents.internal.utils.SdkVersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View with crop edges drawing and edges moving support.
 */
public class CropImageView extends CropEdgesView implements EnhancedGestureDetector.OnGestureListener {

    /**
     * Scratch matrix that each mapping call overwrites with the inverse of the current transform
     * matrix; its contents are not meant to stay valid between calls.
     */
    public final Matrix invertMatrix;
    /**
     * Smallest spacing between vertices, 56dp expressed in view pixels; onDown converts it to
     * image units before passing it to draggables.
     */
    public final float minimalDistanceBetweenVertices;
    /**
     * Height in view pixels (192dp) of the band around the touch that is excluded from system
     * gestures during a drag.
     */
    public final int maxGestureExclusionRectHeight;
    public final CropEdges.Appearance appearance;

    /**
     * Stays null in layout edit mode, in which case onTouchEvent falls back to the default view
     * handling.
     */
    @Nullable
    public EnhancedGestureDetector gestureDetector;

    public boolean isDragEnabled = true;
    public boolean isAreaDragEnabled = false;

    @Nullable
    public OnCropEdgesChangeListener onCropEdgesChangeListener;

    /**
     * The handle grabbed by the current gesture: set in onDown, used by onScroll and cleared in
     * onUp. A non-null value marks a drag in progress.
     */
    @Nullable
    public Draggable draggable;
    @Nullable
    public VertexDraggablePreview vertexDraggablePreview;

    /**
     * Full-width band around the touch while dragging on Android Q and later; onDraw publishes it,
     * and it is set back to null on up.
     */
    @Nullable
    public Rect touchPointRect = null;
    /**
     * Reused by every onDraw call; it holds either nothing or the single touchPointRect.
     */
    public final ArrayList<Rect> gestureExclusionRects = new ArrayList<>();

    public CropImageView(@NonNull Context context) {
        this(context, null);
    }

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.CropImageViewStyle);
    }

    public CropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        invertMatrix = new Matrix();
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, defStyleAttr, defStyleRes);
        try {
            // Edge and vertex styling read from the styled attributes, shared by every CropEdges
            // built in setEdges.
            appearance = Crop_image_view_attrsKt.getCropEdgesAppearanceFromAttrs(a);
            minimalDistanceBetweenVertices = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56, displayMetrics);
            maxGestureExclusionRectHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 192, displayMetrics);
        } finally {
            a.recycle();
        }

        if(!isInEditMode()) {
            gestureDetector = new EnhancedGestureDetector(context, this);
            // With long press on, GestureDetector stops reporting scrolls after a touch is held
            // still, which would freeze a slow drag.
            gestureDetector.setLongPressEnabled(false);
        }
    }

    /**
     * Sets the {@link OnCropEdgesChangeListener} that should be called when crop edges changes.
     *
     * @param onCropEdgesChangeListener the listener to set. {@code null} to unset
     */
    public void setOnCropEdgesChangeListener(@Nullable OnCropEdgesChangeListener onCropEdgesChangeListener) {
        this.onCropEdgesChangeListener = onCropEdgesChangeListener;
    }

    /**
     * Sets picture size and crop edges to draw. If result event is <code>null</code> then edges
     * won't be drew.
     *
     * @param pictureSize Size of the displayed picture
     * @param points      Corner points of the crop edges
     */
    public void setEdges(@Nullable Size pictureSize, @Nullable Point[] points) {
        // Edges are built only when both the size and the points are given; if either is null the
        // edges are cleared and nothing is drawn.
        if (pictureSize != null && points != null) {
            setCropEdges(new CropEdges(
                points,
                new SizeF(pictureSize.getWidth(), pictureSize.getHeight()),
                appearance));
        } else {
            setCropEdges(null);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setVertexDraggablePreview(@Nullable VertexDraggablePreview vertexDraggablePreview) {
        this.vertexDraggablePreview = vertexDraggablePreview;
    }

    public void setAreaDragEnabled(boolean areaDragEnabled) {
        isAreaDragEnabled = areaDragEnabled;
    }

    public boolean isAreaDragEnabled() {
        return isAreaDragEnabled;
    }

    /**
     * Sets is drag operation enabled.
     *
     * @param dragEnabled is drag operation enabled
     */
    public void setDragEnabled(boolean dragEnabled) {
        isDragEnabled = dragEnabled;
    }

    /**
     * Is drag operation enabled.
     *
     * @return is drag operation enabled
     */
    public boolean isDragEnabled() {
        return isDragEnabled;
    }

    /**
     * Converts a length in view pixels to image units by passing the vector (d, d) through the
     * inverse transform and keeping its x part. mapVectors ignores translation, so only scale
     * matters. Example: with the image shown at scale 2, a distance of 56 gives 28.
     */
    public final float mapDistanceToImageDistance(float distance) {
        float[] src = {distance, distance};
        float[] dst = new float[2];
        Matrix imageMatrix = getTransformMatrix();
        imageMatrix.invert(invertMatrix);
        invertMatrix.mapVectors(dst, src);
        return dst[0];
    }

    /**
     * Touch slop from the appearance, converted to image units and rounded, so the hit tests in
     * onDown compare values in the same units.
     */
    private int getImageTouchSlop() {
        return Math.round(mapDistanceToImageDistance(appearance.edgeAppearance.edgeTouchSlop));
    }

    @Override
    public void onUp(@NonNull MotionEvent e) {
        // Only a gesture that started a drag ends one.
        if (draggable != null) {
            if (SdkVersionUtils.hasAndroidQ()) {
                // The exclusion band is dropped before the redraw below, so the next onDraw clears
                // the system gesture exclusion.
                touchPointRect = null;
            }
            draggable.up();
            draggable = null;

            ViewCompat.postInvalidateOnAnimation(this);
            CropEdges cropEdges = getCropEdges();
            // The listener is told about a change only when a drag ends, not on each move.
            if (cropEdges != null && onCropEdgesChangeListener != null) {
                onCropEdgesChangeListener.onCropEdgesChanged(cropEdges.getPoints());
            }
        }
    }

    @Override
    public boolean onScrollBegin(@NonNull MotionEvent e) {
        // A scroll is accepted only when onDown picked a handle; if this returns false,
        // EnhancedGestureDetector asks again on the next move.
        return draggable != null;
    }

    @Override
    public boolean onScroll(@NonNull MotionEvent e, @NonNull MotionEvent downEvent, @NonNull MotionEvent motionEvent, float distanceX, float distanceY) {
        if (draggable != null) {
            // Map the current touch point into image coordinates
            float[] touchPoints = {motionEvent.getX(), motionEvent.getY()};
            float[] dst = new float[2];
            getTransformMatrix().invert(invertMatrix);
            invertMatrix.mapPoints(dst, touchPoints);
            // Here downEvent receives the previous event from EnhancedGestureDetector, so the
            // deltas are per step, converted to image units. Example: a move from x 100 to x 110
            // at scale 2 gives a delta of 5.
            if (draggable.scroll(dst[0], dst[1],
                mapDistanceToImageDistance(motionEvent.getX() - downEvent.getX()),
                mapDistanceToImageDistance(motionEvent.getY() - downEvent.getY()))) {

                ViewCompat.postInvalidateOnAnimation(this);
                // Only a move the draggable accepts triggers a redraw and consumes the event.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent e) {
        CropEdges cropEdges = getCropEdges();
        if (cropEdges != null) {
            float[] clickPoints = {e.getX(), e.getY()};
            float[] dst = new float[2];
            getTransformMatrix().invert(invertMatrix);
            invertMatrix.mapPoints(dst, clickPoints);
            int touchSlop = getImageTouchSlop();

            //noinspection UnnecessaryLocalVariable
            float clickX = dst[0], clickY = dst[1];
            // A touch outside the outline plus slop starts no drag at all.
            if (cropEdges.contains(clickX, clickY, touchSlop)) {
                ClosestVertex closestVertex = cropEdges.findClosestVertex(clickX, clickY, touchSlop);
                ClosestEdge closestEdge = cropEdges.findClosestEdge(clickX, clickY, touchSlop);
                boolean isTouchInside = cropEdges.inside(clickX, clickY);
                // The minimum spacing, converted from view pixels to image units for the
                // draggables.
                float minimalDistanceBetweenVertices = mapDistanceToImageDistance(this.minimalDistanceBetweenVertices);

                // If only a vertex or only an edge is within slop, it wins outright. If both are,
                // the vertex wins when it is no farther than the edge or when the touch lies
                // inside the outline; otherwise the edge wins. Example: vertex at 6, edge at 4 and
                // a touch outside picks the edge, while the same distances with a touch inside
                // pick the vertex. Area drag needs nothing nearby, an inside touch and
                // isAreaDragEnabled.
                if (closestVertex != null && closestEdge == null) {
                    VertexDraggable vertexDraggable =
                        new VertexDraggable(cropEdges, closestVertex.vertex, touchSlop, minimalDistanceBetweenVertices);
                    vertexDraggable.setPreview(vertexDraggablePreview);
                    draggable = vertexDraggable;
                } else if (closestVertex == null && closestEdge != null) {
                    draggable = new PerspectiveEdgeDraggable(cropEdges, closestEdge.edge, touchSlop, minimalDistanceBetweenVertices);
                } else if (closestVertex != null && closestEdge != null) {
                    if (closestVertex.distance <= closestEdge.distance || isTouchInside) {
                        VertexDraggable vertexDraggable =
                            new VertexDraggable(cropEdges, closestVertex.vertex, touchSlop, minimalDistanceBetweenVertices);
                        vertexDraggable.setPreview(vertexDraggablePreview);
                        draggable = vertexDraggable;
                    } else {
                        draggable = new PerspectiveEdgeDraggable(cropEdges, closestEdge.edge, touchSlop, minimalDistanceBetweenVertices);
                    }
                } else if (isTouchInside && isAreaDragEnabled) {
                    draggable = new AreaDraggable(cropEdges, touchSlop);
                }
            }
        }

        // A chosen handle is pressed and redrawn; without one, onDown returns false and later
        // moves do not become drags.
        if (draggable != null) {
            if (SdkVersionUtils.hasAndroidQ()) {
                // Band of maxGestureExclusionRectHeight centred on the touch y across the full
                // width. Example: 192dp at density 2 is 384px, so a touch at y 500 gives a top of
                // 308 and a bottom of 692.
                int halfHeight = maxGestureExclusionRectHeight / 2;
                float touchY = e.getY();
                touchPointRect = new Rect(0, (int) (touchY - halfHeight), getWidth(), (int) (e.getY() + halfHeight));
            }
            draggable.down();
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(@NonNull MotionEvent e) {
        CropEdges cropEdges = getCropEdges();
        if (cropEdges != null) {
            // Resets the outline to the image corners and notifies the listener even if nothing
            // moved; the double tap is always consumed.
            cropEdges.setFullImageVertices();
            ViewCompat.postInvalidateOnAnimation(this);
            if (onCropEdgesChangeListener != null) {
                onCropEdgesChangeListener.onCropEdgesChanged(cropEdges.getPoints());
            }
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off, returning false lets touches pass on to parent views.
        if (!isDragEnabled) {
            return false;
        }

        if (gestureDetector != null) {
            // Every event goes through the detector and is consumed, whatever the detector
            // returns.
            gestureDetector.onTouch(this, event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The exclusion list is rebuilt on each frame from touchPointRect, so clearing that field
        // and redrawing removes the exclusion.
        if (SdkVersionUtils.hasAndroidQ()) {
            gestureExclusionRects.clear();
            if (touchPointRect != null) {
                gestureExclusionRects.add(touchPointRect);
            }
            setSystemGestureExclusionRects(gestureExclusionRects);
        }
        super.onDraw(canvas);
    }

    /**
     * Listener to be invoked when {@link CropEdges} change.
     */
    public interface OnCropEdgesChangeListener {

        /**
         * Called when {@link CropEdges} change.
         *
         * @param points corner points of the crop edges
         */
        void onCropEdgesChanged(@NonNull List<Point> points);
    }
}
