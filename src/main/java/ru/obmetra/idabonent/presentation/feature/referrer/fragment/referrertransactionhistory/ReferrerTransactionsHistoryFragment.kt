/*
 * Shows a paged list of referrer transactions in a bottom sheet dialog that opens at full screen
 * height. The dialog built in onCreateDialog supplies the sheet behavior, which onViewCreated
 * sizes and gives a hide-to-dismiss callback; onResume adds that callback and onPause removes it.
 * The adapter's load states drive the progress view and the error dialog, while the view model's
 * states go through render. Loading starts when onViewCreated dispatches GetReferrerTransactions
 * after attaching the state observer.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.PopupReferrerTransactionHistoryViewBinding
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.feature.referrer.adapter.ReferrerTransactionPaginatedAdapter
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryAction
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryViewState
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog

@FlowPreview
@ExperimentalCoroutinesApi
class ReferrerTransactionsHistoryFragment : BottomSheetDialogFragment() {

    companion object {
        @JvmField
        val TAG = "ReferrerTransactionsHistoryFragment"
        fun getInstance() =
            ReferrerTransactionsHistoryFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a safe call and
     * does nothing once the view is gone.
     */
    var binding: PopupReferrerTransactionHistoryViewBinding? = null

    private var bottomDrawerDialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Resolved on first access from the hosting activity's scope; the cast throws if the activity
     * is not a BaseActivity.
     */
    private val viewModel: ReferrerTransactionsHistoryViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ReferrerTransactionsHistoryViewModel>()
    }

    val adapter = ReferrerTransactionPaginatedAdapter()

    /**
     * Kept in a field because onViewCreated reads its behavior; the dialog is built with the style
     * returned by getTheme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomDrawerDialog = BottomSheetDialog(requireContext(), theme)
        return bottomDrawerDialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = PopupReferrerTransactionHistoryViewBinding.inflate(inflater,container,false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Removing here and adding again in onResume keeps the callback attached only while the
     * fragment is resumed, so repeated pause and resume cycles never stack copies of it.
     */
    override fun onPause() {
        super.onPause()
        bottomSheetCallback?.let { bottomSheetBehavior?.removeBottomSheetCallback(it) }
    }

    override fun onResume() {
        super.onResume()
        bottomSheetCallback?.let { bottomSheetBehavior?.addBottomSheetCallback(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomSheetBehavior = bottomDrawerDialog?.behavior
        // The full display height as peek height lets the collapsed sheet show up to a screen of
        // content, e.g. 2340 pixels on a display 2340 pixels tall.
        bottomSheetBehavior?.peekHeight = resources.displayMetrics.heightPixels

        // Init adapter
        binding?.referrerTransactionHistoryTransactionsList?.apply {
            adapter = this@ReferrerTransactionsHistoryFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        lifecycleScope.launch {
            // Collects only while the fragment is at least STARTED; collectLatest drops the
            // handling of an older load state as soon as a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                adapter.loadStateFlow.collectLatest { loadState ->
                    val isListEmpty =
                        loadState.source.refresh is LoadState.Loading || loadState.source.append is LoadState.Loading
                    renderLoading(isListEmpty)
                    when {
                        loadState.hasError -> {
                            // Takes the first error found in prepend, refresh, append order; only
                            // a ResponseException gets a dialog, and closing that dialog dismisses
                            // the whole sheet.
                            val errorState = loadState.source.prepend as? LoadState.Error
                                ?: loadState.source.refresh as? LoadState.Error
                                ?: loadState.source.append as? LoadState.Error
                            errorState?.error?.let { error ->
                                when (error) {
                                    is ResponseException -> {
                                        showErrorDialog(error.model.displayErrorMessage) {
                                            this@ReferrerTransactionsHistoryFragment.dismiss()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        binding?.referrerTransactionHistoryCloseActionView?.setOnClickListener {
            this@ReferrerTransactionsHistoryFragment.dismiss()
        }

        // Created here, before the first onResume, which is what registers it; when the sheet is
        // swiped to hidden, the fragment is dismissed.
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

        // Tied to the view lifecycle, so states stop reaching render after onDestroyView.
        viewModel.observableState.observe(viewLifecycleOwner, ::render)
        // Runs on every view creation, so a recreated view requests the transactions again.
        viewModel.dispatch(ReferrerTransactionsHistoryAction.GetReferrerTransactions)
    }

    // Hands the paging data to the list and shows loading and errors.
    private fun render(state: ReferrerTransactionsHistoryViewState) {
        ScreenStateAction(this, 5).invoke(state)
    }

    fun renderLoading(isLoading: Boolean) {
        binding?.referrerTransactionHistoryProgressView?.root?.isVisible = isLoading
    }

    /**
     * Adds the sheet under TAG, so the fragment manager can find it by that name.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, TAG)
    }

    /**
     * onCreateDialog also reads this, so the dialog is built with the same style.
     */
    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme
}
