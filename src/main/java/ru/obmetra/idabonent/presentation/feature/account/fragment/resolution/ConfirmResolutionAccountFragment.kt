/*
 * Shows a dialog with a message and yes/no buttons, and reports the user's answer through a
 * callback. The message comes from the fragment arguments. Each button dispatches
 * SendResolutionAccountAction to a view model taken from the host activity's scope. The fragment
 * then reacts to that view model's states: on refusal it closes, on a confirmed model it hands the
 * model to the callback from setAction and closes, and on an error it shows a toast. Call
 * setAction before the view model emits a model, or the model is dropped.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.resolution

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.databinding.FragmentAccountResolutionViewBinding
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseDialogFragment
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow.ConfirmResolutionAction
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow.ConfirmResolutionViewState
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce

@ExperimentalCoroutinesApi
@FlowPreview
internal class ConfirmResolutionAccountFragment : BaseDialogFragment() {

    companion object {
        /**
         * Used as the fragment tag when show adds the dialog.
         */
        val TAG: String = ConfirmResolutionAccountFragment::class.java.canonicalName
        private const val EXTRA_ACCOUNT_MESSAGE = "EXTRA_ACCOUNT_MESSAGE"

        /**
         * The message goes into the arguments so that onViewCreated can read it back with
         * requireArguments.
         */
        fun getInstance(message: String): ConfirmResolutionAccountFragment =
            ConfirmResolutionAccountFragment().apply {
                arguments = bundleOf(
                    EXTRA_ACCOUNT_MESSAGE to message
                )
            }
    }

    /**
     * Resolved on first access, which happens in onViewCreated. The host activity must be a
     * BaseActivity, or the cast throws ClassCastException.
     */
    private val viewModel: ConfirmResolutionAccountViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ConfirmResolutionAccountViewModel>()
    }
    /**
     * Stays null until setAction is called; while null, a confirmed model is ignored but the
     * dialog still closes.
     */
    private var confirmAction: ((AccountConfirmModel) -> Unit)? = null
    private var binding: FragmentAccountResolutionViewBinding? = null

    fun setAction(confirmAction: (AccountConfirmModel) -> Unit) {
        this.confirmAction = confirmAction
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAccountResolutionViewBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view is not kept; the safe calls in onViewCreated depend on the
        // binding set in onCreateView.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays null if the arguments hold no message under this key.
        val accountCheckMessage = requireArguments().getString(EXTRA_ACCOUNT_MESSAGE)
        binding?.accountCheckMessageView?.text = accountCheckMessage

        binding?.accountCheckYesActionView?.onClickedDebounce {
            viewModel.dispatch(ConfirmResolutionAction.SendResolutionAccountAction(true))
        }

        binding?.accountCheckNoActionView?.onClickedDebounce {
            viewModel.dispatch(ConfirmResolutionAction.SendResolutionAccountAction(false))
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.observableState.observe(viewLifecycleOwner, this::onObserveState)
    }

    fun show(manager: FragmentManager) {
        showSafe(manager, TAG)
    }

    private fun onObserveState(state: ConfirmResolutionViewState) {
        // The branch order sets priority: isNotConfirmState wins even if a model is present, and a
        // loading state shows nothing. For example, model set with isNotConfirmState true closes
        // the dialog without calling the callback. A null or blank errorMessage shows no toast.
        when {
            state.isNotConfirmState -> dismiss()
            state.isLoadingState -> Unit
            state.model != null -> {
                confirmAction?.invoke(state.model)
                dismiss()
            }
            state.errorMessage?.isNotBlank() == true ->
                Toast.makeText(requireContext(), state.errorMessage, Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

}
