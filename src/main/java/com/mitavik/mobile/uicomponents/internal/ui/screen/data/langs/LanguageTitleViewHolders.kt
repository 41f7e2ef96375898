package com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The first letter above a group of languages.
 */
internal class LanguageFirstLetterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: LanguageViewHolderItem.FirstLetterItem) {
        (itemView as TextView).text = item.letter
    }
}

/**
 * The title above the recently used languages.
 */
internal class LastUsedTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: LanguageViewHolderItem.LastUsedTitleItem) {
        (itemView as TextView).text = item.title
    }
}

/**
 * The row shown when no language matches the search.
 */
internal class LanguagesNotFoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: LanguageViewHolderItem.LanguagesNotFoundItem) {
        (itemView as TextView).text = item.title
    }
}
