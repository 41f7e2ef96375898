/*
 * Shows a bottom-sheet picker where the user searches for a country, department, name or INN
 * value, then passes the chosen item to a caller-supplied callback and closes. The Type stored by
 * getInstance decides in onViewCreated whether typed text filters the loaded country list inside
 * the adapter or goes to the view model as a search action. For searches, the view model's state
 * then refills the adapter. Callers set the callbacks through setActions before the user makes a
 * choice.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.parcelize.Parcelize
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentEditorDataViewBinding
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel
import ru.obmetra.idabonent.domain.model.search.FilterInnModel
import ru.obmetra.idabonent.domain.model.search.FilterNameModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.feature.editor.adapter.EditorDataAdapter
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorAction
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog

@ExperimentalCoroutinesApi
@FlowPreview
class EditorDataDialogFragment : BottomSheetDialogFragment() {

    /**
     * Type is Parcelable so it can travel in the arguments bundle. Inn carries a mode that is sent
     * with every INN search.
     */
    sealed class Type : Parcelable {
        @Parcelize
        data class Inn(val mode: String) : Type()

        @Parcelize
        object Name : Type()

        @Parcelize
        object Department : Type()

        @Parcelize
        object Country : Type()
    }

    /**
     * The view model is resolved lazily from the host activity's scope. This fails if the host is
     * not a BaseActivity, and it must first be read only after the fragment is attached.
     */
    private val viewModel: EditorDataViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    /**
     * A null callback means that kind of pick is ignored, but the dialog still dismisses.
     */
    private var typeCountryAction: ((CodeCountryModel) -> Unit)? = null
    private var typeDepartmentAction: ((FilterDepartmentModel) -> Unit)? = null
    private var typeNameAction: ((FilterNameModel) -> Unit)? = null
    private var typeInnAction: ((FilterInnModel) -> Unit)? = null
    private var typeRawTextAction: ((String) -> Unit)? = null

    private val adapter: EditorDataAdapter =
        EditorDataAdapter().apply {
            // Each clicked item is routed by the runtime class of its source. A source of any
            // other class calls no callback, and the sheet closes either way.
            setActions(actionClick = {
                when (val source = it.source) {
                    is CodeCountryModel -> typeCountryAction?.invoke(source)
                    is FilterDepartmentModel -> typeDepartmentAction?.invoke(source)
                    is FilterInnModel -> typeInnAction?.invoke(source)
                    is FilterNameModel -> typeNameAction?.invoke(source)
                }
                dismissAllowingStateLoss()
            })
        }

    private lateinit var binding: FragmentEditorDataViewBinding

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // When the dialog is shown, the sheet is stretched to full screen height and given a
            // peek height.
            setOnShowListener { dialog ->
                val bottomSheet =
                    (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
                        ?: return@setOnShowListener
                bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
                    height = Resources.getSystem().displayMetrics.heightPixels
                }
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                // Peek height leaves 330dp of the screen uncovered
                val offset =
                    (330 * requireContext().resources.displayMetrics.density).toInt()
                // For example, a 2400px screen at density 3 gives an offset of 990 and a peek
                // height of 1410px.
                behavior.peekHeight = screenHeight - offset
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditorDataViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog must be created through getInstance. Without arguments, requireArguments
        // throws, and a missing entry fails the cast.
        val type = requireArguments().get(EXTRA_TYPE_EDITOR) as Type

        // Both lambdas are assigned in every branch of the exhaustive when, so they are always set
        // before use.
        var resetAction: () -> Unit
        var filterAction: (String) -> Unit
        // By default the typed text is shown as a row the user can pick as-is. The Inn branch
        // replaces this with hiding that row.
        var rawTextHandler: (String) -> Unit = {
            binding.editorRawTextView.text = it
            binding.editorRawTextView.isVisible = true
        }

        when (type) {
            is Type.Country -> {
                // Countries are loaded once and then filtered locally, so reset restores the full
                // list. The other types clear the list and query the view model for each query.
                resetAction = { adapter.releaseFilter() }
                filterAction = { adapter.filter(it) }
                viewModel.dispatch(EditorAction.GetCountriesAction)
            }

            is Type.Department -> {
                resetAction = { adapter.clear() }
                filterAction = { viewModel.dispatch(EditorAction.FilterDepartmentAction(it)) }
            }

            is Type.Name -> {
                resetAction = { adapter.clear() }
                filterAction = { viewModel.dispatch(EditorAction.FilterNameAction(it)) }
            }

            is Type.Inn -> {
                resetAction = { adapter.clear() }
                filterAction = { viewModel.dispatch(EditorAction.FilterInnAction(it, type.mode)) }
                rawTextHandler = { binding.editorRawTextView.isVisible = false }
            }
        }

        with(binding) {
            // The first lambda runs the reset and hides the raw-text row. The second runs the
            // type's filter and updates the raw-text row.
            editorSearchView.setActions(
                {
                    resetAction()
                    binding.editorRawTextView.isVisible = false
                },
                {
                    filterAction(it)
                    rawTextHandler(it)
                }
            )
            editorListView.layoutManager = LinearLayoutManager(requireContext())
            editorListView.adapter = adapter
            // Tapping the raw-text row passes the typed text unchanged to typeRawTextAction.
            editorRawTextView.setOnClickListener {
                typeRawTextAction?.invoke(editorRawTextView.text.toString())
                dismissAllowingStateLoss()
            }
        }

        // Loading states are skipped. A non-null model replaces the adapter's contents. Otherwise
        // an error dialog appears only when a message is present.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            if (!state.isLoadingState) {
                val models = state.model
                if (models != null) {
                    adapter.clear()
                    adapter.addAll(models)
                } else {
                    state.errorMessage?.let { showErrorDialog(it) }
                }
            }
        }
    }

    /**
     * Every call overwrites all five callbacks, so any parameter left out becomes null.
     */
    fun setActions(
        typeCountryAction: ((CodeCountryModel) -> Unit)? = null,
        typeDepartmentAction: ((FilterDepartmentModel) -> Unit)? = null,
        typeNameAction: ((FilterNameModel) -> Unit)? = null,
        typeInnAction: ((FilterInnModel) -> Unit)? = null,
        typeRawTextAction: ((String) -> Unit)? = null
    ) {
        this.typeCountryAction = typeCountryAction
        this.typeDepartmentAction = typeDepartmentAction
        this.typeNameAction = typeNameAction
        this.typeInnAction = typeInnAction
        this.typeRawTextAction = typeRawTextAction
    }

    fun show(manager: FragmentManager) {
        // Uses the fixed TAG so the dialog can be found in the FragmentManager.
        show(manager, TAG)
    }

    companion object {
        private const val EXTRA_TYPE_EDITOR = "EXTRA_TYPE_EDITOR"

        val TAG: String = EditorDataDialogFragment::class.java.canonicalName!!

        /**
         * This is the only place that puts the Type into the arguments that onViewCreated reads.
         */
        fun getInstance(type: Type): EditorDataDialogFragment =
            EditorDataDialogFragment().apply {
                arguments = bundleOf(EXTRA_TYPE_EDITOR to type)
            }
    }
}
