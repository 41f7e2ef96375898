/*
 * Drives the user signature step, which has a drawing pad, erase and ready buttons, a title, and a
 * description whose link opens an agreement dialog. Each resume asks the view model, taken from
 * the hosting activity's scope, for content. The ready button turns the drawing into a file, which
 * SignatureFileSender dispatches back as a send action. The fragment then renders each published
 * state, checking the loading, success and empty flags first, in that order, before it looks at
 * content or error messages.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.StepSignatureLayoutBinding
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.asHtml
import ru.obmetra.idabonent.presentation.utils.extensions.doSpanUrlClick
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class StepUserSignatureFragment(
    val textResource: TextResource? = null
) : BaseFragment(R.layout.step_signature_layout) {

    private val analyticsManager: AnalyticsManager by inject()

    // The view model is shared through the hosting activity's scope
    internal val viewModel: ConfirmSignatureViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ConfirmSignatureViewModel>()
    }

    private val binding: StepSignatureLayoutBinding by viewBinding(
        StepSignatureLayoutBinding::bind
    )

    override fun onResume() {
        super.onResume()
        // This is sent on every resume rather than once in onViewCreated, so content is requested
        // again whenever the fragment returns to the foreground.
        viewModel.dispatch(ConfirmSignatureAction.GetContentAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.signatureToolbarView.paddingTopSystemWindowInsets()
        binding.signatureReadyView.marginBottomSystemWindowInsets()

        requireActivity().asBase().apply {
            setSupportActionBar(binding.signatureToolbarView)
        }

        // The listener's boolean drives both buttons, so ready and erase follow whether the pad
        // reports a valid drawing.
        binding.signatureView.setOnValidDrawListener(SignatureButtonsEnabler(binding))

        binding.signatureEraseView.setOnClickListener {
            binding.signatureView.clear()
        }
        // Taps go through onClickedDebounce instead of a plain click listener. The pad's file
        // result goes to SignatureFileSender, which dispatches it to the view model.
        binding.signatureReadyView.onClickedDebounce {
            binding.signatureView.doFile(SignatureFileSender(this@StepUserSignatureFragment))
        }
        // The title is replaced only when a TextResource was supplied and returns a non-null
        // string for this key. Otherwise the layout's own text stays.
        textResource?.getString("signature_title")?.let(binding.stepSignatureTitleView::setText)

        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isLoadingSignatureState -> {
                    renderLoadingState(true)
                }
                state.isSuccessSignatureState -> {
                    renderLoadingState(false)
                }
                // An empty signature reports a fixed string resource rather than a message carried
                // by the state.
                state.isEmptySignatureState -> {
                    val message = getString(R.string.signature_empty)
                    renderLoadingState(false)
                    showErrorDialog(message)
                }
                else -> {
                    when {
                        // Content needs both description and agreement. If either is null, the
                        // error messages are checked instead, and the signature error wins over
                        // the content error. This branch leaves the progress view as it is.
                        state.description != null && state.agreement != null -> {
                            binding.signatureDescriptionView.text =
                                state.description.asHtml()
                            // It is copied to a local val so the click lambda captures this
                            // state's agreement.
                            val agreement = state.agreement
                            binding.signatureDescriptionView.doSpanUrlClick {
                                AlertDialog.Builder(requireContext())
                                    .setMessage(agreement.asHtml())
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show()
                            }
                        }
                        state.errorSignatureMessage != null -> {
                            val message = state.errorSignatureMessage
                            renderLoadingState(false)
                            showErrorDialog(message)
                        }
                        state.errorContentMessage != null -> {
                            val message = state.errorContentMessage
                            renderLoadingState(false)
                            showErrorDialog(message)
                        }
                    }
                }
            }
        }
    }

    /**
     * The progress view uses GONE rather than INVISIBLE when not loading, so it takes no layout
     * space.
     */
    private fun renderLoadingState(isLoading: Boolean) {
        binding.signatureProgressView.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
