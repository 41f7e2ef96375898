/*
 * Shows the device's phone numbers in a bottom sheet and passes the tapped number to a callback.
 * onCreate gets a LoaderManager. onStart runs loader 0, a CursorLoader over phone data rows.
 * onLoadFinished adds each row to a set, sorts the set by name and fills the adapter or shows the
 * empty view. Callers register the callback with setAction and open the sheet with show.
 */
package ru.obmetra.idabonent.presentation.feature.contact.fragment

import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentContactsViewBinding
import ru.obmetra.idabonent.domain.model.payment.ContactModel
import ru.obmetra.idabonent.presentation.feature.balance.adapter.ContactsAdapter

class ContactsDialogFragment : BottomSheetDialogFragment(), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is null whenever no view exists
     * and every use goes through safe calls.
     */
    var binding: FragmentContactsViewBinding? = null

    private var manager: LoaderManager? = null
    private var actionSelect: ((String) -> Unit)? = null

    private val projection = arrayOf(
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER
    )

    /**
     * Gathers rows from every load and is emptied only in onDestroy, so rows from earlier loads
     * remain in the list.
     */
    private val buffer = mutableSetOf<ContactModel>()
    private val adapter = ContactsAdapter().apply {
        // The lambda reads actionSelect at tap time, so setAction may be called after
        // construction; without it a tap does nothing.
        actionClick = { model -> actionSelect?.invoke(model.phone) }
    }

    override fun getTheme() = R.style.DefaultBottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        manager = LoaderManager.getInstance(this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?) = CursorLoader(
        requireActivity(),
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        projection,
        null,
        null,
        null
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentContactsViewBinding.inflate(inflater, container, false).let {
        binding = it
        it.root
    }

    override fun onDestroy() {
        // Id 0 matches the loader started in onStart.
        manager?.destroyLoader(0)
        manager = null
        buffer.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Queries only while the adapter is empty, so a sheet already showing contacts is not
        // reloaded when it starts again.
        if (adapter.itemCount == 0) manager?.restartLoader(0, null, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.contactsCloseView?.setOnClickListener { dismiss() }
        binding?.contactsListView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ContactsDialogFragment.adapter
        }
    }

    fun setAction(actionSelect: (String) -> Unit) {
        this.actionSelect = actionSelect
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A null cursor adds nothing, and the rows already buffered are still sorted and shown.
        data?.let { cursor ->
            while (cursor.moveToNext()) {
                val name =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val number =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                buffer.add(ContactModel(name, number))
            }
        }

        // sortedBy is stable, so contacts with equal names keep the set's iteration order.
        val sortedList = buffer.sortedBy { it.name }

        // Skipped if the view is gone when loading ends; an empty result only swaps visibility and
        // leaves any old adapter items in place.
        binding?.apply {
            if (sortedList.isNotEmpty()) {
                adapter.clear()
                adapter.addAll(sortedList)
                contactsListView.visibility = View.VISIBLE
                contactsEmptyView.visibility = View.GONE
            } else {
                contactsListView.visibility = View.GONE
                contactsEmptyView.visibility = View.VISIBLE
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}

    companion object {
        val TAG: String = ContactsDialogFragment::class.java.canonicalName!!
    }
}
