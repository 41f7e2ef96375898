/*
 * Shows a point's status as a label with a spinner, and writes the user's choice back into the
 * bound PointFieldModel. The spinner's entries come from TypePointModel.values(), and the
 * spinner's position is turned back into a status through that same list. During binding the
 * listener is set first, then the adapter, and last the selection taken from model.status.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemPointStatusViewBinding
import ru.obmetra.idabonent.domain.model.representer.TypePointModel
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.adapter.PointStatusAdapter
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

class ItemStatusDelegate:
    ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemPointStatusViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    /**
     * Built once per delegate. It is also the data given to PointStatusAdapter, so spinner
     * position i always means statusList[i].
     */
    private val statusList = TypePointModel.values().toList()

    override fun binding(context: Context, parent: ViewGroup): ItemPointStatusViewBinding {
        return ItemPointStatusViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun conditionType(input: Int): Boolean = input == TYPE

    override fun conditionField(input: PointFieldModel.TypeDataModel): Boolean {
        return input == PointFieldModel.TypeDataModel.STATUS_POINT
    }

    override fun holder(binding: ItemPointStatusViewBinding, model: PointFieldModel) {
        binding.itemStatusLabelView.text = model.label

        val spinner = binding.itemStatusSpinnerView
        // Replaced on each bind, so a recycled view writes only into the model it is bound to now.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val select = statusList[position]
                // The model is changed in place, with no copy or callback, so the edit exists only
                // in that PointFieldModel instance.
                model.status = select.id
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        val context = binding.root.context
        spinner.adapter = PointStatusAdapter(
            context = context,
            data = statusList
        )

        // This throws if model.status matches no TypePointModel. When it does match, the result is
        // one of values(), so indexOf finds it and never returns -1.
        val select = TypePointModel.valueBy(model.status)!!
        val position = statusList.indexOf(select)
        // This can fire onItemSelected, which writes back the same id the model already holds.
        spinner.setSelection(position)
    }

    override fun type(): Int = TYPE

    companion object {
        const val TYPE = 2
    }

}
