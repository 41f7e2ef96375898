/*
 * Shows a searchable list of regions and hands the one the user taps back to the calling activity
 * as its result. Arguments come from the host activity's intent extras, and the view model comes
 * from that activity's scope. Each resume asks the view model to load regions. Its state then
 * toggles the progress view, fills the adapter, or shows an empty-list or error dialog. Search
 * text filters the loaded items inside the adapter.
 */
package ru.obmetra.idabonent.presentation.feature.region.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentBaseFilterListViewBinding
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetRegionListParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.region.adapter.RegionAdapter
import ru.obmetra.idabonent.presentation.feature.region.fragment.flow.RegionListAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class RegionListFragment : BaseFragment(R.layout.fragment_base_filter_list_view) {

    /**
     * Created in initView before initViewModel registers the state observer, which relies on it
     * already being set.
     */
    lateinit var adapter: RegionAdapter

    /**
     * Read from the activity intent rather than the fragment arguments, so those extras must be
     * present or the non-null assertion throws.
     */
    private val args: RegionListFragmentArgs by lazy {
        RegionListFragmentArgs.fromBundle(requireActivity().intent.extras!!)
    }

    private val viewModel: RegionListViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    private val binding: FragmentBaseFilterListViewBinding by viewBinding(
        FragmentBaseFilterListViewBinding::bind
    )

    /**
     * Runs on every resume, so coming back to this screen reloads the list for the same current
     * region and country ids.
     */
    override fun onResume() {
        super.onResume()
        viewModel.dispatch(RegionListAction.FetchRegionListAction(GetRegionListParam(args.idCurrentRegion, args.idCountry)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initViewModel()
    }

    private fun initView() {
        with(binding) {
            baseToolbarView.paddingTopSystemWindowInsets()
            baseListView.paddingBottomSystemWindowInsets()
            baseTitleView.setText(R.string.tariffs_choose_region_title)
        }
        requireActivity().asBase().setSupportActionBar(binding.baseToolbarView)

        adapter = RegionAdapter(args.idCurrentRegion).apply {
            // A tap puts the chosen model in the result intent, reports RESULT_OK and finishes the
            // host activity.
            setActionClick { model ->
                val intent = Intent()
                intent.putExtra("EXTRA_RESULT_REGION", model)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
        }

        with(binding) {
            baseListView.layoutManager = LinearLayoutManager(requireContext())
            baseListView.adapter = adapter
            // Clearing the search drops the filter, and each text change refilters the items
            // already loaded.
            baseSearchView.setActions(clearAction = {
                adapter.releaseFilter()
            }, afterChangedAction = {
                adapter.filter(it)
            })
        }
    }

    private fun initViewModel() {
        viewModel.observableState.observe(viewLifecycleOwner) {
            // Branches are checked in order and only the first true one runs, so loading wins over
            // a model, and a model wins over the empty and error flags.
            when {
                it.isAwaitRegionList -> {
                    renderLoadingState(true)
                }
                it.model != null -> {
                    renderLoadingState(false)
                    adapter.run {
                        // Clearing first keeps the reload on each resume from stacking duplicate
                        // rows.
                        clear()
                        addAll(it.model)
                    }
                }
                it.isEmptyRegionData -> {
                    renderLoadingState(false)
                    // An empty list finishes the whole activity once the dialog is dismissed,
                    // while an error below calls navigateUpSafe instead.
                    requireActivity().showInformDialog(R.string.tariffs_empty_regions) {
                        requireActivity().finish()
                    }
                }
                it.errorMessage != null -> {
                    renderLoadingState(false)
                    showErrorDialog(it.errorMessage) {
                        navigateUpSafe()
                    }
                }
            }
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.baseProgressView.root.isVisible = isLoading
    }
}
