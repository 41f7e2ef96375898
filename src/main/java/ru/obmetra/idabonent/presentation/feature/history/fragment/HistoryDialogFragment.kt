/*
 * Shows a bottom sheet with activation history that offers either a new activation or, when an
 * unfinished activation model is passed, continuing it. onCreateDialog keeps the BottomSheetDialog
 * so that onViewCreated can take its behavior and build a state callback, which is attached in
 * onResume and detached in onPause. A button tap records the choice in currentState and hides the
 * sheet. The callback then sees the hidden state, runs the matching lambda given to setActions and
 * dismisses the sheet. View states from HistoryViewModel are drawn by ScreenStateAction, and
 * history is loaded once the view is created and again on each expansion.
 */
package ru.obmetra.idabonent.presentation.feature.history.fragment

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.FragmentHistoryViewBinding
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.resource.CardTextResource
import ru.obmetra.idabonent.presentation.feature.history.adapter.HistoryAdapter
import ru.obmetra.idabonent.presentation.feature.history.fragment.flow.HistoryAction
import ru.obmetra.idabonent.presentation.feature.history.fragment.flow.HistoryViewState
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.preferences.ActivationPreferencesUtils

@ExperimentalCoroutinesApi
@FlowPreview
class HistoryDialogFragment : BottomSheetDialogFragment() {
    private val analyticsManager: AnalyticsManager by inject()

    companion object {
        // Serves as the fragment tag when showing the sheet, and as the key show() uses to find a
        // sheet that is already attached.
        val TAG: String = HistoryDialogFragment::class.java.canonicalName!!

        // The argument keys must match the ones read in onViewCreated. A null model selects the
        // new-activation-only layout.
        fun getInstance(textResource: TextResource, model: ActivationModel?) =
            HistoryDialogFragment().apply {
                arguments = bundleOf(
                    "EXTRA_RESOURCE" to textResource,
                    "EXTRA_ACTIVATION" to model
                )
            }
    }

    /**
     * Resolved from the host activity's scope on first access, which is the observe call in
     * onViewCreated. The host must be a BaseActivity, or the cast throws.
     */
    private val viewModel by lazy { (requireActivity() as BaseActivity).scope.get<HistoryViewModel>() }

    internal lateinit var binding: FragmentHistoryViewBinding

    internal val historyAdapter = HistoryAdapter()

    /**
     * Kept from onCreateDialog because onViewCreated reads the sheet behavior from this dialog.
     */
    private var bottomDrawerDialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Built in onViewCreated and registered only between onResume and onPause, so it receives
     * state changes only while the fragment is resumed.
     */
    private var bottomSheetCallback:
            BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Stays None when the user swipes the sheet away, so hiding then only dismisses without
     * running an action.
     */
    private var currentState: State = State.None

    /**
     * These lambdas are not written to the saved state. After the fragment is recreated they stay
     * null until setActions is called again, and invoking them does nothing.
     */
    private var continueAction: ((ActivationModel) -> Unit)? = null
    private var newAction: (() -> Unit)? = null

    /**
     * Loads the font from the asset path given in a string resource, on its first use in
     * onViewCreated.
     */
    private val semiboldTypeface by lazy {
        Typeface.createFromAsset(
            requireContext().assets,
            getString(R.string.app_default_font_semibold)
        )
    }

