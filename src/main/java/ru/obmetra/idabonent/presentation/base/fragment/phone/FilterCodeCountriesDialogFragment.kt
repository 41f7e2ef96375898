/*
 * Shows a bottom sheet listing country dialing codes that were passed in as arguments, with a
 * search box that filters the list, and hands the tapped item to a callback before closing.
 * getInstance packs the list into the arguments bundle. onViewCreated then connects the search
 * view to the adapter, builds the adapter with a click handler, attaches it to the list and calls
 * updateData, which reads the list back out of the arguments. Unlike the list, the callback lives
 * only in a field, so a recreated instance has none until setAction is called again.
 */
package ru.obmetra.idabonent.presentation.base.fragment.phone

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.BlockBaseFilterListViewBinding
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.presentation.base.adapter.phone.CodeCountriesAdapter

@ExperimentalCoroutinesApi
@FlowPreview
class FilterCodeCountriesDialogFragment : BottomSheetDialogFragment() {

    /**
     * Created in onViewCreated; until then it is null, so filter calls and updateData leave
     * nothing changed.
     */
    private var adapter: CodeCountriesAdapter? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view hierarchy is not held after
     * the view is destroyed.
     */
    private var binding: BlockBaseFilterListViewBinding? = null

    private var selectAction: ((CodeCountryModel) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes the theme from getTheme, so the sheet uses DefaultBottomSheetDialogTheme.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return BlockBaseFilterListViewBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // search view
        binding?.baseSearchView?.apply {
            // Clearing the query restores the full list, and any other query narrows it through
            // the adapter filter.
            setActions(clearAction = { adapter?.releaseFilter() }) {
                adapter?.filter(it)
            }
        }
        // adapter
        adapter = CodeCountriesAdapter(context = requireContext()).apply {
            setActionClick {
                selectAction?.invoke(it)
                // Runs after the callback, and also works if the host state was already saved,
                // where plain dismiss would throw.
                dismissAllowingStateLoss()
            }
        }
        // list view
        binding?.baseListView?.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@FilterCodeCountriesDialogFragment.adapter
        }
        // update data
        updateData()
    }

    // setters

    fun setAction(selectAction: (CodeCountryModel) -> Unit) {
        this.selectAction = selectAction
    }

    // methods

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    override fun getTheme(): Int {
        return R.style.DefaultBottomSheetDialogTheme
    }

    @Suppress("UNCHECKED_CAST")
    fun updateData() {
        // requireArguments throws if the fragment was not built through getInstance; the cast is
        // unchecked because Bundle only returns a Serializable.
        val collectionItems = requireArguments().getSerializable(EXTRA_CODE_COUNTRIES) as List<CodeCountryModel>
        // adapter
        adapter?.clear()
        adapter?.addAll(collectionItems = collectionItems)
    }

    companion object {

        @JvmField
        val TAG: String = FilterCodeCountriesDialogFragment::class.java.canonicalName!!

        private const val EXTRA_CODE_COUNTRIES = "EXTRA_CODE_COUNTRIES"

        // methods

        fun getInstance(data: List<CodeCountryModel>): FilterCodeCountriesDialogFragment {
            return FilterCodeCountriesDialogFragment().apply {
                // The list is copied into an ArrayList because a Kotlin List is not guaranteed to
                // be Serializable, which the bundle value needs.
                arguments = bundleOf(
                    EXTRA_CODE_COUNTRIES to ArrayList(data)
                )
            }
        }
    }
}
