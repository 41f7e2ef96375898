/*
 * Routes view states from several screens to each screen's own rendering code through one callable
 * object. It implements (Any) -> Unit, so it can be passed wherever such a function is expected.
 * The caller builds it with a screen instance and a number, then passes each emitted value to
 * invoke. The number picks a branch that casts both objects and pushes the state into that
 * screen's binding, adapter, dialogs or activity result. Most branches test state flags in a fixed
 * else-if order, so the first true flag wins and the state's later fields are ignored. Branches 4
 * and 5 instead apply every non-null part in one pass.
 */
package ru.obmetra.idabonent.presentation.feature.web.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.history.fragment.HistoryDialogFragment
import ru.obmetra.idabonent.presentation.feature.history.fragment.flow.HistoryViewState
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.MnpTransferDateFragment
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow.MnpTransferDateViewState
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.ReferrerIdentificationFragment
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationViewState
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.ReferrerProgramFragment
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramViewState
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.ReferrerTransactionsHistoryFragment
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryViewState
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.SalePointUtils
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.PointDetailFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailViewState
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.PointScheduleFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow.PointScheduleViewState
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.FaqFragment
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow.FaqViewState
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.SelectSupportFragment
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow.SelectSupportAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow.SelectSupportViewState
import ru.obmetra.idabonent.presentation.utils.extensions.costFormat
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.stringBy

/**
 * Shared callback for several screens; [classId] selects which screen's handler runs
 * on the owner passed as [owner].
 */
