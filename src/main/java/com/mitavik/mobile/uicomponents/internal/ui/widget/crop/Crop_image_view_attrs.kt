/*
 * Builds a CropEdges.Appearance from a styled-attribute TypedArray. It reads the CropImageView
 * attributes for the outside tint and the shadow flag, then fills nested Edge.Appearance and
 * Vertex.Appearance objects with the colours and pixel sizes for edges and vertices.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop

import android.content.res.TypedArray

import com.mitavik.mobile.uicomponents.R

/**
 * Reads every value at once and never recycles typedArray, so the caller must keep it valid until
 * this returns and recycle it afterward.
 */
fun getCropEdgesAppearanceFromAttrs(typedArray: TypedArray): CropEdges.Appearance {
    return CropEdges.Appearance().apply {
        // A missing colour attribute yields 0, which is fully transparent ARGB.
        outsideDrawableTintColor = typedArray.getColor(
            R.styleable.CropImageView_outsideDrawableTintColor, 0
        )
        shouldDrawShadow = typedArray.getBoolean(R.styleable.CropImageView_shouldDrawShadow, false)

        edgeAppearance = Edge.Appearance().apply {
            // getColorStateList returns null when the attribute is unset, so this field and
            // vertexColorStateList below may be null.
            edgeColorStateList = typedArray.getColorStateList(R.styleable.CropImageView_edgeColor)
            // getDimensionPixelSize converts to whole pixels, e.g. 1.5dp at density 2 gives 3, and
            // an absent size stays 0.
            edgeBorderWidth = typedArray.getDimensionPixelSize(R.styleable.CropImageView_edgeBorderWidth, 0)
            edgeTouchSlop = typedArray.getDimensionPixelSize(R.styleable.CropImageView_touchSlop, 0)

            edgeRoundRectFillColor = typedArray.getColor(R.styleable.CropImageView_edgeRoundRectFillColor, 0)
            edgeRoundRectWidth = typedArray.getDimensionPixelSize(R.styleable.CropImageView_edgeRoundRectWidth, 0)
            edgeRoundRectHeight = typedArray.getDimensionPixelSize(R.styleable.CropImageView_edgeRoundRectHeight, 0)
            edgeRoundRectRoundRadius = typedArray.getDimensionPixelSize(R.styleable.CropImageView_edgeRoundRectRoundRadius, 0)

            edgeRoundRectStrokeColor = typedArray.getColor(R.styleable.CropImageView_edgeRoundRectStrokeColor, 0)
            edgeRoundRectStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.CropImageView_edgeRoundRectStrokeWidth, 0)

            edgesOutStrokeColor = typedArray.getColor(R.styleable.CropImageView_edgesOutStrokeColor, 0)
            edgesOutStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.CropImageView_edgesOutStrokeWidth, 0)
        }

        vertexAppearance = Vertex.Appearance().apply {
            vertexColorStateList = typedArray.getColorStateList(R.styleable.CropImageView_vertexColor)
            vertexRadius = typedArray.getDimensionPixelSize(R.styleable.CropImageView_vertexRadius, 0)
            vertexBorderWidth = typedArray.getDimensionPixelSize(R.styleable.CropImageView_vertexBorderWidth, 0)
            vertexBorderColor = typedArray.getColor(R.styleable.CropImageView_vertexBorderColor, 0)
        }
    }
}
