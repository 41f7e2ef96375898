/*
 * Acts as one callback whose behaviour is picked by an integer id. Id 0 renders a MainViewState
 * emission onto MainFragment's views, id 6 forwards a push token to the view model, and every
 * other id opens an activation or identification screen with the received ActivationModel. For id
 * 0 the state is read through an if/else-if chain, so each emission is handled only by the first
 * matching flag or model: session retry, session, activation, payment balance, actualization, last
 * status, then error. The code reads and writes fragment members such as binding, dialog,
 * viewModel and analyticsManager, and stores session, decline and document-scan settings through
 * preference helpers. MainFragmentValueObserver passes each observed value to invoke unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.DocumentFragment
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainViewState
import ru.obmetra.idabonent.presentation.feature.web.delegate.PaymentWebClientDelegate
import ru.obmetra.idabonent.presentation.utils.AppStoreUpdateUtils
import ru.obmetra.idabonent.presentation.utils.extensions.navigateSafe
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorWithDescriptionDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showModalBottomSheet
import ru.obmetra.idabonent.presentation.utils.extensions.updateMargin
import ru.obmetra.idabonent.presentation.utils.preferences.DocumentScanPrefs
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

/**
 * Keeps no state beyond the fragment and the id fixed at construction, so one instance always
 * takes the same branch. The value's expected type depends on that id: MainViewState for 0,
 * String? for 6, and ActivationModel for every other id.
 */
