package com.mitavik.mobile.uicomponents.internal.ui.widget

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator without the cross-fade of changed rows, so a row that only changes its content
 * does not flicker.
 */
internal class NoFadeItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true
}
