/*
 * Shows a searchable list of regions for eSIM activation and records the region the user picks.
 * Each resume asks the view model to fetch regions, and the observed view-model state then toggles
 * the progress view, refills the adapter, or opens an empty-data or error dialog. A tap on a
 * region copies the cached selection state with that region, logs it, saves the region id for the
 * activation in preferences, and dispatches the new state back to the view model. The
 * esimSelectionState field links the two paths: the observer sets it when a region list arrives,
 * and taps are ignored while it is null.
 */
package ru.obmetra.idabonent.presentation.feature.region_esim.fragment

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
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.feature.region.adapter.RegionAdapter
import ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow.RegionListEsimAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.orZero
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.ActivationPreferencesUtils

@FlowPreview
@ExperimentalCoroutinesApi
class RegionListEsimFragment : BaseFragment(R.layout.fragment_base_filter_list_view), EsimBackStackContract {

    private val binding: FragmentBaseFilterListViewBinding by viewBinding(
        FragmentBaseFilterListViewBinding::bind
    )

    private val analyticsManager by inject<AnalyticsManager>()

    /**
     * Resolved lazily from the hosting activity's scope, so the lookup happens on first use after
     * attachment; the cast throws if the host is not a BaseActivity.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<RegionListEsimViewModel>()
    }
    private lateinit var adapter: RegionAdapter
    /**
     * Selection state delivered with the latest region list; stays null until a list arrives, and
     * region taps do nothing before then.
     */
    var esimSelectionState: EsimSelectionState? = null

    /**
     * Запрашиваем список регионов при каждом возобновлении фрагмента.
     */
    override fun onResume() {
        super.onResume()
        // Because the fetch repeats on every resume, returning to this screen reloads the list.
        viewModel.dispatch(RegionListEsimAction.FetchRegionListEsimAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            baseToolbarView.paddingTopSystemWindowInsets()
            baseListView.paddingBottomSystemWindowInsets()

            baseTitleView.setText(R.string.tariffs_choose_region_title)

            requireActivity().asBase().setSupportActionBar(baseToolbarView)

            adapter = RegionAdapter(0).apply {
                setActionClick { selectedRegion ->
                    esimSelectionState?.let { currentState ->
                        val state = currentState.copy(
                            selectedRegion = selectedRegion,
                        )
                        state.selectedRegion?.let { region ->
                            analyticsManager.logEvent(AnalyticsEvent.RegionSelected, region.id.toString())
                        }

                        // The region is saved against the activation id before the action is
                        // dispatched; the non-null assertion throws if the copied state has no
                        // activation model, and the region id passes through orZero.
                        ActivationPreferencesUtils.setRegionForActivation(
                            context = requireContext(),
                            activationId = state.activationModel!!.id,
                            regionId = state.selectedRegion!!.id.orZero()
                        )

                        viewModel.dispatch(RegionListEsimAction.SelectRegionAction(state))
                    }
                }
            }.also {
                baseListView.layoutManager = LinearLayoutManager(requireContext())
                baseListView.adapter = it
            }

            // Search text filters the adapter's current items, and clearing the field releases the
            // filter.
            baseSearchView.setActions(
                clearAction = { adapter.releaseFilter() },
                afterChangedAction = { adapter.filter(it) }
            )
        }

        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isAwaitRegionListEsim -> renderLoadingState(true)

                // After confirmation, this branch only logs the chosen operator and leaves the
                // progress view as it is.
                state.isRegionConfirm && state.esimSelectionState?.selectedOperator != null -> {
                    val selectedOperator = state.esimSelectionState?.selectedOperator
                    if (selectedOperator != null) {
                        analyticsManager.logEvent(AnalyticsEvent.OperatorSelected, selectedOperator.id.toString())
                    }
                }

                state.regionsListModel != null && !state.isRegionConfirm -> {
                    esimSelectionState = state.esimSelectionState
                    val regionsListModel = state.regionsListModel.orEmpty()

                    renderLoadingState(false)
                    // Clearing before adding makes a refetch on resume replace the rows instead of
                    // appending duplicates.
                    adapter.clear()
                    adapter.addAll(regionsListModel)
                }

                state.isEmptyRegionData -> {
                    renderLoadingState(false)
                    // With no regions, the dialog's action finishes the whole activity rather than
                    // just leaving this screen.
                    requireActivity().showInformDialog(
                        messageResId = R.string.tariffs_empty_regions,
                        actionClick = {
                            requireActivity().finish()
                        }
                    )
                }

                state.errorMessage != null -> {
                    val errorMessage = state.errorMessage

                    renderLoadingState(false)
                    // Dismissing the error dialog navigates up from this fragment.
                    showErrorDialog(message = errorMessage) {
                        navigateUpSafe()
                    }
                }
            }
        }
    }

    private fun renderLoadingState(isVisible: Boolean) {
        binding.baseProgressView.root.isVisible = isVisible
    }

    /**
     * Returns true unconditionally; what the caller does with that result is decided by
     * EsimBackStackContract's user.
     */
    override fun onBackPressed(): Boolean {
        return true
    }
}
