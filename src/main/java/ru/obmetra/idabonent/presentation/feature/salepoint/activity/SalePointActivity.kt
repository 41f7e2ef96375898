/*
 * Hosts the sale point flow in a navigation host and drives it from view-model state. onCreate
 * subscribes to the view model's state and dispatches the start action, and each emitted state is
 * mapped to one navigation destination. Back and up presses both go through checkVisibleScreen,
 * which asks the visible fragment whether to step back, then pops to a fixed earlier destination
 * or finishes the activity.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow.SalePointAction
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow.SalePointViewState
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.PointDetailFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.PointRemainingFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.PointScanBarcodeFragment
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog

@ExperimentalCoroutinesApi
@FlowPreview
internal class SalePointActivity :
    BaseActivity(R.layout.activity_sale_point_host_view) {

    /**
     * Resolved lazily from the activity's scope on first access, so the same instance serves both
     * the state observer and the start dispatch.
     */
    private val viewModel: SalePointViewModel by lazy {
        scope.get<SalePointViewModel>()
    }

    /**
     * The cast throws if no fragment with this id exists or it is not a NavHostFragment. Because
     * the property is lazy, the lookup waits until the first navigation or back press.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.sale_point_host_fragment) as NavHostFragment
    }

    private val navController by lazy {
        navHostFragment.navController
    }

    private val navAction = { navId: Int -> navController.navigate(navId) }

    // Возврат на предыдущий шаг в зависимости от видимого экрана
    private fun checkVisibleScreen(): Boolean {
        // Takes the first visible child fragment. If there is none, nothing happens and false is
        // returned.
        val fragment = navHostFragment.childFragmentManager.fragments.firstOrNull { it?.isVisible == true }
        if (fragment != null) {
            if (fragment is SalePointBackStackContract) {
                if (fragment.onBackPressed()) {
                    // When the fragment accepts the back press, each known screen pops to its
                    // fixed predecessor and keeps it (inclusive false); for example,
                    // PointScanBarcodeFragment returns to the remaining SIM screen. If that
                    // destination is not on the back stack, navigateUp is tried, and if that also
                    // fails the activity finishes. Only a successful pop or navigateUp returns
                    // true.
                    return when (fragment) {
                        is PointRemainingFragment -> {
                            if (navController.popBackStack(R.id.step_point_detail_screen, false)) true
                            else if (navController.navigateUp()) true
                            else {
                                finish()
                                false
                            }
                        }
                        is PointScanBarcodeFragment -> {
                            if (navController.popBackStack(R.id.step_remaining_sim_screen, false)) true
                            else if (navController.navigateUp()) true
                            else {
                                finish()
                                false
                            }
                        }
                        is PointDetailFragment -> {
                            if (navController.popBackStack(R.id.step_point_list_screen, false)) true
                            else if (navController.navigateUp()) true
                            else {
                                finish()
                                false
                            }
                        }
                        else -> {
                            if (navController.navigateUp()) true
                            else {
                                finish()
                                false
                            }
                        }
                    }
                } else {
                    // The fragment declined the back press, so the activity closes instead of
                    // stepping back.
                    finish()
                }
            } else {
                finish()
            }
        }

        return false
    }

    /**
     * super is not called, so checkVisibleScreen fully replaces the default back handling.
     */
    override fun onBackPressed() {
        checkVisibleScreen()
    }

    override fun onSupportNavigateUp(): Boolean {
        return checkVisibleScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val observer = Observer<SalePointViewState> { state ->
            when {
                // Flags are checked in this order and the first one that is set wins, so each
                // emitted state causes at most one navigation.
                state.isStepPointListScreenState -> {
                    navAction(R.id.step_point_list_screen)
                }
                state.isStepPointDetailScreenState -> navAction(R.id.step_point_detail_screen)
                state.isStepPointVerificationState -> navAction(R.id.step_point_verify_sms_code_screen)
                state.isStepPointAddingScreenState -> navAction(R.id.step_point_adding_screen)
                state.isStepPointScheduleScreenState -> navAction(R.id.step_point_schedule_screen)
                state.isStepPointScanScreenState -> navAction(R.id.step_point_scan_screen)
                state.isStepPointShipmentScreenState -> navAction(R.id.step_point_shipment_screen)
                state.isStepPointFinishScreenState -> navAction(R.id.step_point_finish_screen)
                state.isStepPhotoReportScreenState -> navAction(R.id.step_photo_report_screen)
                state.isStepPhotoReportListScreenState -> navAction(R.id.step_photo_report_list_screen)
                state.isStepRemainingSimScreenState -> navAction(R.id.step_remaining_sim_screen)
                else -> {
                    // A state with none of the listed flags set shows an error dialog whose
                    // callback finishes the activity.
                    showErrorDialog("Unknown state activation") {
                        finish()
                    }
                }
            }
        }

        // Observation starts before the start action is dispatched, so the state that action
        // produces reaches the observer.
        viewModel.observableState.observe(this, observer)
        viewModel.dispatch(SalePointAction.SendStartSalePointAction)
    }
}