class MainFragmentValueAction(
    private val fragment: MainFragment,
    private val classId: Int,
) : (Any?) -> Any {

    /**
     * Every branch's result is discarded and Unit is returned, so only side effects matter to
     * callers. Casts are not checked against the id: a value of the wrong type, or null where
     * ActivationModel is expected, throws at the cast.
     */
    override fun invoke(value: Any?): Any {
        when (classId) {
            0 -> {
                val state = value as MainViewState
                val view = fragment.binding

                // The order of this chain decides precedence. For example, a state that has both
                // isRetryCreateSession and a session only hides the loader and shows the retry
                // error, and the session is not saved on that emission.
                if (state.isRetryCreateSession) {
                    val error = state.errorModel
                    fragment.renderStateAwaiting(show = false)
                    // At most one error dialog is kept in fragment.dialog, and while it is
                    // non-null further errors here are not shown. The update-required path does
                    // not assign fragment.dialog, so a later error can still open a dialog.
                    if ((fragment.dialog == null) && (error != null)) {
                        if (error.code == AppStoreUpdateUtils.ERROR_CODE_UPDATE_REQUIRED) {
                            AppStoreUpdateUtils.showAppVersionRequiredUpdate(fragment.requireActivity(), error.message)
                        } else {
                            // Retry is wired to MainFragmentNavigationAction with id 10, while the
                            // generic error branch below uses id 3.
                            fragment.dialog = fragment.showErrorDialog(
                                message = error.displayErrorMessage,
                                actionName = fragment.getString(R.string.retry),
                                actionClick = MainFragmentNavigationAction(fragment, 10),
                            )
                        }
                    }
                } else if (state.session != null) {
                    val session = state.session
                    fragment.renderStateAwaiting(show = false)
                    // The version code and the session are written to preferences before
                    // dispatchUpdateActions is called, so the stored session is already updated
                    // when those actions are dispatched.
                    SessionPreferencesUtils.saveSessionVersionCode(fragment.requireContext())
                    SessionPreferencesUtils.updateDataSession(fragment.requireContext(), session)
                    fragment.dispatchUpdateActions()
                } else if (state.isSuccessStateActivation) {
                    fragment.renderStateAwaiting(show = false)

                    // Проверяем, нужно ли показать отказ для каждой активации
                    for (activation in state.declineModels) {
                        // Null entries in declineModels are skipped.
                        if (activation != null) {
                            val activationId = activation.id
                            // The shown flag is stored per activation id, so each id's decline
                            // dialog appears once even though this branch runs again on later
                            // emissions. With two unseen declines in one state, two dialogs are
                            // opened one after the other, and neither is kept in fragment.dialog.
                            if (!SessionPreferencesUtils.hasShownDeclineForActivation(
                                    fragment.requireContext(),
                                    activationId
                                )
                            ) {
                                // The third argument is null and the fourth is an empty lambda.
                                // The flag is set as soon as this call returns, not when the user
                                // dismisses the dialog.
                                fragment.showErrorWithDescriptionDialog(
                                    messageTitle = activation.titleState,
                                    messageDescription = activation.operator.bodyDeclineReason,
                                    null,
                                    {},
                                )
                                // Помечаем, что отказ для этой активации уже показан
                                SessionPreferencesUtils.markDeclineForActivationAsShown(
                                    fragment.requireContext(),
                                    activationId
                                )
                            }
                        }
                    }

                    // Each card gets its model, a main action that navigates with the
                    // ActivationModel the card passes back, and a history action that only logs an
                    // analytics event. This SIM card sets isIntentFromActualizationSim to false,
                    // while the actualization branch below sets it to true for the same
                    // destination.
                    fragment.renderStateActivationView(
                        view = view.mainSimActionView,
                        textResource = fragment.cardTextResource,
                        model = state.simModel,
                        onMainClickAction = {
                            fragment.findNavController().navigateSafe(
                                directions = MainFragmentDirections.actionMainToActivationSim().apply {
                                    activation = it
                                    isIntentFromActualizationSim = false
                                },
                            )
                        },
                        onHistoryClickAction = {
                            fragment.analyticsManager.logEvent(AnalyticsEvent.StartHistoryRegisterSim)
                        },
                    )
                    // The seller SIM card uses cardTextResource, like the SIM and eSIM cards. The
                    // key, network and identification cards each use their own text resource.
                    fragment.renderStateActivationView(
                        view = view.mainSimSellerActionView,
                        textResource = fragment.cardTextResource,
                        model = state.simSellerModel,
                        onMainClickAction = {
                            fragment.findNavController().navigateSafe(
                                directions = MainFragmentDirections.actionMainToActivationSimSeller().also { directions ->
                                    directions.activation = it
                                },
                            )
                        },
                        onHistoryClickAction = {
                            fragment.analyticsManager.logEvent(AnalyticsEvent.StartHistoryRegisterSimSeller)
                        },
                    )
                    fragment.renderStateActivationView(
                        view = view.mainEsimActionView,
                        textResource = fragment.cardTextResource,
                        model = state.eSimModel,
                        onMainClickAction = {
                            fragment.findNavController().navigateSafe(
                                directions = MainFragmentDirections.actionMainToActivationEsim().apply {
                                    activation = it
                                },
                            )
                        },
                        onHistoryClickAction = {
                            fragment.analyticsManager.logEvent(AnalyticsEvent.StartHistoryRegisterESim)
                        },
                    )
                    fragment.renderStateActivationView(
                        view = view.mainKeyActionView,
                        textResource = fragment.keyTextResource,
                        model = state.keyModel,
                        onMainClickAction = {
                            fragment.findNavController().navigateSafe(
                                directions = MainFragmentDirections.actionMainToActivationKey().apply {
                                    activation = it
                                },
                            )
                        },
                        onHistoryClickAction = {
                            fragment.analyticsManager.logEvent(AnalyticsEvent.StartHistoryRegisterKey)
                        },
                    )
                    fragment.renderStateActivationView(
                        view = view.mainNetworkActionView,
                        textResource = fragment.networkTextResource,
                        model = state.networkModel,
                        onMainClickAction = {
                            fragment.findNavController().navigateSafe(
                                directions = MainFragmentDirections.actionMainToActivationNetwork().apply {
                                    activation = it
                                },
                            )
                        },
                        onHistoryClickAction = {
                            fragment.analyticsManager.logEvent(AnalyticsEvent.StartHistoryRegisterNetwork)
                        },
                    )
                    fragment.renderStateActivationView(
                        view = view.mainIdentActionView,
                        textResource = fragment.identTextResource,
                        model = state.identModel,
                        onMainClickAction = {
                            fragment.findNavController().navigateSafe(
                                directions = MainFragmentDirections.actionMainFragmentToIdentification().apply {
                                    activation = it
                                },
                            )
                        },
                        onHistoryClickAction = {
                            fragment.analyticsManager.logEvent(AnalyticsEvent.StartHistoryRegisterIdentification)
                        },
                    )
                    val paymentLinkModel = state.paymentLinkModel
                    // paymentLinkModel is captured from this emission, so the sheet lists the
                    // links of the activation state for which this listener was set. Each chosen
                    // url opens the payment web view with a new PaymentWebClientDelegate.
                    view.mainReplenishView.onClickedDebounce {
                        view.mainReplenishView.showModalBottomSheet(
                            model = paymentLinkModel,
                            onClickAction = { url ->
                                fragment.findNavController().navigateSafe(
                                    directions = MainFragmentDirections.actionMainToPaymentWebview().apply {
                                        this.url = url
                                        delegate = PaymentWebClientDelegate()
                                    },
                                )
                            },
                        )
                    }

                    // Маркетплейс action
                    view.mainMarketplaceActionView.onClickedDebounce(MainFragmentNavigationAction(fragment, 12))

                    // Показываем маркетплейс только если есть salePoint
                    view.mainMarketplaceActionView.visibility = if (state.salePointModel != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Продавцы от представителя action
                    view.mainSellersOfRepresenterActionView.onClickedDebounce {
                        fragment.findNavController().navigateSafe(
                            directions = MainFragmentDirections.actionMainToSellersOfRepresenter(),
                        )
                    }

                    // Показываем "Продавцы от представителя" только если есть salePoint
                    view.mainSellersOfRepresenterActionView.visibility = if (state.salePointModel != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Runs after the marketplace and sellers views have their visibility set for
                    // this state, so the flow view is adjusted with those items already shown or
                    // hidden.
                    fragment.adjustFlowElements(view.mainActionsFlowView)

                    // Реферер - отображаем только если есть данные
                    view.mainReferrerView.visibility = if (state.referrerModel != null) View.VISIBLE else View.GONE
                    // The identification sheet opens the referrer program once the referrer is signed in.
                    view.mainReferrerView.onClickedDebounce(MainFragmentNavigationAction(fragment, 4))

                    // Сохраняем настройку серверного распознавания
                    state.serverSideDocumentRecognition?.let { useServerSide ->
                        DocumentScanPrefs.saveServerSideDocumentRecognition(
                            fragment.requireContext(),
                            useServerSide
                        )
                    }

                    // True when at least one of these nine wrappers is non-null and holds a
                    // non-null model. Example: if every wrapper is null, or each has model ==
                    // null, the result is false and cached document scans are cleared.
                    // declineModels, statusModel and actualizationModel are not part of this
                    // check.
                    val hasAnyActiveModel = listOf(
                        state.simModel,
                        state.simSellerModel,
                        state.eSimModel,
                        state.keyModel,
                        state.networkModel,
                        state.identModel,
                        state.paymentLinkModel,
                        state.salePointModel,
                        state.referrerModel
                    ).any { it?.model != null }

                    if (!hasAnyActiveModel) {
                        // Launched in the view lifecycle scope, so the coroutine is cancelled if
                        // the fragment's view is destroyed.
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            fragment.clearAllDocumentScansFromCache()
                        }
                    }
                } else if (state.isPaymentBalanceActive) {
                    // The balance branches only change the replenish view and, unlike most other
                    // branches, leave the awaiting indicator as it is.
                    view.mainReplenishView.visibility = View.VISIBLE
                } else if (state.isPaymentBalanceInactive) {
                    view.mainReplenishView.visibility = View.GONE
                } else if (state.isPaymentBalanceDev) {
                    val replenishView = view.mainReplenishView
                    replenishView.visibility = View.VISIBLE
                    // In this mode a click asks the view model for the replenish state instead of
                    // opening the payment-link sheet set up in the activation branch.
                    replenishView.onClickedDebounce {
                        fragment.viewModel.dispatch(MainAction.GetStateReplenishBalanceAction)
                    }
                } else if (state.actualizationModel != null) {
                    fragment.renderStateAwaiting(show = false)
                    // Hides the loader, then opens SIM activation for the actualization model with
                    // isIntentFromActualizationSim set to true.
                    fragment.findNavController().navigateSafe(
                        directions = MainFragmentDirections.actionMainToActivationSim().apply {
                            activation = state.actualizationModel
                            isIntentFromActualizationSim = true
                        },
                    )
                } else if (state.statusModel != null) {
                    val model = state.statusModel
                    val lastActivationView = view.mainLastActivationView
                    // The history_title string from cardTextResource is used as a format pattern,
                    // with idBarcode as its argument.
                    lastActivationView.simNumber.text = fragment.cardTextResource.getString("history_title")
                        .format(model.idBarcode)

                    lastActivationView.statusText.text = model.stateTitle
                    val urlContractFile = model.urlContractFile
                    val textViewContract = lastActivationView.textViewLinkToContract
                    var contractLinkEnabled = false
                    var defaultMargin = 0

                    // An empty contract URL hides the contract link and keeps the margin at 0. A
                    // non-empty URL shows the link and takes start_end_margin. That margin is then
                    // applied to the request link, so the request link is offset only when the
                    // contract link is visible.
                    if (urlContractFile.isEmpty()) {
                        defaultMargin = 0
                        contractLinkEnabled = false
                    } else {
                        defaultMargin = textViewContract.resources.getDimensionPixelSize(
                            R.dimen.start_end_margin,
                        )
                        contractLinkEnabled = true

                        // Each tap opens a new DocumentFragment for the contract URL under the tag
                        // documentDialog.
                        textViewContract.setOnClickListener {
                            DocumentFragment.newInstance(urlContractFile)
                                .show(fragment.requireActivity().supportFragmentManager, "documentDialog")
                        }
                    }
                    textViewContract.visibility = if (contractLinkEnabled) View.VISIBLE else View.GONE

                    val textViewMnp = lastActivationView.textViewLinkToRequest
                    textViewMnp.updateMargin(defaultMargin)

                    val urlMnpFile = model.urlMnpFile
                    // This is the same view as textViewMnp above: it gets its margin there and its
                    // click handler and visibility here.
                    val textViewLinkToRequest = view.mainLastActivationView.textViewLinkToRequest
                    val isMnpLinkVisible: Boolean

                    // An empty MNP URL hides the request link; otherwise a tap opens the MNP
                    // document the same way as the contract.
                    if (urlMnpFile.isEmpty()) {
                        isMnpLinkVisible = false
                    } else {
                        textViewLinkToRequest.setOnClickListener {
                            DocumentFragment.newInstance(urlMnpFile)
                                .show(fragment.requireActivity().supportFragmentManager, "documentDialog")
                        }
                        isMnpLinkVisible = true
                    }

                    textViewLinkToRequest.visibility = if (isMnpLinkVisible) View.VISIBLE else View.GONE

                    lastActivationView.root.visibility = View.VISIBLE

                    // Tapping anywhere on the card asks the view model to reload the last
                    // activation status.
                    lastActivationView.root.onClickedDebounce {
                        fragment.viewModel.dispatch(action = MainAction.LoadLastActivationStatusAction)
                    }
                } else if (state.errorModel != null) {
                    val error = state.errorModel
                    fragment.renderStateAwaiting(show = false)
                    // Same guard as the retry-session branch, but retry here repeats the update
                    // actions.
                    if ((fragment.dialog == null) && (error != null)) {
                        if (error.code == AppStoreUpdateUtils.ERROR_CODE_UPDATE_REQUIRED) {
                            AppStoreUpdateUtils.showAppVersionRequiredUpdate(fragment.requireActivity(), error.message)
                        } else {
                            fragment.dialog = fragment.showErrorDialog(
                                message = error.displayErrorMessage,
                                actionName = fragment.getString(R.string.retry),
                                actionClick = MainFragmentNavigationAction(fragment, 3),
                            )
                        }
                    }
                }
            }
            // Ids 1 to 5 each open one activation screen with the received model. Id 3 also clears
            // the actualization flag, as the SIM card's main action does.
            1 -> fragment.findNavController().navigateSafe(
                directions = MainFragmentDirections.actionMainToActivationSimSeller().apply {
                    activation = value as ActivationModel
                },
            )
            2 -> fragment.findNavController().navigateSafe(
                directions = MainFragmentDirections.actionMainToActivationEsim().apply {
                    activation = value as ActivationModel
                },
            )
            3 -> fragment.findNavController().navigateSafe(
                directions = MainFragmentDirections.actionMainToActivationSim().apply {
                    activation = value as ActivationModel
                    isIntentFromActualizationSim = false
                },
            )
            4 -> fragment.findNavController().navigateSafe(
               directions = MainFragmentDirections.actionMainToActivationNetwork().apply {
                   activation = value as ActivationModel
               },
            )
            5 -> fragment.findNavController().navigateSafe(
                directions = MainFragmentDirections.actionMainToActivationKey().apply {
                    activation = value as ActivationModel
                },
            )
            // A null token is sent as an empty string through orEmpty.
            6 -> fragment.viewModel.dispatch(
                action = MainAction.UpdatePushTokenAction(token = (value as String?).orEmpty()),
            )
            else -> fragment.findNavController().navigateSafe(
                directions = MainFragmentDirections.actionMainFragmentToIdentification().apply {
                    // Every id outside 0 to 6 ends here and opens identification with the received
                    // model.
                    activation = value as ActivationModel
                },
            )
        }
        return Unit
    }
}
