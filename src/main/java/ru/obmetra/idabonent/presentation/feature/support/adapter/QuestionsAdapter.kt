/*
 * Shows a list of FAQ questions in which each row holds a question, its answer and a divider, and
 * expands or collapses its answer based on the model's isExpanded flag. The adapter builds one
 * view holder per row from an inflated binding. On every bind it passes the item, plus whether it
 * is the final row, to updateItem. updateItem sets the texts, hides the divider under the last row
 * and animates the answer and arrow to match the expanded state.
 */
package ru.obmetra.idabonent.presentation.feature.support.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemFaqQuestionViewBinding
import ru.obmetra.idabonent.domain.model.faq.QuestionModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.base.animation.Rotate
import ru.obmetra.idabonent.presentation.utils.extensions.color

class QuestionsAdapter : RecyclerListAdapter<QuestionModel, QuestionsAdapter.QuestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        QuestionViewHolder(
            ItemFaqQuestionViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    /**
     * isLast is true only for the final position. For example, with 5 items, position 4 gives 4 +
     * 1 == 5, so that row hides its divider.
     */
    override fun onBindCustomViewHolder(holder: QuestionViewHolder, position: Int) =
        holder.updateItem(getItem(position), itemCount == position + 1)

    private companion object {
        // The arrow sits at +90 degrees when expanded and -90 when collapsed, so toggling turns it
        // through 180 degrees.
        const val ANGLE_ARROW = 90f
    }

    inner class QuestionViewHolder(
        val binding: ItemFaqQuestionViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Delegates to updateItem with no extra work, so both entry points render a row the same
         * way.
         */
        fun populate(item: QuestionModel, isLast: Boolean) = with(binding) {
            updateItem(item, isLast)
        }

        fun updateItem(item: QuestionModel, isLast: Boolean): Unit = with(binding) {
            // This call must come before the property changes below. That way the visibility and
            // rotation changes in this row animate with the Rotate transition instead of jumping.
            TransitionManager.beginDelayedTransition(root, Rotate())
            itemQuestionTitleView.text = item.question
            itemAnswerView.text = item.answer
            itemDividerView.visibility = if (isLast) View.GONE else View.VISIBLE

            // The listener is reset on every bind, so it always toggles the item currently bound.
            // It then rebinds the row (notifyItemChanged) to animate the change.
            root.setOnClickListener(ItemClickListener(item, this@QuestionsAdapter, this@QuestionViewHolder, 3))
            // A single flag drives three things together: the answer's visibility, the arrow angle
            // and the color resource applied to the arrow drawable.
            item.isExpanded.let {
                itemAnswerView.visibility = if (it) View.VISIBLE else View.GONE
                itemExpandArrowView.rotation = if (it) ANGLE_ARROW else -ANGLE_ARROW
                @ColorRes val resColor = if (it) R.color.color_hint_field else R.color.color_primary
                itemExpandArrowView.drawable.color(root.context, resColor)
            }
        }
    }

}
