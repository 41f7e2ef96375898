/*
 * Top-up screen: the user enters a phone number, or picks it from contacts or with a country code,
 * and an amount in roubles, and the fragment sends actions to a view model and renders the states
 * it observes. onViewCreated wires the views, starts observing and only then dispatches the data
 * load. When a state carries a commission, watchers on the amount field dispatch actual-cost and
 * commission actions on each edit. The button is enabled only while both isActualPhone and
 * isActualCost are true, and tapping it dispatches invoice creation. A state with an invoice opens
 * the payment URL in WebActivity, whose result shows a success or an error dialog.
 */
package ru.obmetra.idabonent.presentation.feature.balance.fragment

import android.os.Bundle
import android.text.Selection
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentBalanceLayoutBinding
import ru.obmetra.idabonent.domain.model.payment.CommissionModel
import ru.obmetra.idabonent.domain.usecase.payment.param.GetActualCostParam
import ru.obmetra.idabonent.domain.usecase.payment.param.GetCalculateCommissionParam
import ru.obmetra.idabonent.domain.usecase.payment.param.CreateInvoiceBalanceParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.feature.balance.fragment.flow.BalanceAction
import ru.obmetra.idabonent.presentation.feature.web.activity.WebActivity
import ru.obmetra.idabonent.presentation.feature.web.delegate.PaymentWebClientDelegate
import ru.obmetra.idabonent.presentation.feature.web.delegate.registerForWebClientResult
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.doSpanUrlClick
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.openBrowser
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showCodeCountriesDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showContactsDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showSuccessDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class BalanceFragment : BaseFragment(R.layout.fragment_balance_layout) {

    /**
     * Taken from the hosting activity's scope, so the activity must be a BaseActivity; lazy
     * because requireActivity() fails before the fragment is attached.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<BalanceViewModel>()
    }
    private val binding by viewBinding(FragmentBalanceLayoutBinding::bind)

    /**
     * Built once with the fragment: the phone view's optional click calls request(), a grant opens
     * the contacts dialog, and the rationale callback receives the accept action to pass to the
     * dialog.
     */
    private val permissionRequester: PermissionRequester =
        PermissionManagerImpl(this)
            .forPermission(PermissionsUtils.readContactPermission)
            .onDenied { renderDeniedPermissionState() }
            .onGranted { showContactsDialog() }
            .onRationale { renderRationalePermissionState(it) }
            .subscribe(this)

    /**
     * PAYMENT_TYPE is the result type that PaymentWebClientDelegate reports.
     */
    private val webLauncher = registerForWebClientResult(
        PAYMENT_TYPE,
        successResult = {
            showSuccessDialog(getString(R.string.web_payment_success)) { requireActivity().finish() }
        },
        errorResult = {
            showErrorDialog(getString(R.string.web_payment_error))
        }
    )

    /**
     * Each flag is set by its own input, and the replenish button is enabled only when both are
     * true.
     */
    private var isActualPhone: Boolean = false
    private var isActualCost: Boolean = false

    /**
     * Has a leading space, so the field reads as the amount, a space, then the symbol; lazy
     * because getString needs an attached context.
     */
    private val symbolRouble: String by lazy {
        " ${getString(R.string.symbol_rouble)}"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            replenishToolbarView.paddingTopSystemWindowInsets()
            replenishActionView.marginBottomSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(replenishToolbarView)
            replenishActionView.onClickedDebounce { dispatchReplenishBalanceAction() }
            replenishPhoneView.doClickOptional { permissionRequester.request() }
            // doFinished reports whether the phone input is complete, and the button state is
            // recomputed by the same rule as renderReplenishBalanceAction.
            replenishPhoneView.doFinished { isFinished ->
                isActualPhone = isFinished
                replenishActionView.isEnabled = isActualPhone && isActualCost
            }
            // The chosen code is applied by UpdateCountryCodeAction, which also empties the typed
            // number.
            replenishPhoneView.doClickCode { codeCountries ->
                showCodeCountriesDialog(codeCountries, UpdateCountryCodeAction(replenishPhoneView))
            }
            // The field starts as just the suffix, so the watchers below always find it at the
            // end.
            replenishSumView.setText(symbolRouble)
        }

        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            with(binding) {
                // The spinner stays up while either the data is loading or an invoice is being
                // created.
                val isLoading = state.isLoadingData or state.isAwaitingCreateInvoice
                replenishLoadingView.isVisible = isLoading

                // Two decimals in the default locale, so a commission of 12.5 reads "12.50", or
                // "12,50" in a locale with a decimal comma.
                state.calculateCommission?.let {
                    replenishCommissionView.text =
                        getString(R.string.replenish_amount_with_commission).format(
                            "%.2f".format(Locale.getDefault(), it)
                        )
                }

                // Every state with a non-null invoice starts the web payment with its URL.
                state.invoice?.let {
                    webLauncher.launch(
                        WebActivity.intentForResult(
                            context = requireContext(),
                            url = it.urlPayment,
                            delegate = PaymentWebClientDelegate(),
                        )
                    )
                }

                // Only the data load's state carries the country codes; the states of the amount
                // and invoice actions have none and leave the loaded list in place.
                state.codeCountries?.let { replenishPhoneView.updateData(it) }

                // The limits and terms come only from the commission, so the sum watchers are
                // installed here, where the commission is available to them.
                state.commission?.let { commission ->
                    val termsAndConditions = commission.termsAndConditions
                    replenishConditionsAndLimitsView.doSpanUrlClick {
                        replenishConditionsAndLimitsView.openBrowser(termsAndConditions)
                    }

                    // Both limits at zero mean no range is shown, so the hint is hidden instead of
                    // reading "0–0".
                    if (commission.minCost == 0 && commission.maxCost == 0) {
                        replenishHintLimitView.isGone = true
                    } else {
                        // Both limits are filled into the format string, for example minCost 10
                        // and maxCost 15000.
                        replenishHintLimitView.text =
                            getString(R.string.replenish_sum_range_format)
                                .format(
                                    commission.minCost,
                                    commission.maxCost
                                )
                        replenishHintLimitView.isVisible = true
                    }

                    // Keeps the suffix at the end: if the text is "12" after the suffix was lost,
                    // cleared is "12", the text becomes "12" plus the suffix and the cursor goes
                    // to position 2, just before it. The second pass that setText triggers ends
                    // with the suffix, so it stops there.
                    replenishSumView.addTextChangedListener(
                        onTextChanged = { text, _, _, _ ->
                            if (text.isNullOrEmpty().not()) {
                                val cleared = text.toString()
                                    .replace("[${symbolRouble},.]".toRegex(), "")
                                // Only the suffix is left, so the shown commission is cleared.
                                if (cleared.isEmpty()) {
                                    replenishCommissionView.text = ""
                                }
                                if (text?.endsWith(symbolRouble) != true) {
                                    replenishSumView.setText(
                                        String.format("%s%s", cleared, symbolRouble)
                                    )
                                    Selection.setSelection(
                                        replenishSumView.text,
                                        cleared.length,
                                        cleared.length
                                    )
                                }
                            }
                        }
                    )
                    // Runs on each edit. Text that is only the suffix gives an empty cleared
                    // string, so isActualCost turns false and the button is disabled, and both
                    // actions are still dispatched with "".
                    replenishSumView.addTextChangedListener(
                        afterTextChanged = {
                            if (it != null) {
                                val cleared = it.toString()
                                    .replace("[${symbolRouble},.]".toRegex(), "")
                                // Non-empty digits are enough for isActualCost; any range check is
                                // left to the view model.
                                isActualCost = cleared.isNotEmpty()
                                renderReplenishBalanceAction()
                                dispatchLoadActualCostAction(
                                    cleared,
                                    commission.minCost,
                                    commission.maxCost
                                )
                                dispatchCalculateCommissionAction(cleared, commission)
                            }
                        }
                    )
                }

                // Each state with an error message opens its own error dialog.
                state.errorMessage?.let {
                    showErrorDialog(it)
                }
            }
        }
        // Dispatched after the observer is registered, so the state carrying the loaded data
        // reaches it.
        dispatchLoadDataAction()
    }

    private fun renderDeniedPermissionState() {
        PermissionsUtils.showDeniedDialog(this, getString(R.string.permission_contacts_settings))
    }

    private fun renderRationalePermissionState(rationaleAccept: () -> Unit) {
        PermissionsUtils.showRationaleDialog(
            this,
            getString(R.string.permission_contacts_rationale),
            rationaleAccept
        )
    }

    private fun renderSelectContactPhone(phone: String) {
        binding.replenishPhoneView.setValue(phone)
    }

    /**
     * The same rule as the doFinished callback, so both inputs are always needed.
     */
    private fun renderReplenishBalanceAction() {
        binding.replenishActionView.isEnabled =
            isActualPhone && isActualCost
    }

    /**
     * The keyboard is hidden before the dialog, and the chosen phone is written into the phone
     * view by renderSelectContactPhone.
     */
    private fun showContactsDialog() {
        hideKeyboard()
        showContactsDialog(::renderSelectContactPhone)
    }

    private fun dispatchLoadDataAction() {
        viewModel.dispatch(BalanceAction.LoadDataAction)
    }

    /**
     * The limits travel with the digits, so the check against them takes place in the view model.
     */
    private fun dispatchLoadActualCostAction(text: String, minCost: Int, maxCost: Int) {
        viewModel.dispatch(
            BalanceAction.GetActualCostAction(
                param = GetActualCostParam(
                    text,
                    minCost,
                    maxCost,
                )
            )
        )
    }

    /**
     * Strips the suffix, spaces, commas and periods as the watchers do; a null phone is sent as an
     * empty string.
     */
    private fun dispatchReplenishBalanceAction() {
        viewModel.dispatch(
            BalanceAction.CreateInvoicePaymentAction(
                param = CreateInvoiceBalanceParam(
                    cost = binding.replenishSumView.text.toString()
                        .replace("[${symbolRouble},. ]".toRegex(), ""),
                    phone = binding.replenishPhoneView.phone.orEmpty()
                )
            )
        )
    }

    private fun dispatchCalculateCommissionAction(
        text: String,
        commission: CommissionModel,
    ) {
        viewModel.dispatch(
            BalanceAction.GetCalculateCommissionAction(
                param = GetCalculateCommissionParam(
                    text,
                    commission,
                )
            )
        )
    }

    private companion object {
        /**
         * The result type handed to registerForWebClientResult for the payment result.
         */
        const val PAYMENT_TYPE = "PAYMENT_TYPE"
    }

}
