/*
 * Moves the whole crop polygon when a scroll starts inside it, shrinking the offset so that no
 * vertex leaves the image rectangle. scroll picks the offset for each axis, getMinDiff clamps it
 * vertex by vertex, and CropEdges.translate applies it. down and up hold no state.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.util.SizeF;

import androidx.annotation.NonNull;

import java.util.List;

public class AreaDraggable implements Draggable {
    @NonNull
    public final CropEdges cropEdges;
    public final int touchSlop;

    public AreaDraggable(@NonNull final CropEdges cropEdges, final int touchSlop) {
        this.cropEdges = cropEdges;
        this.touchSlop = touchSlop;
    }


    @Override
    public boolean scroll(final float downX, final float downY, final float distanceX, final float distanceY) {
        float totalDistanceX = 0;
        float totalDistanceY = 0;
        // Only a press inside the slop-expanded image bounds and inside the polygon itself moves
        // the area. Otherwise both totals stay zero, nothing is translated and false is returned.
        if (cropEdges.contains(downX, downY, touchSlop) && cropEdges.inside(downX, downY)) {
            totalDistanceX = distanceX;
            totalDistanceY = distanceY;
            final List<Vertex> vertices = cropEdges.getVertices();
            final SizeF imageSize = cropEdges.getSize();
            for (final Vertex vertex : vertices) {
                totalDistanceX = getMinDiff(vertex.x(), distanceX, totalDistanceX, imageSize.getWidth());
                totalDistanceY = getMinDiff(vertex.y(), distanceY, totalDistanceY, imageSize.getHeight());
            }
        }
        if (Math.abs(totalDistanceX) > 0 || Math.abs(totalDistanceY) > 0) {
            cropEdges.translate(totalDistanceX, totalDistanceY);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clamps diff so that start + diff stays within [0, boundValue], then keeps whichever of that
     * and minDiff has the smaller magnitude, with ties keeping minDiff. For example, start 5 with
     * diff -10 gives -5, so the polygon stops with that vertex at 0.
     */
    public static float getMinDiff(final float start, final float diff, final float minDiff, final float boundValue) {
        float newMinDiff = diff;
        final float end = start + diff;
        if (end < 0) {
            newMinDiff = -start;
        } else if (end > boundValue) {
            newMinDiff = boundValue - start;
        }
        return Math.abs(minDiff) > Math.abs(newMinDiff) ? newMinDiff : minDiff;
    }

    @Override
    public void down() {
        // do nothing
    }

    @Override
    public void up() {
        // do nothing
    }
}
