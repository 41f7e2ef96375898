/*
 * Shows a searchable list of operators and lets the user pick one. Each time the screen resumes it
 * asks the view model to load operators. Search text goes straight to the adapter's filter. Taps
 * are logged to analytics and then sent to the view model as a selection. Observed state drives
 * the progress overlay, the list contents, and the empty-list or error dialogs.
 */
package ru.obmetra.idabonent.presentation.feature.operator.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.getKoinScope
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.FragmentBaseFilterListViewBinding
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.feature.operator.adapter.OperatorAdapter
import ru.obmetra.idabonent.presentation.feature.operator.fragment.flow.OperatorListAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class OperatorListFragment : BaseFragment(R.layout.fragment_base_filter_list_view), EsimBackStackContract {

    override fun onBackPressed() = true

    /**
     * Resolved lazily from the host activity's scope, so it must first be used while the fragment
     * is attached to a BaseActivity, or the cast fails.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity)
            .scope
            .get<OperatorListViewModel>()
    }

    private val analyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<AnalyticsManager>() }
    private val binding by viewBinding(FragmentBaseFilterListViewBinding::bind)

    private lateinit var adapter: OperatorAdapter

    override fun onResume() {
        super.onResume()
        // Loading runs on every resume, not only on first creation, so coming back to this screen
        // fetches the list again.
        viewModel.dispatch(OperatorListAction.LoadOperatorsAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            baseToolbarView.paddingTopSystemWindowInsets()
            baseListView.paddingBottomSystemWindowInsets()
            baseTitleView.setText(R.string.operator_title_operator)
            requireActivity().asBase().setSupportActionBar(baseToolbarView)
        }
        adapter = OperatorAdapter(0).apply {
            // The analytics event gets the operator id as a string and is logged before the
            // selection is dispatched.
            setActionClick { model ->
                analyticsManager.logEvent(AnalyticsEvent.OperatorSelected, model.id.toString())
                viewModel.dispatch(OperatorListAction.SelectOperatorAction(model))
            }
        }
        binding.baseListView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified reference is needed because inside apply a bare adapter would mean the
            // RecyclerView's own adapter property.
            adapter = this@OperatorListFragment.adapter
        }
        // Clearing the search removes the filter, and every text change filters again with the new
        // query.
        binding.baseSearchView.setActions(
            clearAction = { adapter.releaseFilter() },
            afterChangedAction = { query -> adapter.filter(query) }
        )
        viewModel
            .observableState
            .observe(viewLifecycleOwner) { state ->
                when {
                    state.isEmptyState -> {
                        renderLoadingState(false)
                        // Confirming the empty-list dialog finishes the whole activity, not just
                        // this screen.
                        requireActivity().showInformDialog(messageResId = R.string.operator_empty_operators, actionClick = { requireActivity().finish() })
                    }
                    state.isLoadingState -> renderLoadingState(true)
                    state.operatorsList != null -> {
                        val operatorsList = state.operatorsList
                        renderLoadingState(false)
                        // The adapter is cleared before adding, so each emitted list replaces the
                        // rows shown instead of being added after them, for example after a reload
                        // on resume.
                        adapter.clear()
                        adapter.addAll(operatorsList)
                    }
                    state.errorMessage != null -> {
                        val errorMessage = state.errorMessage
                        renderLoadingState(false)
                        // Confirming the error dialog navigates up and leaves this screen.
                        showErrorDialog(errorMessage, actionClick = { navigateUpSafe() })
                    }
                }
            }
    }

    /**
     * Only the progress view's root visibility changes; the list stays in place under it.
     */
    private fun renderLoadingState(isLoading: Boolean) {
        binding.baseProgressView.root.isVisible = isLoading
    }
}
