/*
 * Runs the activation step where the user picks an organization. On view creation it asks for
 * coarse location permission, and the choose row opens the company picker for a result. When a
 * company comes back, the continue button is enabled; pressing it gathers the device IP address
 * and a location from LocationProviderWrapper, combines them and dispatches a select-company
 * action to a view model taken from the host activity's Koin scope. The view model's state then
 * drives the loading overlay and the error dialog. The picked company lives in one nullable field
 * that both the picker launch and the continue action read.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.company

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.service.LocationProviderWrapper
import ru.obmetra.idabonent.databinding.FragmentCompanyViewBinding
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.manager.ConnectivityManager
import ru.obmetra.idabonent.domain.model.common.CompanyModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow.CompanyAction
import ru.obmetra.idabonent.presentation.feature.companies.activity.CompaniesActivity
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.checkEnabledLocationStatus
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class StepCompanyFragment(private val textResource: TextResource) :
    BaseFragment(R.layout.fragment_company_view) {

    /**
     * Resolved lazily from the host activity's scope, so it is first fetched on first use; reading
     * it while detached makes requireActivity throw.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity)
            .scope
            .get<CompanyViewModel>()
    }

    /**
     * Last company returned by the picker; it stays null until a RESULT_OK result arrives.
     */
    private var companyModel: CompanyModel? = null

    private val binding by viewBinding(FragmentCompanyViewBinding::bind)

    /**
     * Built as a field initializer, so subscribe runs during fragment construction. A denial leads
     * to an app-settings dialog, a grant checks that location services are on, and a rationale
     * shows an explanation with the callback that continues the request.
     */
    private val permissionRequester: PermissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.coarseLocationPermission)
        .onDenied(::renderDeniedPermissionState)
        .onGranted(::checkEnabledLocationStatus)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)

    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Whatever the settings screen returns, the permission is asked again so a changed setting
        // is picked up.
        permissionRequester.request()
    }

    private val companiesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any other result, such as a back press, leaves the current choice and the button
        // untouched.
        if (it.resultCode == Activity.RESULT_OK) {
            val companyModelResult =
                it.data?.getParcelableExtra<CompanyModel>("EXTRA_RESULT_REGION")
            // Assigned even when the extra is missing, so such a result clears the previous choice
            // and the check below disables the button.
            companyModel = companyModelResult

            companyModelResult?.let { companyModelNext ->
                binding.chooseCompanyView.apply {
                    setHint(R.string.identification_organization)
                    setValue(companyModelNext.title)
                }
            }

            binding.organizationContinueActionView.apply {
                // Example: a result carrying a company gives true and enables the button; a result
                // without one gives false.
                val enableButton = companyModel != null
                isEnabled = enableButton
                // The handler is reattached on every successful result, and each click starts a
                // new collection in lifecycleScope.
                onClickedDebounce {
                    // Emits the device IP address once, then completes
                    callbackFlow {
                        ConnectivityManager.getIpAddress(requireActivity().applicationContext) { ip ->
                            trySend(ip)
                            // Closing after the first address ends this flow; combine waits until
                            // both sources have emitted, and each later location value would
                            // dispatch again with the same address.
                            close()
                        }
                        // Keeps the callbackFlow block suspended until close is called; without it
                        // callbackFlow fails once the block returns.
                        awaitClose()
                    }
                        .combine(
                            LocationProviderWrapper.execute(
                                requireContext()
                            )
                        ) { ipAddress, location ->
                            viewModel.dispatch(
                                CompanyAction.SendSelectCompanyAction(
                                    companyModel?.id.toString(),
                                    ipAddress,
                                    location
                                )
                            )
                        }
                        .launchIn(lifecycleScope)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            organizationToolbarView.paddingTopSystemWindowInsets()
            organizationContinueActionView.marginBottomSystemWindowInsets()

            chooseCompanyView.setName(R.string.identification_choose_organization)

            // Passes the activity's scope id and name, plus the current company id, which is null
            // before the first choice.
            chooseCompanyView.onClickedDebounce {
                val nextIntent = CompaniesActivity.intentForResult(
                    requireContext(),
                    requireActivity().getScopeId(),
                    requireActivity().getScopeName().toString(),
                    companyModel?.id
                )
                companiesLauncher.launch(nextIntent)
            }

            requireActivity().asBase().setSupportActionBar(organizationToolbarView)

            organizationStepTextView.text = textResource.getString("step_choose_company")

            // Checked in order: loading wins over success and error, and an error message is shown
            // only when neither flag is set. Observing with viewLifecycleOwner stops updates when
            // the view is destroyed.
            viewModel.observableState.observe(viewLifecycleOwner) { state ->
                when {
                    state.isLoadingConfirmState -> renderLoadingState(true)
                    state.isSuccessConfirmCompanyState -> renderLoadingState(false)
                    state.errorMessage != null -> {
                        val errorMessage = state.errorMessage
                        renderLoadingState(false)
                        showErrorDialog(errorMessage)
                    }
                }
            }
        }

        // The permission is requested each time the view is created, not only on the first visit.
        permissionRequester.request()
    }

    private fun renderDeniedPermissionState() {
        PermissionsUtils.showDeniedDialog(
            this,
            getString(R.string.permission_location_settings)
        ) {
            settingsLauncher.launch(PermissionsUtils.settingDetailForApp(requireContext()))
        }
    }

    private fun renderRationalePermissionState(onPermit: () -> Unit) {
        PermissionsUtils.showRationaleDialog(
            this,
            getString(R.string.permission_location_rationale),
            onPermit
        )
    }

    private fun checkEnabledLocationStatus() {
        // The lambda opens the system location settings; it is handed to the extension, which
        // decides when to call it.
        requireActivity().checkEnabledLocationStatus(requireContext()) {
            ContextCompat.startActivity(
                requireContext(),
                Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                null
            )
        }
    }

    private fun renderLoadingState(
        isLoading: Boolean
    ) {
        // Shows or hides the whole overlay root, so the same call both starts and ends loading.
        binding.organizationLoadingView.root.isVisible = isLoading
    }
}
