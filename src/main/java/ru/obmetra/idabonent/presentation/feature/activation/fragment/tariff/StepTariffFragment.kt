/*
 * Runs the tariff step of an activation. It reads a TariffViewModel taken from the host activity's
 * scope and dispatches GetTariffInfoAction on every resume. It renders the view model's LiveData
 * state into the info rows, the region and tariff selectors and the continue and MNP buttons.
 * Region and tariff choices come back from RegionActivity and TariffActivity through
 * activity-result launchers and are kept in regionModel and tariffModel. The state observer can
 * also refill these from the tariff info. The continue handler is rebuilt for each rendered state
 * and dispatches only the selections that state asks for, or completes the step.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.euicc.EuiccManager
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.mnp.MnpStateModel
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.domain.model.tariff.TariffInfoModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam
import ru.obmetra.idabonent.databinding.StepTariffLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.KeyBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.NetworkBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.contract.VideoRecordingHandler
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.feature.region.activity.RegionActivity
import ru.obmetra.idabonent.presentation.feature.tariff.activity.TariffActivity
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.costFormat
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.orZero
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.spanStep
import ru.obmetra.idabonent.presentation.utils.extensions.spanTariff
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * Takes its text source and eSIM flag as constructor arguments rather than from a Bundle, and
 * answers back, eSIM and network back-stack contracts.
 */
