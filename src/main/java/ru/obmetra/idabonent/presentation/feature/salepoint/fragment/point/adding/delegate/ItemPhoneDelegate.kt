/*
 * Binds a phone-number field of PointFieldModel into a RecyclerView row. It inflates
 * ItemPointPhoneViewBinding and takes rows whose view type is TYPE and whose field type is PHONE.
 * On bind it shows the label and the current value. When the phone view reports it is finished,
 * the entered number is written back into the same model object and the optional actionChange
 * callback is invoked, so the owner sees the updated list contents.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.databinding.ItemPointPhoneViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

/**
 * ItemPhoneDelegate(actionChange: () -> Unit) : ItemDelegate<_,_,_>
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ItemPhoneDelegate(
    private val actionChange: (() -> Unit)?
) : ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemPointPhoneViewBinding> {

    /**
     * Starts as NO_POSITION and is never updated inside this class.
     */
    override var position = RecyclerView.NO_POSITION

    /** Return ViewBinding */
    override fun binding(context: Context, parent: ViewGroup): ItemPointPhoneViewBinding {
        // attachToRoot is false, so the adapter attaches the row to parent.
        return ItemPointPhoneViewBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
    }

    /** Return Condition ViewType */
    override fun conditionType(input: Int): Boolean =
        input == TYPE

    /** Return Condition Type Field */
    override fun conditionField(input: PointFieldModel.TypeDataModel): Boolean =
        input == PointFieldModel.TypeDataModel.PHONE

    /** Return ViewType */
    override fun type(): Int = TYPE

    /** Bind Holder */
    override fun holder(
        binding: ItemPointPhoneViewBinding, model: PointFieldModel
    ) {
        // The stored model value is pushed into the view before the finish listener is attached.
        binding.run {
            itemPhoneLabelView.text = model.label
            itemPhoneView.setValue(model.value)
        }
        binding.itemPhoneView.doFinished {
            // The callback only reports validity; the number is read from the view.
            val value = binding.itemPhoneView.getValue().orEmpty()
            // With addPlusCode set, an entry of 9001234567 is stored as 79001234567. Otherwise the
            // text is stored as entered, and a null value becomes an empty string in both cases.
            if (model.addPlusCode) {
                val phoneNumber = "7$value"
                model.value = phoneNumber
            } else model.value = value
            /** dispatch action */
            actionChange?.invoke()
        }
    }

    companion object {
        /**
         * This view type must differ from the other delegates' types, and ItemScheduleDelegate
         * uses 1.
         */
        const val TYPE: Int = 4
    }
}
