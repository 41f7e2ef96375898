/*
 * Fills list rows with a seller-of-representer's name, phone and status icon, and decides whether
 * a seller matches a search query. getBinding inflates one row, populate binds a model to it and
 * routes taps on the edit icon to the callback given to the constructor, and filterPredicate tests
 * each model against the query.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Locale
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemSellerOfRepresenterViewBinding
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate
import ru.obmetra.idabonent.presentation.utils.extensions.formatPhoneNumberOrderSmsSign

class SellersOfRepresenterListFilterDelegate(private val onEditClick: (SellerOfRepresenterModel) -> Unit) :
    BaseFilterDelegate<SellerOfRepresenterModel, ItemSellerOfRepresenterViewBinding> {

    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup): ItemSellerOfRepresenterViewBinding {
        // Passing false keeps the inflated row detached, leaving it to the caller to add the row
        // to parent.
        return ItemSellerOfRepresenterViewBinding.inflate(inflater, parent, false)
    }

    override fun populate(
        binding: ItemSellerOfRepresenterViewBinding,
        model: SellerOfRepresenterModel,
        isLast: Boolean
    ) = with(binding) {
        sellerOfRepresenterNameView.text = model.name
        sellerOfRepresenterPhoneView.text = model.phone.formatPhoneNumberOrderSmsSign()

        // Меняем иконку в зависимости от того, заблокирован представитель или нет
        val icon = if (model.isDisabled) {
            R.drawable.ic_seller_of_representer_disable // иконка для заблокированного представителя
        } else {
            R.drawable.ic_seller_of_representer_enable  // иконка для активного представителя
        }
        sellerOfRepresenterEditIconView.setImageResource(icon)

        // The listener is set again on every populate, so the click sends the model bound most
        // recently to this row.
        sellerOfRepresenterEditIconView.setOnClickListener { onEditClick(model) }
    }

    /**
     * This is a case-insensitive substring match on the name or the raw, unformatted phone, so an
     * empty query matches every model.
     */
    override fun filterPredicate(model: SellerOfRepresenterModel, query: String): Boolean =
        model.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) ||
                model.phone.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
}