@SuppressLint("WrongConstant")
@FlowPreview
@ExperimentalCoroutinesApi
class StepTariffFragment(
	private val textResource: TextResource,
	private val isFromEsim: Boolean,
) : BaseFragment(R.layout.step_tariff_layout),
	EsimBackStackContract,
	KeyBackStackContract,
	NetworkBackStackContract {

	/**
	 * Resolved by Koin and used only to log the LookTariff event when the tariff picker opens.
	 */
	private val analyticsManager: AnalyticsManager by inject()
	private val viewModel: TariffViewModel by lazy {
		// The view model lives in the hosting activity's Koin scope
		(requireActivity() as BaseActivity).scope.get<TariffViewModel>()
	}
	private val binding: StepTariffLayoutBinding by viewBinding(StepTariffLayoutBinding::bind)

	/**
	 * Local copy of the chosen region; a region picked in RegionActivity is also pushed to
	 * viewModel.regionModel, while the tariff choice is not.
	 */
	private var regionModel: SelectRegionModel? = null
	private var tariffModel: SelectTariffModel? = null

	/**
	 * True only when the flow comes from eSIM on API 28+ and the EuiccManager is missing or
	 * reports isEnabled false. For example, isFromEsim with an enabled eUICC on API 30 gives
	 * false. It is lazy because it needs a context, and it is computed once per fragment.
	 */
	private val isNeedEsimIndicator by lazy {
		if (isFromEsim.not()) return@lazy false
		else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return@lazy false
			else {
				(requireContext().getSystemService(Context.EUICC_SERVICE) as? EuiccManager)
					?.let { euicc -> return@lazy !euicc.isEnabled }
					?: return@lazy true
			}
		}
	}

	/**
	 * After a successful MNP screen, the loader is shown and continue is clicked in code, so the
	 * continue handler installed by the last rendered state runs.
	 */
	private val mnpLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			renderLoadingState(isVisible = true)
			binding.tariffContinueActionView.performClick()
		}
	}

	private val regionsLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			// A result without the extra leaves regionModel null.
			regionModel = result.data?.getParcelableExtra<SelectRegionModel>("EXTRA_RESULT_REGION")
			viewModel.regionModel = regionModel
			// The earlier tariff was chosen for the previous region, so it is dropped when the
			// region changes.
			tariffModel = null
		}
	}

	private val tariffsLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			tariffModel = result.data?.getParcelableExtra<SelectTariffModel>("EXTRA_RESULT_TARIFF")

			// Missing ids become 0 through orZero, for example when no region was chosen.
			GetActivationWithTariffParam(
				idRegion = regionModel?.id.orZero(),
				idTariff = tariffModel?.id.orZero()
			).let { param -> viewModel.dispatch(TariffAction.SendTariffInfoAction(param)) }

			// A blank customer notification is treated as absent; otherwise it is shown in the
			// error dialog.
			tariffModel?.info?.notificationForCustomer
				?.ifBlank { null }
				?.let { info -> showErrorDialog(info) }
		}
	}

	/**
	 * The back press is always consumed here; leaving is left to whatever handles the unlink
	 * action.
	 */
	override fun onBackPressed(): Boolean {
		viewModel.dispatch(TariffAction.SendUnlinkAction)
		return true
	}

	override fun onResume() {
		super.onResume()
		// The indicator and its dialog are set up on every resume, so the dialog reappears each
		// time the user returns to this screen.
		if (isNeedEsimIndicator) {
			binding.tariffEsimIndicatorView.apply {
				isVisible = true
				setOnClickListener {
					val msg = getString(R.string.card_tariffs_error_message)
					val btn = getString(R.string.card_tariffs_error_message_btn)

					showErrorDialog(msg, btn)
				}
			}
			showErrorDialog(
				getString(R.string.card_tariffs_error_message),
				getString(R.string.card_tariffs_error_message_btn)
			)
		}
		// Runs on every resume, including the return from the picker and MNP activities, so the
		// state is refetched after each selection.
		viewModel.dispatch(TariffAction.GetTariffInfoAction)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.tariffToolbarView.paddingTopSystemWindowInsets()
		binding.tariffContinueActionView.marginBottomSystemWindowInsets()
		requireActivity().asBase().setSupportActionBar(binding.tariffToolbarView)
		binding.tariffTitleView.text = textResource.getString("tariffs_title")

		binding.tariffSelectTariffActionView.apply {
			setName(R.string.tariffs_choose_tariff)
			onClickedDebounce {
				analyticsManager.logEvent(AnalyticsEvent.LookTariff)
				// Passes the host activity's Koin scope id and name along with the current region
				// and tariff ids; both ids may be null.
				TariffActivity.intentForResult(
					context = requireContext(),
					idScope = requireActivity().getScopeId(),
					typeScope = requireActivity().getScopeName().toString(),
					idRegion = regionModel?.id,
					idCurrentTariff = tariffModel?.id
				).let { intent ->
					tariffsLauncher.launch(intent)
				}
			}
		}
		binding.tariffSelectRegionActionView.apply {
			setName(R.string.tariffs_choose_region)
			onClickedDebounce {
				// With no region chosen yet, EMPTY_VALUE (0) is sent as the current region.
				RegionActivity.intentForResult(
					context = requireContext(),
					idScope = requireActivity().getScopeId(),
					typeScope = requireActivity().getScopeName().toString(),
					idCountry = 0,
					idCurrentRegion = regionModel?.id ?: EMPTY_VALUE
				).let { intent -> regionsLauncher.launch(intent) }
			}
		}
		binding.tariffMnpActionView.onClickedDebounce {
			MnpActivity.intentForResult(requireContext()).let { intent -> mnpLauncher.launch(intent) }
		}
		binding.tariffStepTextView.spanStep()
		// Set before the observer is attached.
		viewModel.isFromEsim = isFromEsim

		viewModel.observableState.observe(
			viewLifecycleOwner,
			Observer { state ->
				val tariffInfoModel = state.tariffInfoModel
				// Only the first matching branch runs. A state carrying tariffInfoModel and
				// stateMnp is rendered as tariff info even if it also has an error message or
				// confirm flags, and a tariff-info load hides everything else behind the loader.
				when {
					state.isLoadingTariffInfoState -> renderLoadingState(isVisible = true)
					tariffInfoModel != null && state.stateMnp != null -> {
						renderLoadingState(isVisible = false)
						renderTariffInfo(tariffInfoModel)

						// The selectors are updated only when a model is present. When the tariff info
						// has no selected region or tariff, the fragment keeps its previous value.
						val model = state.model
						if (model != null) {
							regionModel = tariffInfoModel.selectedRegion ?: regionModel
							tariffModel = tariffInfoModel.selectedTariff ?: tariffModel
							renderSelectTariffState(state.stateSelectTariff, model)
						}

						// The MNP button is shown only for EnableMnp; any other non-null MNP state
						// hides it.
						binding.tariffMnpActionView.isVisible = state.stateMnp == MnpStateModel.EnableMnp
						// The activation is handed on to a recording host (the seller activation).
						(requireActivity() as? VideoRecordingHandler)?.currentActivation = state.model
					}
					state.isLoadingConfirmTariffState -> renderLoadingState(isVisible = true)
					state.isEmptyDataTariffState -> {
						renderLoadingState(isVisible = false)
						// A state with empty tariff data gets a fixed, untranslated message.
						showErrorDialog("empty data tariff")
					}
					state.isSuccessConfirmTariffState -> renderLoadingState(isVisible = false)
					// Only the error branch re-enables the buttons, so a failed confirm does not
					// leave continue disabled.
					state.errorMessage != null -> {
						renderLoadingState(isVisible = false)
						renderEnabledActionsButtons(isEnabled = true)
						showErrorDialog(state.errorMessage)
					}
				}
			}
		)
	}

	/**
	 * Each row fills a format resource with one field and applies the tariff span; the phone
	 * format comes from textResource rather than Android resources.
	 */
	private fun renderTariffInfo(tariffInfoModel: TariffInfoModel) {
		binding.tariffOperatorTextView.apply {
			text = getString(R.string.tariffs_choose_operator_format).format(tariffInfoModel.title)
			spanTariff()
		}
		// An empty value hides its row instead of showing the format with a blank value.
		binding.tariffIdSimTextView.apply {
			// The text is still formatted while the row is hidden, so the view always holds the
			// latest value.
			isVisible = tariffInfoModel.idBarcode.isNotEmpty()
			text = getString(R.string.tariffs_choose_sim_id_format).format(tariffInfoModel.idBarcode)
			spanTariff()
		}
		// An empty currency sign falls back to the rouble symbol.
		renderPaymentInfo(
			tariffInfoModel.paymentTitle,
			tariffInfoModel.paymentPrice,
			tariffInfoModel.currency.sign.ifEmpty { getString(R.string.symbol_rouble) }
		)
		binding.tariffPhoneTextView.apply {
			isVisible = tariffInfoModel.phone.isNotEmpty()
			text = textResource.getString("tariffs_choose_phone_format").format(tariffInfoModel.phone)
			spanTariff()
		}
		binding.tariffAddressTextView.apply {
			isVisible = tariffInfoModel.address.isNotEmpty()
			text = getString(R.string.tariffs_choose_address_format).format(tariffInfoModel.address)
			spanTariff()
		}
	}

	/**
	 * Shows the selectors the activation's flow asks for; continue sends only those selections and
	 * needs each of them chosen. Without selectors it completes the step with the activation.
	 */
	private fun renderSelectTariffState(stateSelectTariff: SelectTariffStateModel?, model: ActivationModel) {
		// TariffState needs only the tariff, RegionState only the region, and AllState both. Null
		// or any other state needs neither, so continue completes the step.
		val isNeedTariff = stateSelectTariff is SelectTariffStateModel.TariffState ||
			stateSelectTariff is SelectTariffStateModel.AllState
		val isNeedRegion = stateSelectTariff is SelectTariffStateModel.RegionState ||
			stateSelectTariff is SelectTariffStateModel.AllState
		// Clearing the unused region also makes later tariff-picker intents carry no region and
		// SendTariffInfoAction carry region id 0.
		if (!isNeedRegion) regionModel = null
		renderShowSelectTariffActions(
			shouldShowTariffAction = isNeedTariff,
			shouldShowRegionAction = isNeedRegion
		)
		// Hint and value are set only when a selection exists; with none, the view keeps whatever
		// it showed before.
		tariffModel?.takeIf { isNeedTariff }?.let {
			binding.tariffSelectTariffActionView.setHint(R.string.tariffs_choose_tariff_title)
			binding.tariffSelectTariffActionView.setValue(it.title)
		}
		regionModel?.takeIf { isNeedRegion }?.let {
			binding.tariffSelectRegionActionView.setHint(R.string.tariffs_choose_region_title)
			binding.tariffSelectRegionActionView.setValue(it.title)
		}
		// For example, AllState with a tariff chosen but no region disables continue and MNP until
		// a region is picked.
		renderEnabledActionsButtons(
			isEnabled = (!isNeedTariff || tariffModel != null) && (!isNeedRegion || regionModel != null)
		)

		// Only the selections the current step asks for are sent
		renderContinueAction(
			when {
				isNeedRegion && !isNeedTariff -> {
					{
						// ConfirmSelectTariffParam takes the tariff id first and the region id
						// second.
						viewModel.dispatch(
							TariffAction.SendSelectTariffAction(
								ConfirmSelectTariffParam(null, regionModel?.id)
							)
						)
					}
				}
				isNeedTariff && !isNeedRegion -> {
					{
						viewModel.dispatch(
							TariffAction.SendSelectTariffAction(
								ConfirmSelectTariffParam(tariffModel?.id, null)
							)
						)
					}
				}
				isNeedTariff && isNeedRegion -> {
					{
						viewModel.dispatch(
							TariffAction.SendSelectTariffAction(
								ConfirmSelectTariffParam(tariffModel?.id, regionModel?.id)
							)
						)
					}
				}
				else -> {
					{ viewModel.dispatch(TariffAction.SendCompletedStepAction(model)) }
				}
			}
		)
	}

	/**
	 * The lambda reads regionModel and tariffModel when it is clicked, not when it is installed,
	 * so later picker results are included.
	 */
	private fun renderContinueAction(function: () -> Unit) {
		binding.tariffContinueActionView.onClickedDebounce { function.invoke() }
	}

	/**
	 * The MNP button shares the continue button's enabled state, so MNP is blocked until the
	 * required selections are made.
	 */
	private fun renderEnabledActionsButtons(isEnabled: Boolean) {
		binding.tariffContinueActionView.isEnabled = isEnabled
		binding.tariffMnpActionView.isEnabled = isEnabled
	}

	private fun renderLoadingState(isVisible: Boolean) {
		binding.tariffLoadingView.root.isVisible = isVisible
	}

	private fun renderPaymentInfo(
		paymentSumOnTariff: String,
		paymentSum: Double,
		currencySymbol: String?
	) {
		binding.tariffPriceTextView.apply {
			// A non-positive price hides the row. For example, 0.0 hides it, while 350.0 shows the
			// payment title, a colon and the cost formatted with the currency symbol.
			if (paymentSum > 0) {
				text = String.format(
					"%s: %s",
					paymentSumOnTariff,
					paymentSum.costFormat(currencySymbol)
				)
				spanTariff()
				isVisible = true
			} else isVisible = false
		}
	}

	private fun renderShowSelectTariffActions(shouldShowTariffAction: Boolean, shouldShowRegionAction: Boolean) {
		binding.tariffSelectTariffActionView.isVisible = shouldShowTariffAction
		binding.tariffSelectRegionActionView.isVisible = shouldShowRegionAction
	}

	companion object {
		/**
		 * Used as the current region id sent to RegionActivity when no region is chosen.
		 */
		const val EMPTY_VALUE = 0
	}
}
