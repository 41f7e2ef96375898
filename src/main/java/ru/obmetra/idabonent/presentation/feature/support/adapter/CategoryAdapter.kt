/*
 * Shows FAQ categories as rows, each with a title and a nested RecyclerView listing that
 * category's questions. The divider under a row is hidden only for the final position.
 */
package ru.obmetra.idabonent.presentation.feature.support.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.obmetra.idabonent.databinding.ItemFaqCategoryViewBinding
import ru.obmetra.idabonent.domain.model.faq.CategoryModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter

class CategoryAdapter : RecyclerListAdapter<CategoryModel, CategoryAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CategoryViewHolder(
            binding = ItemFaqCategoryViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindCustomViewHolder(holder: CategoryViewHolder, position: Int) {
        // With 3 items, position 2 gives 3 == 2 + 1, so only that row is last.
        holder.populate(item = getItem(position), isLast = itemCount == position + 1)
    }

    inner class CategoryViewHolder(private val binding: ItemFaqCategoryViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun populate(item: CategoryModel, isLast: Boolean) {
            with(binding) {
                itemFaqCategoryTitle.text = item.title
                itemFaqCategoryDividerView.isVisible = isLast.not()

                // Each bind builds a fresh adapter, so a recycled holder shows only the new
                // category's questions instead of appending to the old ones.
                val adapter = QuestionsAdapter().apply { addAll(item.questions) }

                itemFaqListQuestionsView.apply {
                    layoutManager = LinearLayoutManager(context)
                    // Null disables item animations in the nested list, which is rebuilt on every
                    // bind.
                    itemAnimator = null
                    this.adapter = adapter
                }
            }
        }
    }
}
