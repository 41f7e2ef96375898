/*
 * Drives the referral-program screen: it fits the toolbar and withdraw button to system insets,
 * attaches the transaction list and wires each control to an action or a navigation call. State
 * comes from a view model and is drawn by render, which is observed on the view lifecycle. After
 * that observer is set, transactions and referrer state are requested on every view creation. The
 * copy and share handlers read the link text view at click time, so they send whatever that view
 * shows then. The adapter outlives each view and is detached again in onDestroyView.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentReferrerProgramLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.dialog.TooltipPopup
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.referrer.adapter.ReferrerTransactionAdapter
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramViewState
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdraw.showWithdrawView
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.showTransactionsHistory
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showLogoutDialog
import ru.obmetra.idabonent.presentation.utils.extensions.vibrate
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class ReferrerProgramFragment : BaseFragment(R.layout.fragment_referrer_program_layout) {
    val binding by viewBinding(FragmentReferrerProgramLayoutBinding::bind)
    /**
     * Resolved on first use from the hosting activity's scope. requireActivity throws if the
     * fragment is detached, so the first read must happen while it is attached, as it does in
     * onViewCreated.
     */
    private val viewModel by lazy { (requireActivity() as BaseActivity).scope.get<ReferrerProgramViewModel>() }
    /**
     * Created once with the fragment, so it survives view recreation; it is attached in
     * onViewCreated and detached in onDestroyView.
     */
    val adapter = ReferrerTransactionAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.referrerProgramToolbarView.paddingTopSystemWindowInsets()
        binding.referrerProgramWithdrawActionView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.referrerProgramToolbarView)
        binding.referrerProgramTransactionsList.adapter = adapter
        binding.referrerProgramTransactionsList.layoutManager = NoPartialLastItemLayoutManager(requireContext())
        binding.referrerProgramWithdrawActionView.onClickedDebounce { showWithdrawView() }
        binding.referrerProgramCopyIcon.onClickedDebounce {
            // Reads the shown text rather than state, so an empty view copies an empty string.
            val link = binding.referrerProgramLinkTextView.text.toString()
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label is shown by the system with the clip; the copied content is only the link
            // text.
            val clip = ClipData.newPlainText(getString(R.string.referral_link_label), link)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(requireContext(), getString(R.string.link_copied), Toast.LENGTH_SHORT).show()
            requireContext().vibrate(200L)
        }
        binding.referrerProgramShareIcon.onClickedDebounce {
            val link = binding.referrerProgramLinkTextView.text.toString()
            // Builds a text/plain send intent and wraps it in a system chooser with the given
            // title.
            ShareCompat.IntentBuilder(requireContext())
                .setType("text/plain")
                .setChooserTitle(getString(R.string.share_link))
                .setText(link)
                .startChooser()
        }
        binding.referrerProgramAllTransactionsActionView.onClickedDebounce { showTransactionsHistory() }
        binding.referrerProgramHowItWorkView.onClickedDebounce {
            // A new popup is built on every click, anchored to the same view.
            TooltipPopup(binding.referrerProgramHowItWorkView, getString(R.string.referrer_how_it_works), Gravity.BOTTOM, -10).show()
        }
        binding.referrerProgramLogoutActionView.onClickedDebounce {
            // Logout is dispatched only from the confirm callback; the cancel callback does
            // nothing.
            showLogoutDialog(getString(R.string.logout), getString(R.string.confirm_logout), getString(R.string.exit), getString(R.string.cancel),
                { viewModel.dispatch(ReferrerProgramAction.LogoutAuthAction) }, {})
        }
        // Bound to viewLifecycleOwner so render stops once this view is destroyed and a new
        // observer is added for each new view.
        viewModel.observableState.observe(viewLifecycleOwner, ::render)
        // Both loads run again each time the view is recreated, for example when returning from
        // the back stack.
        viewModel.dispatch(ReferrerProgramAction.GetReferrerTransactions)
        viewModel.dispatch(ReferrerProgramAction.GetReferrerState)
    }

    override fun onDestroyView() {
        // The view lifecycle is already destroyed here, so the binding delegate would throw; the
        // list is found on the view instead.
        view?.findViewById<RecyclerView>(R.id.referrer_program_transactions_list)?.adapter = null
        // Clearing the adapter before super drops the list's hold on it, so the old view tree can
        // be released while the fragment keeps the adapter for its next view.
        super.onDestroyView()
    }

    // Loading, transactions, totals, logout and errors are drawn from one state.
    private fun render(state: ReferrerProgramViewState) = ScreenStateAction(this, 4).invoke(state)

    companion object
}
