/*
 * Tells DiffUtil how two snapshots of chat messages relate. Rows are the same message when their
 * ids match, and a matched row is redrawn only if its body or date changed. ChatAdapter.setNewList
 * creates one for each update.
 */
package ru.obmetra.idabonent.presentation.feature.support.adapter

import androidx.recyclerview.widget.DiffUtil

import ru.obmetra.idabonent.domain.model.support.MessageChatModel

class ChatItemDiffList(private val oldList: List<MessageChatModel>, private val newList: List<MessageChatModel>): DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * Changes only in other fields, such as urlImage, count as unchanged and do not rebind the
     * row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        newList[newItemPosition].body == oldList[oldItemPosition].body &&
                newList[newItemPosition].date == oldList[oldItemPosition].date
}
