/*
 * Compares an old and a new item list for DiffUtil when the adapter swaps its rows.
 * areItemsTheSame decides identity: the title and not-found rows match any row of their own kind,
 * letter headers match by letter, and language rows match by language alone. areContentsTheSame
 * repeats those checks and, for language rows, also compares the checked, enabled and locked
 * flags.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs

import androidx.recyclerview.widget.DiffUtil
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguageViewHolderItem.FirstLetterItem
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguageViewHolderItem.LanguageItem
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguageViewHolderItem.LanguagesNotFoundItem
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguageViewHolderItem.LastUsedTitleItem

internal class LanguagesCallback(
    private val oldItems: List<LanguageViewHolderItem>,
    private val newItems: List<LanguageViewHolderItem>
) : DiffUtil.Callback() {

    /**
     * Example: the same language going from unchecked to checked passes areItemsTheSame but fails
     * here, so DiffUtil reports a change at that position instead of a removal and an insertion.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return when (oldItem) {
            is LastUsedTitleItem -> newItem is LastUsedTitleItem
            is FirstLetterItem -> newItem is FirstLetterItem && oldItem.letter == newItem.letter
            is LanguagesNotFoundItem -> newItem is LanguagesNotFoundItem
            is LanguageItem -> newItem is LanguageItem && oldItem.language == newItem.language
                    && oldItem.isChecked == newItem.isChecked && oldItem.isEnabled == newItem.isEnabled
                    && oldItem.isLocked == newItem.isLocked
        }
    }

    /**
     * DiffUtil calls areContentsTheSame only for pairs that pass here, so a language row keeps its
     * identity when only its flags change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return when (oldItem) {
            is LastUsedTitleItem -> newItem is LastUsedTitleItem
            is FirstLetterItem -> newItem is FirstLetterItem && oldItem.letter == newItem.letter
            is LanguagesNotFoundItem -> newItem is LanguagesNotFoundItem
            is LanguageItem -> newItem is LanguageItem && oldItem.language == newItem.language
        }
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }
}
