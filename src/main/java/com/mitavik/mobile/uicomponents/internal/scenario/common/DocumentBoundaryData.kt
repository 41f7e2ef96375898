/*
 * Pairs document boundary points with the size of the image they refer to, and compares by value,
 * so two instances are equal when both their boundary lists and their sizes are equal.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.common

import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutableSize

/**
 * Document boundary points together with the size of the image they belong to.
 */
internal class DocumentBoundaryData(
        val documentBoundary: List<ImmutablePoint>,
        val size: ImmutableSize
) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false
        other as DocumentBoundaryData
        if (documentBoundary != other.documentBoundary)
            return false
        if (size != other.size)
            return false
        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal instances share a hash code.
     */
    override fun hashCode(): Int {
        var result = documentBoundary.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

}
