/*
 * Shows the list of photo reports for a sale point. On view creation it sets up insets and the
 * toolbar, attaches the adapter, observes the view model's state and then requests the report
 * list. User actions, such as taking a photo or a confirmed delete, go to the view model through
 * dispatch. Each new state shows or hides the progress bar, switches between the list and the
 * empty text, or opens an error dialog.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointPhotoReportListBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.adapter.PhotoReportListAdapter
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showLogoutDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/** Список загруженных фоторепортов с ПТ */
@FlowPreview
@ExperimentalCoroutinesApi
class PhotoReportListFragment : BaseFragment(R.layout.fragment_point_photo_report_list),
	SalePointBackStackContract {

	/**
	 * Resolved from the activity's scope on first access, so it is only touched once the fragment
	 * is attached to an activity.
	 */
	private val viewModel: PhotoReportListViewModel by lazy {
		(requireActivity() as BaseActivity).scope.get<PhotoReportListViewModel>()
	}

	private val binding by viewBinding(FragmentPointPhotoReportListBinding::bind)

	//RecyclerView со списком фоторепортов
	private var listView: RecyclerView? = null

	//Адаптер для RecyclerView
	private val adapter = PhotoReportListAdapter().apply {
		// A delete tap only asks for confirmation. DeletePhotoAction is sent with the tapped item
		// only when the user confirms, and the cancel callback does nothing.
		setOnDeleteClick {
			showLogoutDialog(
				getString(R.string.point_delete_photo),
				"",
				requireContext().getString(R.string.dialog_information_okay_action),
				requireContext().getString(R.string.cancel),
				{
					viewModel.dispatch(PhotoReportListAction.DeletePhotoAction(it))
				},
				{},
			)
		}
	}

	/**
	 * The adapter is a field that outlives the view, so it is detached from the RecyclerView and
	 * the reference is dropped before the view goes away.
	 */
	override fun onDestroyView() {
		listView?.adapter = null
		listView = null
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.tlbPointPhotoReport.paddingTopSystemWindowInsets()
		binding.tvPointPhotoReportTakePhotoAction.marginBottomSystemWindowInsets()

		requireActivity().asBase().setSupportActionBar(binding.tlbPointPhotoReport)

		listView = binding.rvPointPhotoReport.apply {
			adapter = this@PhotoReportListFragment.adapter
		}

		binding.tvPointPhotoReportTakePhotoAction.onClickedDebounce {
			viewModel.dispatch(PhotoReportListAction.TakePhotoAction())
		}

		// Tied to viewLifecycleOwner, so updates stop when the view is destroyed and are not
		// delivered to a dead binding.
		viewModel.observableState.observe(viewLifecycleOwner) { state ->
			binding.pbPointPhotoReport.root.isVisible = state.isLoadingState
			// The model branch wins over the error branch. If a state carries both a model and an
			// error message, no error dialog is shown.
			when {
				state.model != null -> {
					state.model?.let { photos ->
						when {
							photos.isNotEmpty() -> {
								listView?.isVisible = true
								binding.tvPointPhotoReportEmpty.isVisible = false
								adapter.submitList(photos)
							}
							else -> {
								listView?.isVisible = false
								binding.tvPointPhotoReportEmpty.isVisible = true
							}
						}
					}
				}
				state.errorMessage != null -> {
					// Hides the progress bar even if the same state still has isLoadingState set
					// to true.
					binding.pbPointPhotoReport.root.isVisible = false
					state.errorMessage?.let { message ->
						showErrorDialog(message)
					}
				}
			}
		}

		// Sent after the observer is registered, so the resulting loading, data or error states
		// are all rendered.
		viewModel.dispatch(PhotoReportListAction.GetPhotoReportAction)
	}

	override fun onBackPressed() = true
}