class ScreenStateAction(private val owner: Any, private val classId: Int) : (Any) -> Unit {
    /**
     * classId must match the runtime type of owner. Each branch casts owner and value
     * without checks, so a mismatch throws ClassCastException. Any classId outside 0 to 9 falls
     * through to the SelectSupportFragment branch.
     */
    override operator fun invoke(value: Any) {
        when (classId) {
            0 -> {
                val fragment = owner as WebFragment
                val bundle = value as Bundle
                // activity is null once the fragment is detached; in that case the bundle is
                // dropped and nothing finishes.
                fragment.activity?.let { activity ->
                    val intent = Intent()
                    // The bundle's keys become the extras of the RESULT_OK intent that the
                    // launching screen receives.
                    intent.putExtras(bundle)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            1 -> {
                val fragment = owner as HistoryDialogFragment
                val state = value as HistoryViewState
                val historyModel = state.historyModel
                val errorMessage = state.errorMessage
                // A non-null list takes priority over errorMessage, so the error shows only when
                // the state carries no list.
                if (historyModel != null) {
                    val historyAdapter = fragment.historyAdapter
                    val binding = fragment.binding
                    // Clearing before addAll replaces the rows instead of appending, so a repeated
                    // state does not duplicate them.
                    historyAdapter.clear()
                    historyAdapter.addAll(historyModel)
                    binding.historyContentFlowView.updateLayoutParams<ViewGroup.LayoutParams> {
                        // Height is in pixels. A non-empty list wraps its rows. An empty one
                        // shrinks the view to 1, so 0 items gives a height of 1.
                        height = when (historyModel.isNotEmpty()) {
                            true -> ViewGroup.LayoutParams.WRAP_CONTENT
                            else -> 1
                        }
                    }
                } else if (errorMessage != null) {
                    fragment.showErrorDialog(errorMessage, fragment.getString(R.string.close))
                }
            }
            2 -> {
                val fragment = owner as MnpTransferDateFragment
                val state = value as MnpTransferDateViewState
                val errorMessage = state.errorMessage
                // Order sets priority: a state that is both awaiting and carrying an error shows
                // only loading. Success finishes the host activity with RESULT_OK and no data.
                if (state.isAwaitingTransferDate) {
                    fragment.renderLoadingState(true)
                } else if (state.isSuccessTransferDate) {
                    fragment.renderLoadingState(false)
                    fragment.requireActivity().setResult(Activity.RESULT_OK)
                    fragment.requireActivity().finish()
                } else if (errorMessage != null) {
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog(errorMessage)
                }
            }
            3 -> {
                val fragment = owner as ReferrerIdentificationFragment
                val state = value as ReferrerIdentificationViewState
                // The login click is bound only once the auth state is enabled, and isAuthState
                // picks the action that loginClick returns. If binding is null, the state is
                // dropped.
                if (state.isEnabledAuthState) {
                    val isAuthorized: Boolean = state.isAuthState
                    fragment.binding?.let { binding ->
                        binding.referrerIdentificationLoginActionView.onClickedDebounce(
                            fragment.loginClick(isAuthorized)
                        )
                    }
                }
            }
            4 -> {
                val fragment = owner as ReferrerProgramFragment
                val state = value as ReferrerProgramViewState
                // Unlike the else-if branches, each section below runs on its own. One state can
                // therefore update progress, list, totals, finishing and the error dialog
                // together.
                fragment.binding.referrerProgramProgressView.root.visibility =
                    if (state.isLoadingState) View.VISIBLE else View.GONE
                state.referrerTransactions?.let { referrerTransactions ->
                    val adapter = fragment.adapter
                    // An empty transaction list still clears old rows and hides the group. A null
                    // referrerTransactions leaves the list as it was.
                    if (referrerTransactions.transactions.isEmpty()) {
                        adapter.clear()
                        fragment.binding.referrerProgramTransactionHistoryGroup.visibility = View.GONE
                    } else {
                        adapter.clear()
                        adapter.addAll(referrerTransactions.transactions)
                        fragment.binding.referrerProgramTransactionHistoryGroup.visibility = View.VISIBLE
                    }
                }
                state.referrerState?.let { referrerState ->
                    with(fragment.binding) {
                        referrerProgramAvailableSum.text =
                            referrerState.balance.costFormat(stringBy(R.string.symbol_rouble))
                        referrerProgramTotalEarnedSum.text =
                            referrerState.totalRevenue.costFormat(stringBy(R.string.symbol_rouble))
                        referrerProgramUsersReferredAmount.text = referrerState.referralsCounter.toString()
                        referrerProgramLinkTextView.text = referrerState.referralLink
                    }
                }
                // finish does not return from invoke, so the error check below still runs in the
                // same call.
                if (state.isLogoutState) {
                    fragment.requireActivity().finish()
                }
                state.errorMessage?.let { errorMessage ->
                    fragment.showErrorDialog(errorMessage)
                }
            }
            5 -> {
                val fragment = owner as ReferrerTransactionsHistoryFragment
                val state = value as ReferrerTransactionsHistoryViewState
                // Loading first follows the flag. A later error then forces it off, even when
                // isLoading is true.
                fragment.renderLoading(state.isLoading)
                state.referrerTransactions?.let { data ->
                    fragment.adapter.submitData(fragment.lifecycle, data)
                    fragment.binding?.referrerTransactionHistoryTransactionsList?.visibility = View.VISIBLE
                }
                state.errorMessage?.let { errorMessage ->
                    fragment.renderLoading(false)
                    fragment.showErrorDialog(errorMessage)
                }
            }
            6 -> {
                val fragment = owner as PointDetailFragment
                val state = value as PointDetailViewState
                val model = state.model
                val errorMessage = state.errorMessage
                // A model takes priority over the loading and error flags, so the progress view is
                // not touched when data arrives.
                if (model != null) {
                    fragment.binding.pointDetailTitleView.text = model.ownerName
                    val adapter = fragment.adapter
                    // buildDetailModel runs only while listModel is null. Later states reuse the
                    // list built first, while currentSalePointModel still takes the newest model.
                    fragment.listModel = fragment.listModel
                        ?: SalePointUtils.buildDetailModel(fragment.requireContext(), model)
                    adapter.clear()
                    adapter.addAll(fragment.listModel!!)
                    fragment.currentSalePointModel = model
                } else if (state.isLoadingState) {
                    fragment.binding.pointDetailProgressView.root.visibility = View.VISIBLE
                } else if (errorMessage != null) {
                    fragment.binding.pointDetailProgressView.root.visibility = View.GONE
                    fragment.showErrorDialog(errorMessage)
                }
            }
            7 -> {
                // value is ignored; any emission simply closes the activity.
                val activity = owner as FragmentActivity
                activity.finish()
            }
            8 -> {
                val fragment = owner as PointScheduleFragment
                val state = value as PointScheduleViewState
                val model = state.model
                val errorMessage = state.errorMessage
                // Order matters: loading, then a successful save, then an error, then plain
                // display. A state with both a model and isUpdateSuccessful publishes the result
                // instead of redrawing the list.
                if (state.isLoading) {
                    fragment.renderLoadingState(true)
                } else if (state.isUpdateSuccessful) {
                    fragment.renderLoadingState(false)
                    // Only days with isWork are sent back; for example, seven days with five
                    // working gives five entries. A null model sends null under SCHEDULE_DATA_KEY.
                    val schedule = model?.schedule?.filter { it.isWork }
                    // Setting the result before navigateUpSafe lets the screen below read it under
                    // SCHEDULE_RESULT_KEY on return.
                    fragment.setFragmentResult("SCHEDULE_RESULT_KEY", bundleOf("SCHEDULE_DATA_KEY" to schedule))
                    fragment.navigateUpSafe()
                } else if (errorMessage != null) {
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog(errorMessage)
                } else if (model != null) {
                    fragment.renderLoadingState(false)
                    fragment.adapter.clear()
                    fragment.adapter.addAll(model.schedule)
                    // The save click captures this model, so each redraw rebinds it to the newest
                    // schedule.
                    fragment.binding.pointScheduleActionView.onClickedDebounce(fragment.saveScheduleClick(model))
                }
            }
            9 -> {
                val fragment = owner as FaqFragment
                val state = value as FaqViewState
                val model = state.model
                val errorMessage = state.errorMessage
                if (state.isAwaitingFaq) {
                    fragment.renderLoadingFaqState(true)
                } else if (state.isEmptyFaq) {
                    fragment.renderLoadingFaqState(false)
                } else if (model != null) {
                    fragment.renderLoadingFaqState(false)
                    fragment.adapter.clear()
                    fragment.adapter.addAll(model)
                } else if (errorMessage != null) {
                    fragment.renderLoadingFaqState(false)
                    fragment.showErrorDialog(errorMessage)
                }
            }
            else -> {
                val fragment = owner as SelectSupportFragment
                val state = value as SelectSupportViewState
                val partner = state.partner
                if (state.isLoadingState) {
                    fragment.renderLoadingState(true)
                } else if (state.isEnabledAuthState) {
                    val isAuthorized: Boolean = state.isAuthState
                    fragment.renderLoadingState(false)
                    // Authorized users get the logout label and others the sign-in label. The same
                    // flag is passed to selectSupportClick.
                    val stringId: Int = if (isAuthorized) {
                        R.string.choose_help_representer_logout
                    } else {
                        R.string.choose_help_representer_sign
                    }
                    fragment.binding.selectSupportActionRepresenterView.run {
                        text = fragment.getString(stringId)
                        // Visibility comes from the is_need_auth boolean resource, not from the
                        // state. Configurations where it is false hide the button even while auth
                        // is enabled.
                        when (resources.getBoolean(R.bool.is_need_auth)) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }.let(::setVisibility)
                        fragment.selectSupportClick(isAuthorized).let(::onClickedDebounce)
                    }
                } else if (state.isDisabledAuthState) {
                    fragment.renderLoadingState(false)
                    fragment.binding.selectSupportActionRepresenterView.visibility = View.GONE
                } else if (state.isLogoutState) {
                    fragment.renderLoadingState(false)
                    // After logout, this branch asks the view model for the auth state again
                    // instead of drawing anything.
                    fragment.viewModel.dispatch(SelectSupportAction.GetStateAuthAction)
                } else if (state.errorMessage != null) {
                    fragment.renderLoadingState(false)
                    // An empty message is the "no partner" result, not an error to show.
                    state.errorMessage?.takeIf { it.isNotEmpty() }?.let { errorMessage -> fragment.showErrorDialog(errorMessage) }
                } else if (partner != null) {
                    // Partner details are drawn only when no earlier flag or error matched.
                    val deleteText: String =
                        fragment.resources.getString(R.string.choose_help_go_to_delete_please_partner)
                    fragment.initDeleteAccountView(deleteText, partner.phone)
                }
            }
        }
    }
}
