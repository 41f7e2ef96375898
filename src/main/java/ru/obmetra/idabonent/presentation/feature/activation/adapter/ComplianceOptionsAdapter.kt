/*
 * Shows operator options as checkbox rows and writes each row's checked state back into its
 * OptionModel, so the caller reads the choices from the items themselves. Rows with a non-empty
 * description get a detail icon in their text that passes that description to the callback from
 * setActionClick; that callback is read when a row binds, so it must be set before the list is
 * shown.
 */
package ru.obmetra.idabonent.presentation.feature.activation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemComplianceOptionBinding
import ru.obmetra.idabonent.domain.model.operator.OperatorModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.utils.extensions.doSpanImageClick

/** Адаптер для RecyclerView, отображающий список условий в формате чекбоксов. */
class ComplianceOptionsAdapter :
    RecyclerListAdapter<OperatorModel.OptionModel, ComplianceOptionsAdapter.ComplianceOptionsViewHolder>() {

    /**
     * Null until set; rows bound while it is null get no detail click.
     */
    private var actionClick: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ComplianceOptionsViewHolder(
            ItemComplianceOptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }

    fun setActionClick(actionClick: (String) -> Unit) {
        this.actionClick = actionClick
    }

    override fun onBindCustomViewHolder(
        holder: ComplianceOptionsViewHolder,
        position: Int,
    ) {
        holder.populate(getItem(position))
    }

    /** ViewHolder для отдельного элемента-чекбокса условия. */
    inner class ComplianceOptionsViewHolder(
        val binding: ItemComplianceOptionBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun populate(item: OperatorModel.OptionModel) {
            with(binding) {
                complianceOptionItemText.text = item.body

                if (item.description.isNotEmpty()) {
                    actionClick?.let { click ->
                        complianceOptionItemText.doSpanImageClick(
                            click,
                            item.description,
                            R.drawable.ic_detailed,
                        )
                    }
                }
                complianceDescriptionItemCheckbox.apply {
                    // Detach the old listener first: a recycled holder still carries the listener
                    // for its previous item, and setting isChecked would otherwise write this
                    // item's state into that item.
                    setOnCheckedChangeListener(null)
                    isChecked = item.isChecked
                    setOnCheckedChangeListener { _, isChecked ->
                        item.isChecked = isChecked
                    }
                }
            }
        }
    }
}
