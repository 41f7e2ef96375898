package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.content.res.ColorStateList;

/**
 * Colours and pixel sizes for drawing edges. edgeTouchSlop is in view pixels.
 */
public final class Edge$Appearance {

    public int edgesOutStrokeColor;
    public int edgesOutStrokeWidth;
    public int edgeRoundRectWidth;
    public int edgeRoundRectHeight;
    public int edgeRoundRectRoundRadius;
    public int edgeRoundRectStrokeColor;
    public int edgeRoundRectStrokeWidth;
    public int edgeTouchSlop;
    public int edgeBorderWidth;
    public int edgeRoundRectFillColor;
    public ColorStateList edgeColorStateList;
}
