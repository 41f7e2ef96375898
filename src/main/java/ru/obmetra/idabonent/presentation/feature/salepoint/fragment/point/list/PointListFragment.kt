/*
 * Shows a searchable list of sale points, backed by a view model taken from the activity's scope.
 * Creating the view wires up the toolbar, search field, list and add button. Each resume asks the
 * view model for the list, and its state stream then drives the progress indicator, the list
 * contents or an error dialog. Item taps and the add button go back to the view model as actions,
 * while the adapter's data callback switches between the list and the empty view.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointListViewBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.adapter.PointListAdapter
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow.PointListAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class PointListFragment : BaseFragment(R.layout.fragment_point_list_view) {

    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Resolved lazily on first use, because requireActivity() only succeeds once the fragment is
     * attached; the cast assumes the host is a BaseActivity.
     */
    private val viewModel: PointListViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get(PointListViewModel::class)
    }

    private var listView: RecyclerView? = null

    private val binding: FragmentPointListViewBinding by viewBinding {
        FragmentPointListViewBinding.bind(it)
    }

    /**
     * The adapter outlives each view, but its callbacks read binding, so they should only fire
     * while a view exists.
     */
    private val adapter = PointListAdapter().also {
        it.setActions(
            onBindingData = { isEmpty ->
                binding.pointListView.isVisible = !isEmpty
                binding.pointListEmptyView.isVisible = isEmpty
            },
            onItemClicked = { item ->
                viewModel.dispatch(PointListAction.DetailPointAction(item))
            }
        )
    }

    override fun onDestroyView() {
        // Detaching the adapter keeps the RecyclerView from holding on to the fragment-scoped
        // adapter after the view is gone.
        listView?.adapter = null
        listView = null
        // The callback is registered again on every onViewCreated, so it must be removed here or
        // registrations pile up.
        backPressedCallback?.remove()
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Dispatched on every resume, so coming back from the detail or add screen reloads the
        // list.
        viewModel.dispatch(PointListAction.GetPointListAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // This callback is enabled by default and consumes back presses: while it is registered,
        // back only hides the keyboard and does not leave the screen.
        backPressedCallback = activity.onBackPressedDispatcher.addCallback {
            activity.hideKeyboard()
        }

        binding.pointListToolbarView.paddingTopSystemWindowInsets()
        binding.pointAddActionView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.pointListToolbarView)
        // Search text filters the loaded items inside the adapter; clearing the field drops the
        // filter without reloading.
        binding.pointListSearchView.setActions(
            clearAction = { adapter.releaseFilter() },
            afterChangedAction = { value -> adapter.filter(value) }
        )

        listView = binding.pointListView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PointListFragment.adapter
        }

        binding.pointAddActionView.onClickedDebounce {
            viewModel.dispatch(PointListAction.AddingPointAction)
        }

        viewModel.observableState.observe(
            viewLifecycleOwner, {
                val model = it.model
                val errorMessage = it.errorMessage
                // Branch order matters: loading wins over a model or error in the same state, and
                // a model wins over an error; a state with none of the three changes nothing.
                when {
                    it.isLoadingState -> renderLoadingState(isLoadingState = true)
                    model != null -> {
                        renderLoadingState(isLoadingState = false)
                        // Clearing first makes each new model replace the list instead of
                        // appending to it.
                        adapter.clear()
                        adapter.addAll(model)
                    }
                    errorMessage != null -> {
                        renderLoadingState(isLoadingState = false)
                        showErrorDialog(errorMessage)
                    }
                }
            }
        )
    }

    private fun renderLoadingState(isLoadingState: Boolean) {
        binding.pointListProgressView.root.isVisible = isLoadingState
    }
}
