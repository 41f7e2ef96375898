/*
 * Shows a list of schedule rows in which each row's start and end times are edited in place
 * through a time picker. When the view is created, the fragment attaches the adapter, subscribes
 * to the view model's state, and then asks for the schedule. Edits are written straight into each
 * row's data object, and nothing reaches the view model until the save lambda from
 * saveScheduleClick runs. The view model is fetched lazily from the host activity's scope, so it
 * can only be touched once the fragment is attached.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointScheduleViewBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.adapter.PointScheduleAdapter
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow.PointScheduleAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleData
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.timePickerShow
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class PointScheduleFragment : BaseFragment(R.layout.fragment_point_schedule_view) {

    companion object {

        const val DATA_KEY = "SCHEDULE_DATA_KEY"
        const val RESULT_KEY = "SCHEDULE_RESULT_KEY"
    }

    // Resolved from the host activity's scope
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<PointScheduleViewModel>()
    }

    val binding: FragmentPointScheduleViewBinding by viewBinding(FragmentPointScheduleViewBinding::bind)
    /**
     * The adapter is built once with the fragment, so it outlives view recreation. Its callbacks
     * receive the row's current time, its position and its data object.
     */
    val adapter = PointScheduleAdapter().apply {
        setActions(
            startAction = { time, position, data ->
                this@PointScheduleFragment.timePickerShow(time) {
                    data.startTime = it
                    // The time was changed behind the adapter's back, so without this the row
                    // would keep drawing the old value.
                    notifyItemChanged(position)
                }
            },
            endAction = { time, position, data ->
                this@PointScheduleFragment.timePickerShow(time) {
                    data.endTime = it
                    notifyItemChanged(position)
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            pointScheduleToolbarView.paddingTopSystemWindowInsets()
            pointScheduleActionView.marginBottomSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(pointScheduleToolbarView)
            pointScheduleListView.layoutManager = LinearLayoutManager(requireContext())
            pointScheduleListView.adapter = adapter
        }
        // Bound to viewLifecycleOwner so the observer is removed with the view and no state
        // touches a destroyed binding.
        // On success the working days go back under RESULT_KEY / DATA_KEY and the screen closes.
        viewModel.observableState.observe(viewLifecycleOwner, ScreenStateAction(this, 8))
        // This is dispatched after the observer is registered, so the state it produces is
        // delivered to this screen.
        viewModel.dispatch(PointScheduleAction.GetChangeScheduleAction)
    }

    /**
     * Save button action: sends the edited schedule to the view model.
     */
    fun saveScheduleClick(model: ScheduleData): () -> Unit = {
        viewModel.dispatch(PointScheduleAction.UpdateScheduleAction(model))
    }

    fun renderLoadingState(isLoading: Boolean) {
        // The view uses GONE rather than INVISIBLE, so the hidden progress view takes no layout
        // space.
        binding.pointScheduleProgressView.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
