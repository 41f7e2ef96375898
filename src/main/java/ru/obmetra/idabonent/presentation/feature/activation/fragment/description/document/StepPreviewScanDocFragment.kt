/*
 * Builds the preview screen for the document-scanning step and reports the step as done when the
 * user taps the scan action. The toolbar and the actions area are offset by the system window
 * insets, and the toolbar becomes the activity's action bar. The view model is resolved from the
 * hosting activity's scope, and its state is observed with an empty observer.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepPreviewScanDocLayoutBinding
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow.PreviewScanDocumentAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.spanStep
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class StepPreviewScanDocFragment(
    private val textResource: TextResource
) : BaseFragment(R.layout.step_preview_scan_doc_layout) {

    /**
     * Lazy, so the activity scope is first read on first use, and the host must then be a
     * BaseActivity or the cast throws.
     */
    private val viewModel: StepPreviewScanDocViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }
    val binding: StepPreviewScanDocLayoutBinding by viewBinding(StepPreviewScanDocLayoutBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.descScanDocumentToolbarView.run {

            paddingTopSystemWindowInsets()
        }

        binding.descScanDocumentActionsFlowView.marginBottomSystemWindowInsets()

        requireActivity()
            .asBase()
            .setSupportActionBar(binding.descScanDocumentToolbarView)

        // The click is debounced, so repeated taps cannot dispatch the completion action several
        // times.
        binding.descScanDocumentActionScanView.onClickedDebounce {

            viewModel.dispatch(PreviewScanDocumentAction.SendCompletedStepAction)
        }

        binding.descScanDocumentStepView.run {
            // The label is loaded by resource key before spanStep is applied to this view.
            text = textResource.getString("step_scan_document")

            spanStep()
        }

        // Tying the observer to viewLifecycleOwner ends the subscription when the view is
        // destroyed.
        viewModel.observableState.observe(viewLifecycleOwner) { }
    }
}
