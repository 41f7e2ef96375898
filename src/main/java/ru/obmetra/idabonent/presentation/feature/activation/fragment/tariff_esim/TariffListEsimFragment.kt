/*
 * Shows the tariff list for eSIM activation and confirms the chosen tariff. It drives a scoped
 * view model by dispatching actions and renders the state that the view model emits. Each resume
 * asks for tariff info. Once tariff info and activation arrive, the observer resolves a region and
 * requests tariffs. Later states either confirm the selection or fill the list, toggle loading and
 * show dialogs. The mutable regionId is set by the observer and read later by the adapter's link
 * callback and the confirm parameters, so the order of states decides which region is sent.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.euicc.EuiccManager
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.FragmentTariffListViewBinding
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetTariffListParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction
import ru.obmetra.idabonent.presentation.feature.tariff.activity.TariffActivity
import ru.obmetra.idabonent.presentation.feature.tariff.adapter.TariffAdapter
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.orZero
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.ActivationPreferencesUtils

@ExperimentalCoroutinesApi
@FlowPreview
class TariffListEsimFragment constructor(
    private val textResource: TextResource,
    private val isFromEsim: Boolean,
) : BaseFragment(R.layout.fragment_tariff_list_view) {

    private val analyticsManager by inject<AnalyticsManager>()

    /**
     * The first access casts the host to BaseActivity and fetches the view model from its Koin
     * scope, so it must happen while attached to such an activity.
     */
    private val viewModel by lazy { (requireActivity() as BaseActivity).scope.get<TariffListEsimViewModel>() }
    private val binding by viewBinding(FragmentTariffListViewBinding::bind)

    /**
     * It is registered as a property initializer, so registration happens before the fragment
     * starts, as the result API needs. The result is ignored.
     */
    private val tariffsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    // The indicator is shown when the device has no eUICC or it is disabled
    private val isNeedEsimIndicator: Boolean by lazy {
        // Since == binds tighter than &&, the check is true only on API 28 or later when
        // EuiccManager is absent or not enabled. For example, API 27 gives false whatever the
        // hardware.
        isFromEsim && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && (requireContext().getSystemService(Context.EUICC_SERVICE) as? EuiccManager)
            ?.takeIf(EuiccManager::isEnabled) == null
    }

    /**
     * The first callback links an eSIM with the tapped tariff's id and the current regionId, or 0
     * if it is still null. The second opens TariffActivity with the activity's scope id and name.
     */
    private val tariffAdapter = TariffAdapter().apply {
        setActions(
            { dispatchLinkEsimAction(regionId.orZero(), it.id) },
            { tariffsLauncher.launch(TariffActivity.intentForResult(requireContext(),
                requireActivity().getScopeId(),
                requireActivity().getScopeName().toString(),
                tariff = it)) },
        )
    }

    /**
     * This stays null until the loaded tariff info state arrives. It is forced to null when the
     * selection state is TariffState.
     */
    var regionId: Int? = null

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from TariffActivity reloads tariff info and
        // logs LookTariff again.
        viewModel.dispatch(TariffListEsimAction.GetTariffInfoAction)
        analyticsManager.logEvent(AnalyticsEvent.LookTariff)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tariffListToolbarView.paddingTopSystemWindowInsets()
        binding.tariffListView.paddingBottomSystemWindowInsets()

        with(requireActivity()) {
            binding.tariffListToolbarView.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            (this as AppCompatActivity).setSupportActionBar(binding.tariffListToolbarView)
        }

        binding.tariffListView.also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = tariffAdapter
        }

        tariffAdapter.setCurrent(-1)

        // The warning dialog appears each time the view is created, and again whenever the
        // indicator is tapped.
        if (isNeedEsimIndicator) {
            binding.tariffEsimIndicatorView.apply {
                isVisible = true
                setOnClickListener {
                    showErrorDialog(getString(R.string.card_tariffs_error_message),
                        getString(R.string.card_tariffs_error_message_btn))
                }
            }

            showErrorDialog(getString(R.string.card_tariffs_error_message),
                getString(R.string.card_tariffs_error_message_btn))
        }

        // Branches are checked in order and only the first match runs. A state with the loaded
        // flag, tariff info and activation therefore requests tariffs and skips the list and error
        // branches.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isLoadedTariffInfoState && state.tariffInfoModel != null && state.activationModel != null -> {
                    // Example: with a stored region 5 and RegionState, regionId becomes 5 and
                    // tariffs load for 5. With TariffState it is null, and the request uses 0.
                    regionId =
                        ActivationPreferencesUtils.getRegionForActivation(requireContext(),
                            state.activationModel.id)
                            .takeIf { state.stateSelectTariff !is SelectTariffStateModel.TariffState }
                    viewModel.dispatch(TariffListEsimAction.LoadTariffsAction(GetTariffListParam(regionId.orZero())))
                }
                // This is reached when tariff info and activation are present but the loaded flag
                // is off, which is where the selection gets confirmed.
                state.tariffInfoModel != null && state.activationModel != null -> {
                    val activationModel = state.activationModel
                    val tariffInfoModel = state.tariffInfoModel
                    // TariffState sends only the selected tariff id. RegionState sends only the
                    // region. Any other state sends both.
                    when (val selectTariffState = state.stateSelectTariff) {
                        is SelectTariffStateModel.TariffState -> ConfirmSelectTariffParam(idTariff = tariffInfoModel.selectedTariff?.id)
                        is SelectTariffStateModel.RegionState -> ConfirmSelectTariffParam(idRegion = regionId.takeIf {
                            // A region of 0 is sent as null, so a missing region and region 0 both
                            // leave idRegion unset.
                            it != 0
                        })
                        else -> ConfirmSelectTariffParam(idTariff = tariffInfoModel.selectedTariff?.id,
                            idRegion = regionId.takeIf { it != 0 })
                    }.let { confirmParam ->
                        if (tariffInfoModel.selectedTariff?.info?.notificationForCustomer.isNullOrBlank()) {
                            // With no customer notification, the step is dispatched at once.
                            dispatchCompleteOrConfirmStepAction(activationModel, confirmParam)
                        } else {
                            // The step waits for the dialog's action click. If showErrorDialog
                            // returns null, the step is dispatched immediately instead.
                            showErrorDialog(tariffInfoModel.selectedTariff?.info?.notificationForCustomer.orEmpty(),
                                actionClick = {
                                    dispatchCompleteOrConfirmStepAction(activationModel, confirmParam)
                                }) ?: run {
                                dispatchCompleteOrConfirmStepAction(activationModel, confirmParam)
                            }
                        }
                    }
                }
                state.tariffList != null -> {
                    renderLoadingState(isLoading = false)
                    // The list is replaced rather than merged, so repeated states do not duplicate
                    // tariffs.
                    tariffAdapter.clear()
                    tariffAdapter.addAll(state.tariffList)
                }
                state.isEmptyTariffData -> {
                    renderLoadingState(isLoading = false)
                    // The dialog's callback finishes the whole host activity, not just this
                    // fragment.
                    requireActivity().showInformDialog(messageResId = R.string.tariffs_empty_tariffs) {
                        requireActivity().finish()
                    }
                }
                state.isSuccessSelectTariff -> renderLoadingState(isLoading = false)
                state.errorMessage != null -> {
                    renderLoadingState(isLoading = false)
                    // After an error the user is sent back with navigateUpSafe rather than
                    // retrying here.
                    showErrorDialog(state.errorMessage, actionClick = { navigateUpSafe() })
                }
                state.isEmptyDataTariffState -> {
                    renderLoadingState(isLoading = false)
                    showErrorDialog("empty data tariff", actionClick = { navigateUpSafe() })
                }
                // The progress view is shown only when no earlier branch matched, because every
                // other branch hides it.
                state.isAwaitTariffList -> renderLoadingState(isLoading = true)
            }
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.tariffListProgressView.root.isVisible = isLoading
    }

    private fun dispatchLinkEsimAction(regionId: Int, tariffId: Int) {
        val param = GetActivationWithTariffParam(regionId, tariffId)
        viewModel.dispatch(TariffListEsimAction.LinkEsimAction(param))
        // The selection is logged with the tariff id as a string, after the link action has been
        // dispatched.
        analyticsManager.logEvent(AnalyticsEvent.TariffSelected, tariffId.toString())
    }

    internal fun dispatchCompleteOrConfirmStepAction(activationModel: ActivationModel, confirmParam: ConfirmSelectTariffParam) {
        // With MNP enabled, the activation model goes along so the step can be completed.
        // Otherwise only the confirm parameter is dispatched.
        if (activationModel.flow.isEnabledMnp) {
            viewModel.dispatch(TariffListEsimAction.CompletedStepAction(activationModel, confirmParam))
        } else {
            viewModel.dispatch(TariffListEsimAction.ConfirmSelectTariffAction(confirmParam))
        }
    }
}