    private lateinit var textResource: TextResource

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the transparent style returned by getTheme.
        bottomDrawerDialog = BottomSheetDialog(requireContext(), theme)
        return bottomDrawerDialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHistoryViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // onViewCreated builds a new callback for the next view, so the old one is not kept.
        bottomSheetCallback = null
        super.onDestroyView()
    }

    override fun onPause() {
        bottomSheetCallback?.let { bottomSheetBehavior?.removeBottomSheetCallback(it) }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registering here, paired with removal in onPause, keeps the same callback from being
        // added twice across pause and resume cycles.
        bottomSheetCallback?.let { bottomSheetBehavior?.addBottomSheetCallback(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putAll(bundleOf("KEY_TEXT_RESOURCE" to textResource))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            historyContentListView.layoutManager = LinearLayoutManager(requireContext())
            historyContentListView.adapter = historyAdapter

            historyCloseActionView.setOnClickListener { dismiss() }

            historyNewActionView.typeface = semiboldTypeface
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            historyNewActionView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                historyNewActionView.context.resources.getDimension(R.dimen.font_size_13sp)
            )
            historyNewActionView.onClickedDebounce {
                // The partner_id integer resource selects which analytics event is logged.
                if (resources.getInteger(R.integer.partner_id) == 450) {
                    analyticsManager.logEvent(AnalyticsEvent.TapToGoStartSim)
                } else {
                    analyticsManager.logEvent(AnalyticsEvent.StartSimActivate)
                }
                ActivationPreferencesUtils.releaseAgreedUser(requireContext())

                // Must be set before hiding, because the callback reads currentState when the
                // hidden state arrives.
                currentState = State.New
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

        bottomSheetBehavior = bottomDrawerDialog?.behavior?.apply {
            // With the peek height set to the full screen height, the collapsed sheet already
            // shows all of its content.
            peekHeight = resources.displayMetrics.heightPixels
        }
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Each expansion reloads history, in addition to the load dispatched at the end of
                // onViewCreated.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    viewModel.dispatch(HistoryAction.LoadHistoryAction)
                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // The when covers every State subclass, so adding a subclass forces a new
                    // branch here.
                    when (val state = currentState) {
                        is State.New -> {
                            newAction?.invoke()
                        }
                        is State.Continue -> {
                            continueAction?.invoke(state.model)
                        }
                        State.None -> {
                        }
                    }
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        }

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // Null states are skipped.
        viewModel.observableState.observe(viewLifecycleOwner,
            Observer<HistoryViewState> { viewState ->
                viewState ?: return@Observer

                // Render body: ScreenStateAction case 1.
                ScreenStateAction(this, 1).invoke(viewState)
            })

        val activationModelParcelable = requireArguments().get("EXTRA_ACTIVATION")
        // The safe cast yields null both when the argument is missing and when it is of another
        // type. Either case leads to the new-only layout.
        val activationModel = activationModelParcelable as? ActivationModel

        // The hard cast requires this argument to be present; getInstance always supplies it.
        val textResource = requireArguments().get("EXTRA_RESOURCE") as TextResource
        this@HistoryDialogFragment.textResource = textResource

        // With no model, the progress and title are hidden, the new button gets the primary style
        // and the continue button is hidden and loses its listener.
        if (activationModel == null) {
            with(binding) {
                historyProgressView.isGone = true
                historyTitleFlowView.isGone = true
                historyDescriptionView.setText(textResource.getString("history_description"))
                historyNewActionView.setText(R.string.history_start_activation)
                historyNewActionView.setBackgroundResource(R.drawable.bg_primary_button)
                historyNewActionView.setTextColor(requireContext().color(R.color.white))
                historyContinueActionView.setOnClickListener(null)
                historyContinueActionView.isGone = true
            }
        } else {
            val service = activationModel.service

            // Only a CardTextResource title is treated as a format template and filled with the
            // service's ICC ID. Any other title is used unchanged.
            val historyTitle = textResource.getString("history_title").run {
                if (textResource is CardTextResource) {
                    format(service.iccId)
                } else this
            }

            with(binding) {
                historyTitleView.text = historyTitle
                historyUnfinishedView.text = activationModel.titleState
                historyProgressView.progress = activationModel.progressState
                historyProgressView.isGone = false
                historyTitleFlowView.isGone = false
                historyDescriptionView.setText(textResource.getString("history_continue_description"))
                historyNewActionView.setText(R.string.history_new_activation)
                historyNewActionView.setBackgroundResource(R.drawable.bg_secondary_button)
                historyNewActionView.setTextColor(requireContext().color(R.color.color_primary))
                // The listener captures this model, so the continue action later receives the same
                // instance that was passed in the arguments.
                historyContinueActionView.onClickedDebounce {
                    currentState = State.Continue(activationModel)
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
                historyContinueActionView.isGone = false
            }
        }

        viewModel.dispatch(HistoryAction.LoadHistoryAction)

    }

    /**
     * Both lambdas run from the hidden-state callback, just before dismiss, so they must be set
     * before the user taps a button.
     */
    fun setActions(newAction: () -> Unit, continueAction: (ActivationModel) -> Unit) {
        this.newAction = newAction
        this.continueAction = continueAction
    }

    /**
     * Shows the sheet only when this instance is not added or visible and no fragment tagged TAG
     * is already in the manager. This prevents a second sheet. An IllegalArgumentException thrown
     * by show is swallowed.
     */
    fun show(manager: FragmentManager) {
        val dialog = manager.fragments.firstOrNull { fragment -> fragment.tag == TAG }

        try {
            if (!this.isAdded && !this.isVisible && dialog == null) {
                show(manager, TAG)
            }
        } catch (e: IllegalArgumentException) {
            // ignored
        }
    }

    /**
     * Records which exit the user chose, so the hide callback knows which action to run.
     */
    sealed class State {
        data class Continue(val model: ActivationModel) : State()
        object New : State()
        object None : State()
    }
}
