/*
 * A shared click handler whose three constructor arguments change meaning with type. For the chat
 * types, obj is ChatAdapter, item is the message and view is its image, and a click forwards the
 * URL and view to actionShowImage. Other values expect a QuestionModel, a QuestionsAdapter and its
 * holder instead.
 */
package ru.obmetra.idabonent.presentation.feature.support.adapter

import android.view.View

import com.makeramen.roundedimageview.RoundedImageView

import ru.obmetra.idabonent.domain.model.faq.QuestionModel
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

class ItemClickListener constructor(private val obj: Any, private val item: Any, private val view: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (type) {
            OFFICER_MSG -> {
                val adapter = obj as ChatAdapter
                val msg = item as MessageChatModel
                // The cast requires the clicked image to be a RoundedImageView; an argument of the
                // wrong class throws ClassCastException.
                val img = view as RoundedImageView
                adapter.actionShowImage.invoke(msg.urlImage, img, false)
            }
            USER_MSG -> {
                val adapter = obj as ChatAdapter
                val msg = item as MessageChatModel
                val img = view as RoundedImageView
                adapter.actionShowImage.invoke(msg.urlImage, img, false)
            }
            SYSTEM_MSG -> {
                val adapter = obj as ChatAdapter
                val msg = item as MessageChatModel
                val img = view as RoundedImageView
                // Only system messages pass true here.
                adapter.actionShowImage.invoke(msg.urlImage, img, true)
            }
            // Any other type toggles an FAQ question
            else -> {
                val model = obj as QuestionModel
                val adapter = item as QuestionsAdapter
                val holder = view as QuestionsAdapter.QuestionViewHolder

                model.isExpanded = !model.isExpanded
                // The position is read at click time, so the right row is refreshed even after
                // rows above it have moved.
                adapter.notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }

    companion object {
        const val OFFICER_MSG: Int = 0
        const val USER_MSG: Int = 1
        const val SYSTEM_MSG: Int = 2
    }
}
