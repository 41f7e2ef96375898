/*
 * Shows a searchable list of countries and lets the user pick one. The list comes from a view
 * model taken from the host activity's scope. Each resume dispatches a load action, and the view
 * model's observed state then drives the progress view, the adapter contents and the dialogs.
 * Tapping an item logs analytics events and dispatches a selection action that wraps the chosen
 * country. The search view filters the adapter's items locally.
 */
package ru.obmetra.idabonent.presentation.feature.country.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.FragmentBaseFilterListViewBinding
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.country.adapter.CountryAdapter
import ru.obmetra.idabonent.presentation.feature.country.fragment.flow.CountryListAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.ActivationPreferencesUtils

@FlowPreview
@ExperimentalCoroutinesApi
class CountryListFragment : BaseFragment(R.layout.fragment_base_filter_list_view) {

    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Being lazy, requireActivity is only called on first use, which must happen while the
     * fragment is attached or it throws.
     */
    private val viewModel: CountryListViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    private val binding by viewBinding(FragmentBaseFilterListViewBinding::bind)

    /**
     * Assigned in onViewCreated; the search actions and the state observer read it, so nothing may
     * touch it before then.
     */
    private lateinit var adapter: CountryAdapter

    override fun onResume() {
        super.onResume()
        // Dispatching here reloads the countries every time the fragment returns to the
        // foreground, not only when it is first created.
        viewModel.dispatch(CountryListAction.LoadCountriesAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.baseToolbarView.paddingTopSystemWindowInsets()
        binding.baseListView.paddingBottomSystemWindowInsets()

        with(binding) {
            baseTitleView.setText(R.string.operator_title_country)
            requireActivity().asBase().setSupportActionBar(baseToolbarView)
        }

        adapter = CountryAdapter().apply {
            setActionClick {
                // Id 171 gets an extra analytics event before the generic selection event; the
                // same id is also pinned to the top when sorting below.
                if (it.id == 171) analyticsManager.logEvent(AnalyticsEvent.ChoiceRF)
                analyticsManager.logEvent(AnalyticsEvent.CountrySelected, it.id.toString())
                viewModel.dispatch(CountryListAction.SelectCountryAction(EsimSelectionState(it)))
            }
        }

        binding.baseListView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CountryListFragment.adapter
        }

        binding.baseSearchView.setActions(
            clearAction = {
                adapter.releaseFilter()
            },
            afterChangedAction = {
                adapter.filter(it)
            }
        )

        // The when branches are checked in order and only the first true one runs, so an empty
        // state wins over loading, and a present list hides any selected operator or error carried
        // in the same state.
        viewModel.observableState.observe(viewLifecycleOwner) { model ->
            when {
                model.isEmptyState -> {
                    renderLoadingState(false)

                    showInformDialog(
                        messageResId = R.string.operator_empty_countries,
                        actionClick = { requireActivity().finish() }
                    )
                }
                model.isLoadingState -> {
                    renderLoadingState(true)
                }
                model.model != null -> {
                    // Each time a list arrives, region 0 is stored for the current activation;
                    // activationModel is asserted non-null, so a state with a list but no
                    // activation model throws here.
                    ActivationPreferencesUtils.setRegionForActivation(
                        requireContext(),
                        activationId = model.activationModel!!.id,
                        regionId = 0
                    )

                    renderLoadingState(false)

                    // Country with id 171 goes first, the rest follow by id
                    val items = model.model!!.sortedBy {
                        // Mapping 171 to Int.MIN_VALUE puts it before any other id, e.g. ids [5,
                        // 171, 12] sort to [171, 5, 12].
                        if (it.id == 171) Int.MIN_VALUE else it.id
                    }

                    // Clearing first keeps repeated emissions, such as those from each reload on
                    // resume, from duplicating rows.
                    adapter.clear()
                    adapter.addAll(items)
                }
                model.esimSelectionState?.selectedOperator != null -> {
                    model.esimSelectionState?.selectedOperator?.let {
                        analyticsManager.logEvent(AnalyticsEvent.OperatorSelected, it.id.toString())
                    }
                }
                model.errorMessage != null -> {
                    val errorMessage = model.errorMessage
                    renderLoadingState(false)
                    // Closing the error dialog navigates up and leaves this screen.
                    showErrorDialog(message = errorMessage) { navigateUpSafe() }
                }
            }
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        // The progress view changes only through this flag; branches that never call it leave it
        // as it was.
        binding.baseProgressView.root.isVisible = isLoading
    }

}
