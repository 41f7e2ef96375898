/*
 * Shows the document data either recognized from a scan or stored for an authorized user, lets the
 * user edit fields through dialogs, and sends the confirmed data onward. The flow starts in
 * onViewCreated with a request for the auth state. The state observer then either shows the stored
 * data of an authorized user, or asks the view model for the recognized data and shows it when it
 * arrives. Each render rebuilds the list adapter and sets actionContinue, which the continue
 * button runs after logging analytics. The observer writes isAuthUser and actionContinue, and the
 * back-press handler and the click handler read them.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.StepResultDocumentLayoutBinding
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.apppartner.Partner
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimSellerBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.contract.VideoRecordingHandler
import ru.obmetra.idabonent.presentation.feature.activation.adapter.RecognizedDataAdapter
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemCodeDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemCountryDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemDateOfBirthDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemDateOfExpiryDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemDateOfIssueDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemFirstNameDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemLastNameDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemMiddleNameDelegate
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction
import ru.obmetra.idabonent.presentation.feature.editor.fragment.EditorDataDialogFragment
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.datePickerShow
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showEditorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

// Результат распознавания документа
@ExperimentalCoroutinesApi
@FlowPreview
class StepResultScanDocumentFragment : BaseFragment(R.layout.step_result_document_layout), SimBackStackContract,
    EsimBackStackContract, SimSellerBackStackContract, SalePointBackStackContract {
    /**
     * Injected lazily through Koin and used only by the continue button to log the event that
     * matches the build's partner.
     */
    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Resolved on first access from the host activity's scope, so the cast requires that activity
     * to be a BaseActivity or that first access throws ClassCastException.
     */
    private val viewModel: ConfirmDataDocumentViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ConfirmDataDocumentViewModel>()
    }

    private val binding by viewBinding(StepResultDocumentLayoutBinding::bind)

    /**
     * Replaced by a new adapter on every render of the field list. Field edits go straight into
     * this adapter, and continue sends the list held in the state model.
     */
    private var adapter: RecognizedDataAdapter? = null
    /**
     * Kept only so onDestroyView can detach the adapter from the RecyclerView.
     */
    private var listView: RecyclerView? = null

    /**
     * Set true by the authorized-user branch of the observer and false by the unauthorized branch,
     * and onBackPressed returns its inverse.
     */
    private var isAuthUser: Boolean = false
    /**
     * Built by the observer for the current branch, either as an auth confirmation or as a send of
     * recognized data with photos.
     */
    private var actionContinue: (() -> Unit)? = null

    /**
     * isAuthUser is false until the auth state arrives, so this returns true until
     * then.
     */
    override fun onBackPressed(): Boolean = !isAuthUser

    override fun onDestroyView() {
        // Detaching the adapter lets the destroyed RecyclerView drop its link to the adapter,
        // which the fragment field may still hold.
        listView?.adapter = null
        listView = null
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets push the toolbar below the status bar and lift the continue button above the
        // navigation bar.
        binding.resultDocumentToolbarView.paddingTopSystemWindowInsets()
        binding.resultDocumentActionContinueView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.resultDocumentToolbarView)

        // Asks the activity to record the repeat step when it implements VideoRecordingHandler,
        // and then goes back. Any other activity gets only the navigation.
        binding.resultDocumentActionRepeatView.onClickedDebounce {
            (requireActivity() as? VideoRecordingHandler)?.startRecordingForStep(
                ActivationViewState(isStepDocumentRepeat = true)
            )
            navigateUpSafe()
        }

        binding.resultDocumentActionContinueView.onClickedDebounce {
            // The partner comes from an integer resource. ID_LINK and OTHER both log
            // PassportScanned, and ID_PARTNER logs TapSendPassport.
            val partnerId = resources.getInteger(R.integer.partner_id)
            when (Partner.fromId(partnerId)) {
                Partner.ID_LINK -> analyticsManager.logEvent(AnalyticsEvent.PassportScanned)
                Partner.ID_PARTNER -> analyticsManager.logEvent(AnalyticsEvent.TapSendPassport)
                Partner.OTHER -> analyticsManager.logEvent(AnalyticsEvent.PassportScanned)
            }
            // actionContinue stays null until the auth state arrives. A tap before that
            // only logs the analytics event.
            actionContinue?.invoke()
        }

        // Loading is checked first. After that, an authorized user's activation takes priority over
        // every flag and message further down.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            val activationModel = state.activationModel
            val recognizedModel = state.recognizedModel
            when {
                state.isLoadingState -> renderLoadingState(true)
                activationModel != null -> {
                    // The user is confirmed: the stored document data is shown and continue
                    // completes the step.
                    renderLoadingState(false)
                    isAuthUser = true
                    // One flow flag controls both whether the fields can be edited and which title
                    // is shown.
                    val enabledEditingDocument = activationModel.flow.isEnabledEditingDocument
                    renderUpdateDataDocument(activationModel.user.documentData, enabledEditingDocument)
                    renderTitle(enabledEditingDocument)
                    actionContinue = {
                        viewModel.dispatch(ConfirmDataDocumentAction.SendAuthConfirmDataDocumentAction(activationModel))
                    }
                    // An authorized user cannot repeat the scan, so the repeat button is hidden.
                    binding.resultDocumentActionRepeatView.isVisible = false
                }
                state.isUnauthorizedUserState -> {
                    // Only then is the recognized document data requested.
                    renderLoadingState(false)
                    isAuthUser = false
                    viewModel.dispatch(ConfirmDataDocumentAction.GetDataDocumentAction)
                    binding.resultDocumentActionRepeatView.isVisible = true
                }
                // Recognized data that fails validation shows an error, and closing that dialog
                // goes back to the scan.
                state.isNonValidateDataDocumentState -> {
                    renderLoadingState(false)
                    showErrorDialog(R.string.error_scanning_empty_data, actionClick = { navigateUpSafe() })
                }
                // On completion the loader is hidden and nothing else is rendered here.
                state.isCompleteDataDocument -> renderLoadingState(false)
                recognizedModel != null -> {
                    // Continue sends the shown (possibly edited) fields with the document photos.
                    renderLoadingState(false)
                    renderTitle(state.isEnabledEditing)
                    renderUpdateDataDocument(recognizedModel.filterData, state.isEnabledEditing)
                    actionContinue = {
                        viewModel.dispatch(
                            ConfirmDataDocumentAction.SendConfirmDataDocumentAction(
                                mrzCode = recognizedModel.recognizeData?.mrzCode,
                                idType = recognizedModel.recognizeData?.documentTypeID ?: 0,
                                data = recognizedModel.filterData,
                                oneSideFile = recognizedModel.oneSideFile,
                                twoSideFile = recognizedModel.twoSideFile,
                                faceDocumentFile = recognizedModel.faceFile
                            )
                        )
                    }
                }
                // Reached only when no branch above matched, so an error comes with no recognized
                // model. The dialog has no action, so the screen stays open.
                state.errorMessage != null -> {
                    renderLoadingState(false)
                    showErrorDialog(state.errorMessage)
                }
                state.finalErrorMessage != null -> {
                    // A declined document ends the activation.
                    renderLoadingState(false)
                    showErrorDialog(state.finalErrorMessage, actionClick = { requireActivity().finish() })
                }
            }
        }

        // Sent after the observer is registered, so the auth state it produces is handled by the
        // when above.
        viewModel.dispatch(ConfirmDataDocumentAction.GetStateAuthUserAction)
    }

    /**
     * Editable lists get the editing title, and read-only lists get the reading title.
     */
    private fun renderTitle(isEnabledEditing: Boolean) {
        binding.resultDocumentTitleView.setText(
            if (isEnabledEditing) R.string.passport_editing_data else R.string.passport_reading_data
        )
    }

    // Видимость индикатора загрузки
    private fun renderLoadingState(isLoading: Boolean) {
        // The progress indicator is an included layout, so its visibility is set on that layout's
        // root.
        binding.resultDocumentProgressView.root.isVisible = isLoading
    }

    // Заполнение списка распознанных полей документа
    private fun renderUpdateDataDocument(data: List<FieldOutModel>, editable: Boolean) {
        // The editable flag goes into the new adapter's constructor. Each click takes the
        // delegate's position at that moment and writes the edited value back into that row.
        adapter = RecognizedDataAdapter(editable).apply {
            setClickAction { delegate, model ->
                val position = delegate.position
                // Тип поля определяет, какой редактор открыть
                when (delegate.type()) {
                    // A country picked from the list stores its title, and free text is stored as
                    // typed.
                    ItemCountryDelegate.TYPE -> showEditorDialog(
                        type = EditorDataDialogFragment.Type.Country, typeCountryAction = { data ->
                            updateItem(position, data.title)
                        }, typeRawTextAction = { value ->
                            updateItem(position, value)
                        }
                    )
                    // All three name fields share the name editor, which stores the picked name or
                    // the raw text.
                    ItemFirstNameDelegate.TYPE, ItemLastNameDelegate.TYPE, ItemMiddleNameDelegate.TYPE -> showEditorDialog(
                        type = EditorDataDialogFragment.Type.Name,
                        typeNameAction = { data -> updateItem(position, data.name) },
                        typeRawTextAction = { value -> updateItem(position, value) }
                    )
                    ItemDateOfIssueDelegate.TYPE, ItemDateOfBirthDelegate.TYPE, ItemDateOfExpiryDelegate.TYPE -> {
                        // The picker opens with the field's current text, and the selected value
                        // replaces it.
                        datePickerShow(model.text, actionSelected = { value ->
                            updateItem(position, value)
                        })
                    }
                    ItemCodeDelegate.TYPE -> {
                        // A department pick fills two rows, its code here and its name in the row
                        // whose type is FIELD_DEPARTMENT_NAME. Raw text changes only the code row.
                        val namePosition = findPositionBy { it.type() == RecognizedDataAdapter.FIELD_DEPARTMENT_NAME }
                        showEditorDialog(
                            type = EditorDataDialogFragment.Type.Department,
                            typeDepartmentAction = { data ->
                                updateItem(position, data.code)
                                updateItem(namePosition, data.name)
                            },
                            typeRawTextAction = { value ->
                                updateItem(position, value)
                            }
                        )
                    }
                    else -> {
                        // Nothing
                    }
                }
            }
        }
        // The layout manager and adapter are set again on each render, because the adapter was
        // just replaced.
        listView = binding.resultDocumentListView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@StepResultScanDocumentFragment.adapter
        }
        // The new adapter is cleared and then filled from the given list, so its rows match data
        // exactly.
        adapter?.clear()
        adapter?.addAll(data)
    }
}
