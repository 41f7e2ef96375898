/*
 * Delegate that shows an address field as a read-only label and value and reports taps on it. The
 * adapter matches it by the ADDRESS_POINT field type and by view type 3 when creating holders.
 * binding inflates the text-row layout, and holder fills that layout and forwards clicks with the
 * delegate itself and the tapped model.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemBaseTextViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

class ItemAddressDelegate(
    private val actionClick: ((ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseTextViewBinding>, PointFieldModel) -> Unit)?
) : ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseTextViewBinding> {

    companion object {
        const val TYPE = 3
    }

    /**
     * Starts as NO_POSITION. The adapter overwrites it with the holder's binding position just
     * before each holder call.
     */
    override var position: Int = RecyclerView.NO_POSITION

    override fun binding(
        context: Context,
        parent: ViewGroup
    ): ItemBaseTextViewBinding {
        return ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun conditionField(input: PointFieldModel.TypeDataModel): Boolean {
        return input == PointFieldModel.TypeDataModel.ADDRESS_POINT
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: PointFieldModel) {
        with(binding) {
            fieldBaseName.text = model.label
            fieldBaseValue.text = model.value
            // The listener is replaced on every bind, so a recycled row reports the model it shows
            // now. A null actionClick makes taps do nothing.
            root.setOnClickListener { actionClick?.invoke(this@ItemAddressDelegate,model) }
        }
    }

    override fun conditionType(input: Int): Boolean {
        return input == type()
    }

    override fun type(): Int = TYPE

}
