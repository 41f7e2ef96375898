/*
 * Shows one sale point's fields as a RecyclerView list and turns the screen's three buttons into
 * view model actions. The view model is taken lazily from the activity scope the first time it is
 * used. The adapter is built once per fragment instance, with schedule, status and default row
 * delegates. onViewCreated sets up the insets, toolbar, list and click handlers before it asks for
 * the detail data. A tap on a schedule row calls setupNavigation, which first registers
 * ScheduleDataCallback for the schedule result and then dispatches the schedule change, so the
 * listener is in place before that screen can answer. Because the listener is registered under the
 * fixed RESULT_KEY, a later tap replaces the earlier one, and only the most recently tapped row
 * receives the result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointDetailViewBinding
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adapter.PointAdapter
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.delegate.ItemDefaultDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.delegate.ItemScheduleDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.delegate.ItemStatusDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.PointScheduleFragment
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction
import ru.obmetra.idabonent.databinding.ItemBaseDefaultViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class PointDetailFragment : BaseFragment(R.layout.fragment_point_detail_view), SalePointBackStackContract {


    // region :: Binding property
    val binding: FragmentPointDetailViewBinding by viewBinding(FragmentPointDetailViewBinding::bind)
    // endregion


    // region :: Adapter properties
    val adapter: PointAdapter = PointAdapter(
        listOf(
            ItemScheduleDelegate(::setupNavigation),
            ItemStatusDelegate()
        ),
        ItemDefaultDelegate()
    )
    // endregion


    // region :: ViewModel property
    private val viewModel: PointDetailViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get(PointDetailViewModel::class)
    }
    // endregion


    private var listView: RecyclerView? = null

    var currentSalePointModel: SalePointModel? = null

    var listModel: List<PointFieldModel>? = null


    override fun onDestroyView() {
        // The adapter field lives as long as the fragment, longer than each of its views, so it is
        // detached from the old list here and the listView reference is dropped before the view
        // goes away.
        listView?.adapter = null
        listView = null
        super.onDestroyView()
    }


    // region :: Back stack implements
    override fun onBackPressed(): Boolean {
        // Returns true in every case, whatever the list holds or whichever action is pending.
        return true
    }
    // endregion


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets are applied only to the toolbar's top and the remaining-sim button's bottom; the
        // list gets none here.
        binding.pointDetailToolbarView.paddingTopSystemWindowInsets()
        binding.pointRemainingSimActionView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.pointDetailToolbarView)

        // The list is kept in listView only so that onDestroyView can detach the adapter from it.
        binding.pointDetailListView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PointDetailFragment.adapter
        }.also { listView = it }

        with(binding) {
            // The lambdas read listModel and currentSalePointModel when the button is pressed, not
            // when the handlers are set up, so each tap sends the values current at that moment.
            pointDetailActionView.onClickedDebounce { viewModel.dispatch(PointDetailAction.UpdatePointAction(listModel)) }
            pointDetailPhotoReportActionView.onClickedDebounce  { viewModel.dispatch(PointDetailAction.PhotoReportAction(currentSalePointModel)) }
            pointRemainingSimActionView.onClickedDebounce { viewModel.dispatch(PointDetailAction.RemainingSimAction(currentSalePointModel)) }
        }

        // Keeps the latest model and field list for the click handlers. Both stay null until
        // the first state arrives, so an earlier tap dispatches null.
        viewModel.observableState.observe(viewLifecycleOwner, ScreenStateAction(this, 6))

        // Sent last, after the observer is attached, so the state this request produces reaches
        // the screen.
        viewModel.dispatch(PointDetailAction.GetDetailPointAction)
    }


    // region :: Navigation methods
    private fun setupNavigation(
        delegate: ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseDefaultViewBinding>,
        model: PointFieldModel
    ) {
        // The schedule screen returns the edited list through the fragment result
        setFragmentResultListener(PointScheduleFragment.RESULT_KEY, ScheduleDataCallback(model, this, delegate.position, 0))
        // The schedule step is opened by the step machine. The edited list comes back to
        // ScheduleDataCallback, where classId 0 selects the PointDetailFragment branch.
        viewModel.dispatch(PointDetailAction.ChangeScheduleAction(model.salesPointId, model.schedule))
    }
    // endregion
}
