/*
 * Draws a soft drop shadow around a rectangle on a Canvas with eight GradientDrawables: four
 * linear strips along the edges and four radial glows at the corners. The constructor builds them
 * all once, sized from a radius of 10 dp. Each draw call then only repositions them with
 * setBounds, so one instance can be reused every frame. The whole shadow is shifted down by a
 * third of the radius, which makes the bottom strip deeper and darker and the top strip shallower
 * and lighter than the side strips.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

public class ShadowRectDrawer {

    public final GradientDrawable mLinearTopBottomGradientDrawable;
    public final GradientDrawable mLinearBottomTopGradientDrawable;
    public final GradientDrawable mLinearLeftRightGradientDrawable;
    public final GradientDrawable mLinearRightLeftGradientDrawable;
    public final GradientDrawable mRadiantRightBottomGradientDrawable;
    public final GradientDrawable mRadiantRightTopGradientDrawable;
    public final GradientDrawable mRadiantLeftBottomGradientDrawable;
    public final GradientDrawable mRadiantLeftTopGradientDrawable;
    /**
     * Shadow depth in pixels: 10 dp converted with the system display density, so for density 2 it
     * is 20.
     */
    public final int mRadius;
    /**
     * Downward shift of the whole shadow, the integer third of the radius; for a radius of 20 it
     * is 6.
     */
    public final int mDeltaY;

    public ShadowRectDrawer() {
        mRadius = (int) (10f * Resources.getSystem().getDisplayMetrics().density);
        // offset to center corner and edge shadows inside shadow's region
        mDeltaY = mRadius / 3;

        // edges
        {
            // Edge strips fade from semi-transparent black to fully transparent, with the start
            // alpha scaled by how deep each strip reaches. For radius 20 and shift 6 the bottom
            // strip starts at alpha 65, the top at 35 and both sides at 50.
            int[] colors = {
                    getStartShadowColor(mRadius, mDeltaY),
                    0
            };

            mLinearTopBottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            mLinearTopBottomGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            colors = new int[]{
                    getStartShadowColor(mRadius, -mDeltaY),
                    0
            };
            mLinearBottomTopGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            mLinearBottomTopGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            colors = new int[]{
                    getStartShadowColor(mRadius, 0),
                    0
            };
            mLinearLeftRightGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            mLinearLeftRightGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            colors = new int[]{
                    getStartShadowColor(mRadius, 0),
                    0
            };
            mLinearRightLeftGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
            mLinearRightLeftGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }

        // corners
        {
            // Corner glows all start at alpha 50 whatever the shift, and they share this one color
            // array.
            int[] colors = {
                    Color.argb(50, 0, 0, 0),
                    0 // alpha = 0
            };


            mRadiantRightBottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            mRadiantRightBottomGradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            mRadiantRightBottomGradientDrawable.setGradientRadius(mRadius);
            // The center is a fraction of the bounds; it is placed at the corner that touches the
            // rectangle so the glow spreads outward, here the top-left of a square lying below and
            // right of the rectangle.
            mRadiantRightBottomGradientDrawable.setGradientCenter(0, 0);

            mRadiantRightTopGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            mRadiantRightTopGradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            mRadiantRightTopGradientDrawable.setGradientRadius(mRadius);
            mRadiantRightTopGradientDrawable.setGradientCenter(0, 1);

            mRadiantLeftBottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
            mRadiantLeftBottomGradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            mRadiantLeftBottomGradientDrawable.setGradientRadius(mRadius);
            mRadiantLeftBottomGradientDrawable.setGradientCenter(1, 0);

            mRadiantLeftTopGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            mRadiantLeftTopGradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            mRadiantLeftTopGradientDrawable.setGradientRadius(mRadius);
            mRadiantLeftTopGradientDrawable.setGradientCenter(1, 1);
        }
    }

    /**
     * Bounds are derived from the given rectangle on every call, so nothing about the rectangle is
     * kept between calls. With radius 20 and shift 6 the bottom strip spans bottom to bottom+26
     * and the top strip spans top-14 to top. The side strips are 20 wide and run from top+6 to
     * bottom+6.
     */
    public void draw(@NonNull Canvas canvas, int left, int top, int right, int bottom) {
        int radius = mRadius;
        int deltaY = mDeltaY;

        // bottom shadow
        mLinearTopBottomGradientDrawable.setBounds(left, bottom, right, bottom + radius + deltaY);
        mLinearTopBottomGradientDrawable.draw(canvas);

        // top shadow
        mLinearBottomTopGradientDrawable.setBounds(left, top - radius + deltaY, right, top);
        mLinearBottomTopGradientDrawable.draw(canvas);

        // right shadow
        mLinearLeftRightGradientDrawable.setBounds(right, top + deltaY, right + radius, bottom + deltaY);
        mLinearLeftRightGradientDrawable.draw(canvas);

        // left shadow
        mLinearRightLeftGradientDrawable.setBounds(left - radius, top + deltaY, left, bottom + deltaY);
        mLinearRightLeftGradientDrawable.draw(canvas);

        // corners
        // right bottom
        mRadiantRightBottomGradientDrawable.setBounds(right, bottom + deltaY, right + radius, bottom + radius + deltaY);
        // Each corner square is radius by radius and lines up with the shifted strip ends; for
        // example, the right-bottom square spans bottom+6 to bottom+26.
        mRadiantRightBottomGradientDrawable.draw(canvas);

        // right top
        mRadiantRightTopGradientDrawable.setBounds(right, top + deltaY - radius, right + radius, top + deltaY);
        mRadiantRightTopGradientDrawable.draw(canvas);

        // left bottom
        mRadiantLeftBottomGradientDrawable.setBounds(left - radius, bottom + deltaY, left, bottom + radius + deltaY);
        mRadiantLeftBottomGradientDrawable.draw(canvas);

        // left top
        mRadiantLeftTopGradientDrawable.setBounds(left - radius, top + deltaY - radius, left, top + deltaY);
        mRadiantLeftTopGradientDrawable.draw(canvas);
    }

    /**
     * Returns black with alpha 50 scaled by (radius + offset) / radius and truncated to an int.
     * Offset 6 on radius 20 gives 50 * 26 / 20 = 65, offset -6 gives 35, and offset 0 gives
     * exactly 50.
     */
    public static int getStartShadowColor(int radius, int offset) {
        int remains = radius + offset;
        int alpha = (int) ((float) (50 * remains) / radius);
        return Color.argb(alpha, 0, 0, 0);
    }

}
