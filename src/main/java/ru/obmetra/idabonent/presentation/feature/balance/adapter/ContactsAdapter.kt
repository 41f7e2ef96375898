/*
 * Shows contact models in a recycler list: each row inflates its own contact binding, shows the
 * name and phone, and passes the tapped model to a click callback that the owner sets.
 */
package ru.obmetra.idabonent.presentation.feature.balance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemContactViewBinding
import ru.obmetra.idabonent.domain.model.payment.ContactModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter

class ContactsAdapter : RecyclerListAdapter<ContactModel, ContactsAdapter.ItemContactViewHolder>() {
    /**
     * Must be assigned before any row is tapped, because reading an unset lateinit property
     * throws.
     */
    lateinit var actionClick: (ContactModel) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ItemContactViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ItemContactViewHolder(view)
    }

    override fun onBindCustomViewHolder(holder: ItemContactViewHolder, position: Int) {
        holder.populate(getItem(position))
    }

    inner class ItemContactViewHolder(private val binding: ItemContactViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun populate(item: ContactModel) {
            binding.apply {
                itemContactName.text = item.name
                itemContactPhone.text = item.phone
                // The listener is set again on every bind, so a recycled row reports the item it
                // now shows.
                root.setOnClickListener { actionClick(item) }
            }

        }
    }
}
