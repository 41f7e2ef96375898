/*
 * Shows a dialog that asks for a confirmation code for the account passed in through getInstance.
 * Entered codes and repeat-code clicks go to the view model as actions, and the fragment redraws
 * from the states the view model publishes. A confirm-loading state disables the repeat-code
 * button, success closes the dialog, and an error re-enables the button and shows an error dialog.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentAccountConfirmViewBinding
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseDialogFragment
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow.ConfirmAccountAction
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog

@ExperimentalCoroutinesApi
@FlowPreview
class ConfirmAccountFragment : BaseDialogFragment() {

    /**
     * Resolved from the hosting activity's scope on first use, so the activity must be a
     * BaseActivity or the cast throws.
     */
    private val viewModel: ConfirmAccountViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get(ConfirmAccountViewModel::class)
    }

    lateinit var model: AccountConfirmModel

    companion object {
        val TAG: String = ConfirmAccountFragment::class.java.canonicalName

        fun getInstance(model: AccountConfirmModel): ConfirmAccountFragment {
            val fragment = ConfirmAccountFragment()
            fragment.arguments = bundleOf("EXTRA_ACCOUNT_CONFIRM" to model)
            return fragment
        }
    }

    fun show(manager: FragmentManager) = showSafe(manager, TAG)

    private var binding: FragmentAccountConfirmViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must come from getInstance, or the !! throws here; model is therefore set
        // before any view callback reads it.
        model = requireArguments().getParcelable("EXTRA_ACCOUNT_CONFIRM")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAccountConfirmViewBinding.inflate(inflater, container,false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared so the binding does not outlive the view; later ?. calls then do nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.attachAccountMessageView?.text = model.message
        // The callback's text is sent as the code, together with the model's id.
        binding?.attachAccountEditView?.doFinishedEdit {

            val action = ConfirmAccountAction.SendConfirmAccountAction(
                id = model.id,
                code = it
            )
            viewModel.dispatch(action)
        }

        binding?.attachAccountRequestCodeActionView?.let {
            it.onClickedDebounce {
                viewModel.dispatch(ConfirmAccountAction.SendRequestCodeAction)
            }
        }

        // Branches are checked in order, so confirm-loading wins over a stored error; errorState
        // clears isLoadingConfirmState, so after a failed confirm the error branch runs.
        // Request-code flags are not read here.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->

            if (state.isLoadingConfirmState) {
                binding?.attachAccountRequestCodeActionView?.let {
                    it.isEnabled = false
                    it.text = getString(R.string.account_repeat_code)
                }
            } else if (state.isSuccessConfirmState) {
                dismissAllowingStateLoss()
            } else if (state.errorMessage != null) {
                binding?.attachAccountRequestCodeActionView?.let {
                    it.isEnabled = true
                    it.text = getString(R.string.account_repeat_code)
                }
                showErrorDialog(state.errorMessage)
            }
        }
    }

}
