/*
 * Drives a RecyclerView of language rows from a list of LanguageViewHolderItem values, mapping
 * each of the four item kinds to a view-type constant, a layout and a matching view holder.
 * getItemViewType and onCreateViewHolder must agree on those constants, because onBindViewHolder
 * casts the holder by item kind and would throw ClassCastException on a mismatch. setItems swaps
 * the list and lets DiffUtil, through LanguagesCallback, send fine-grained change notifications.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguageViewHolderItem.FirstLetterItem
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguageViewHolderItem.LanguageItem
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguageViewHolderItem.LanguagesNotFoundItem
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguageViewHolderItem.LastUsedTitleItem

internal class LanguagesAdapter(
    private val listener: OnLanguageCheckedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by every adapter callback; assigning it directly, unlike setItems, sends
     * no change notification.
     */
    internal var viewHolderItems: List<LanguageViewHolderItem> = emptyList()

    override fun getItemCount(): Int {
        return viewHolderItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewHolderItems[position]) {
            is LastUsedTitleItem -> LAST_USED_TITLE_TYPE
            is FirstLetterItem -> LANGUAGE_LETTER_TYPE
            is LanguageItem -> LANGUAGE_TYPE
            is LanguagesNotFoundItem -> LANGUAGES_NOT_FOUND_TYPE
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (val item = viewHolderItems[position]) {
            is FirstLetterItem -> (viewHolder as LanguageFirstLetterViewHolder).bind(item)
            is LanguageItem -> (viewHolder as LanguageViewHolder).bind(item)
            is LastUsedTitleItem -> (viewHolder as LastUsedTitleViewHolder).bind(item)
            is LanguagesNotFoundItem -> (viewHolder as LanguagesNotFoundViewHolder).bind(item)
        }
    }

    /**
     * Any unknown type falls back to the plain language layout and LanguageViewHolder, so both
     * when blocks must list the same constants.
     */
    override fun onCreateViewHolder(container: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val layoutResId = when (type) {
            LANGUAGE_LETTER_TYPE -> R.layout.uic_dc_list_item_language_letter
            LANGUAGE_TYPE -> R.layout.uic_dc_list_item_language
            LANGUAGES_NOT_FOUND_TYPE -> R.layout.uic_dc_list_item_language_not_found
            LAST_USED_TITLE_TYPE -> R.layout.uic_dc_list_item_last_used
            else -> R.layout.uic_dc_list_item_language
        }

        val view = LayoutInflater.from(container.context).inflate(layoutResId, container, false)
        return when (type) {
            LANGUAGE_LETTER_TYPE -> LanguageFirstLetterViewHolder(view)
            LANGUAGES_NOT_FOUND_TYPE -> LanguagesNotFoundViewHolder(view)
            LAST_USED_TITLE_TYPE -> LastUsedTitleViewHolder(view)
            else -> LanguageViewHolder(view, listener)
        }
    }

    /**
     * The diff runs against the list still held, with move detection off, so a reordered row shows
     * up as a removal plus an insertion. The field is swapped before dispatching because the
     * notify calls make RecyclerView read the new items.
     */
    fun setItems(viewHolderItems: List<LanguageViewHolderItem>) {
        val diffResult = DiffUtil.calculateDiff(LanguagesCallback(this.viewHolderItems, viewHolderItems), false)

        this.viewHolderItems = viewHolderItems
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * The values only need to be distinct: getItemViewType returns them and onCreateViewHolder
     * switches on them.
     */
    companion object {
        const val LAST_USED_TITLE_TYPE = 0
        const val LANGUAGE_LETTER_TYPE = 1
        const val LANGUAGE_TYPE = 2
        const val LANGUAGES_NOT_FOUND_TYPE = 3
    }
}
