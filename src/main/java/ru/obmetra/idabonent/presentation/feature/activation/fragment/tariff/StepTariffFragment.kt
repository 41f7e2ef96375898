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
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam
import ru.obmetra.idabonent.databinding.StepTariffLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.KeyBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.NetworkBackStackContract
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

	private val analyticsManager: AnalyticsManager by inject()
	private val viewModel: TariffViewModel by lazy {
		// The view model lives in the hosting activity's Koin scope
		(requireActivity() as BaseActivity).scope.get<TariffViewModel>()
	}
	private val binding: StepTariffLayoutBinding by viewBinding(StepTariffLayoutBinding::bind)

	private var regionModel: SelectRegionModel? = null
	private var tariffModel: SelectTariffModel? = null

	private val isNeedEsimIndicator by lazy {
		if (isFromEsim.not()) return@lazy false
		else {
			// EUICC_SERVICE and EuiccManager need API 28, so older devices never show the
			// indicator. On 28 and up it shows when the manager is unavailable or reports eUICC as
			// disabled, and only for the eSIM flow.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return@lazy false
			else {
				(requireContext().getSystemService(Context.EUICC_SERVICE) as? EuiccManager)
					?.let { euicc -> return@lazy !euicc.isEnabled }
					?: return@lazy true
			}
		}
	}

	private val mnpLauncher = registerForActivityResult(
		contract = ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			renderLoadingState(isVisible = true)
			// After a successful MNP flow, this replays the current continue handler. The loading
			// overlay is shown first so the screen is covered before the dispatch.
			binding.tariffContinueActionView.performClick()
		}
	}

	private val regionsLauncher = registerForActivityResult(
		contract = ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			regionModel = result.data?.getParcelableExtra<SelectRegionModel>("EXTRA_RESULT_REGION")
			viewModel.setRegionModel(regionModel)
			// A new region drops the earlier tariff choice, so later confirms send no stale tariff
			// id for the new region.
			tariffModel = null
		}
	}

	private val tariffsLauncher = registerForActivityResult(
		contract = ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			tariffModel = result.data?.getParcelableExtra<SelectTariffModel>("EXTRA_RESULT_TARIFF")

			// A missing region or tariff becomes id 0. The info is sent even if the result carried
			// no tariff extra.
			GetActivationWithTariffParam(
				regionId = regionModel?.id.orZero(),
				tariffId = tariffModel?.id.orZero()
			).let { param -> viewModel.dispatch(TariffAction.SendTariffInfoAction(param)) }

			// A blank notification counts as none, so no empty dialog opens.
			tariffModel?.info?.notificationForCustomer
				?.ifBlank { null }
				?.let { info -> showErrorDialog(info) }
		}
	}

	override fun onBackPressed(): Boolean {
		// Back always sends the unlink action and returns true.
		viewModel.dispatch(TariffAction.SendUnlinkAction)
		return true
	}

	override fun onResume() {
		super.onResume()
		// This runs on every resume, including the return from each launched activity, so the
		// dialog reappears each time while the indicator condition holds.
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
		// State is refetched on every resume, after the indicator check.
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
				TariffActivity.intentForResult(
					context = requireContext(),
					scopeId = requireActivity().getScopeId(),
					scopeName = requireActivity().getScopeName().toString(),
					regionId = regionModel?.id,
					tariffId = tariffModel?.id
				).let { intent ->
					tariffsLauncher.launch(intent)
				}
			}
		}
		binding.tariffSelectRegionActionView.apply {
			setName(R.string.tariffs_choose_region)
			onClickedDebounce {
				RegionActivity.intentForResult(
					context = requireContext(),
					scopeId = requireActivity().getScopeId(),
					scopeName = requireActivity().getScopeName().toString(),
					regionId = 0,
					selectedRegionId = regionModel?.id ?: EMPTY_VALUE
				).let { intent -> regionsLauncher.launch(intent) }
			}
		}
		binding.tariffMnpActionView.onClickedDebounce {
			MnpActivity.intentForResult(requireContext()).let { intent -> mnpLauncher.launch(intent) }
		}
		binding.tariffStepTextView.spanStep()
		// The flag is pushed on each view creation, before state is observed.
		viewModel.setFromEsim(isFromEsim)

		viewModel.observableState.observe(
			viewLifecycleOwner,
			Observer { state ->
				state.step
					?.also { step -> binding.tariffStepTextView.text = step.content }
					?.run { binding.tariffContinueLayoutView.isVisible = true }

				when (state.status) {
					TariffViewState.Status.Perform -> {
						val isNeedTariff = state.step?.isNeedTariff == true
						val isNeedRegion = state.step?.isNeedRegion == true

						renderShowSelectTariffActions(
							shouldShowTariffAction = isNeedTariff,
							shouldShowRegionAction = isNeedRegion
						)

						// Only the selections the current step asks for are sent
						renderContinueAction(
							when {
								// The else branch covers both flags set and neither set; both send
								// tariff and region ids.
								isNeedRegion && !isNeedTariff -> {
									{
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
								else -> {
									{
										viewModel.dispatch(
											TariffAction.SendSelectTariffAction(
												ConfirmSelectTariffParam(tariffModel?.id, regionModel?.id)
											)
										)
									}
								}
							}
						)
					}
					TariffViewState.Status.Loading -> {
						// Only continue and MNP are disabled while loading; the region and tariff
						// selectors stay clickable.
						renderEnabledActionsButtons(isEnabled = false)
						renderLoadingState(isVisible = true)
					}
					TariffViewState.Status.Loaded -> {
						renderLoadingState(isVisible = false)
						renderEnabledActionsButtons(isEnabled = true)
					}
					TariffViewState.Status.Error -> {
						renderLoadingState(isVisible = false)
						renderEnabledActionsButtons(isEnabled = true)
						// Error re-enables the buttons before the dialog, so the user can retry.
						state.error?.let { error -> showErrorDialog(error) }
					}
					TariffViewState.Status.Idle -> Unit
				}

				// Payment info is drawn only when the per-tariff label is present.
				state.paymentInfo?.paymentSummOnTariff?.also { price ->
					renderPaymentInfo(
						price, state.paymentInfo.paymentSum,
						state.paymentInfo.activationType
					)
				}
			}
		)
	}

	private fun renderContinueAction(function: () -> Unit) {
		binding.tariffContinueActionView.onClickedDebounce { function.invoke() }
	}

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
			// A sum of zero or less hides the price. With a label "Total" the text reads "Total: "
			// followed by the formatted cost.
			if (paymentSum > 0) {
				text = String.format(
					"%s: %s",
					paymentSumOnTariff,
					costFormat(paymentSum, currencySymbol)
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
		const val EMPTY_VALUE = 0
	}
}
