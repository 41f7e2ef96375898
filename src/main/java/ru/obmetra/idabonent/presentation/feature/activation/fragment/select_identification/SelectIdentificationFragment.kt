/*
 * Shows the identification step, where the user picks a way to prove identity: a Mobile ID web
 * page, the external Sber app, Gosuslugi (ESIA) as a web page or QR code, or document scanning.
 * onViewCreated subscribes to the view model's state and then asks it for the enabled methods. It
 * shows one button per method and wires each click either to an activity launcher or to a
 * view-model action. The launcher callbacks turn external results back into actions. A Sber
 * request's random state is kept across recreation, so a returned code is only accepted when its
 * state matches. When exactly one method is available it starts by itself, and onPause/onResume
 * then pop the step once the user returns.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeSberAuthParam
import ru.obmetra.idabonent.databinding.StepSelectIdentificationBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction
import ru.obmetra.idabonent.presentation.feature.web.activity.WebActivity
import ru.obmetra.idabonent.presentation.feature.web.delegate.EsiaWebClientDelegate
import ru.obmetra.idabonent.presentation.feature.web.delegate.MobileIdWebClientDelegate
import ru.obmetra.idabonent.presentation.feature.web.delegate.registerForWebClientResult
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showQrBottomSheetDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showSuccessDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

import java.security.SecureRandom

/**
 * The host activity must be a BaseActivity whose scope can supply the view model. The two opt-in
 * annotations mark use of experimental coroutine APIs.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class SelectIdentificationFragment : BaseFragment(R.layout.step_select_identification) {

    /**
     * Resolved lazily on first access, which happens in onViewCreated while the fragment is
     * attached, so requireActivity succeeds there; the cast fails if the host is not a
     * BaseActivity.
     */
    private val viewModel: SelectIdentificationViewModel by lazy {
        (requireActivity() as BaseActivity).scope
            .get()
    }

    private val binding: StepSelectIdentificationBinding by viewBinding(StepSelectIdentificationBinding::bind)

    // Состояние о состоянии авторизации
    private var isAuthInitiated: Boolean = false

    // Состояние, что только одна возможная единственная авторизация (для автоматического перехода)
    private var isOnlyOneAuthMethod: Boolean = false

    // Значение state последнего запроса авторизации Сбер
    private var sberAuthState: String? = null

    /**
     * Source of the random Sber state and nonce values produced by newAuthValue.
     */
    private val secureRandom = SecureRandom()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the Sber state written in onSaveInstanceState, so a result that arrives after
        // recreation can still be matched against it.
        savedInstanceState?.getString(KEY_SBER_AUTH_STATE)?.let { sberAuthState = it }

        binding.selectIdentificationToolbarView.paddingTopSystemWindowInsets()
        binding.selectIdentificationActionsFlowView.marginBottomSystemWindowInsets()

        requireActivity().asBase()
            .setSupportActionBar(binding.selectIdentificationToolbarView)

        // The loading view stays up until a buttons state or an error state decides otherwise.
        renderLoadingState(true)

        // Branches are tested in order and only the first match runs, so a loading flag hides
        // every other field of the same state, and esiaErrorMessage is read only when no earlier
        // branch matched.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isLoadingState -> renderLoadingState(true)

                state.isChangeButtonsState -> {
                    // The order of this list only matters in the single-method case, where first()
                    // picks the button that gets clicked automatically.
                    val enabledAuthMethods = listOfNotNull(
                        if (state.isEnabledMobileAuthState) AuthMethod.MobileId else null,
                        if (state.isEnabledSberAuthState) AuthMethod.Sber else null,
                        if (state.isEnabledEsiaAuthState) AuthMethod.Gosuslugi else null,
                        if (state.isEnabledScanDocumentAuthState) AuthMethod.ScanDocument else null,
                    )

                    // When ESIA is shown as a QR code it counts as one more option on top of the
                    // enabled methods.
                    val esiaValues =
                        if (resources.getBoolean(R.bool.is_esia_as_qr)) 1
                        else 0

                    // Example: QR flag off and only Sber enabled gives 1 + 0 = 1, so auto-start is
                    // on. QR flag on and only Sber enabled gives 1 + 1 = 2, so it is off. With the
                    // flag on, a sum of 1 needs an empty list, which the second check rejects, so
                    // auto-start never happens.
                    isOnlyOneAuthMethod = (enabledAuthMethods.size + esiaValues) == 1 && enabledAuthMethods.isNotEmpty()

                    val isEnabledMobileAuth = state.isEnabledMobileAuthState
                    val isEnabledSberAuth = state.isEnabledSberAuthState
                    val isEnabledEsiaAuth = state.isEnabledEsiaAuthState
                    val isEnabledScanDocument = state.isEnabledScanDocumentAuthState
                    // A missing URL becomes an empty string handed to WebActivity.
                    val mobileIdAuth = (state.mobileIdAuthUrl ?: "")

                    // Keeps the loading view visible when a single method is about to start by
                    // itself, and hides it otherwise.
                    renderLoadingState(isOnlyOneAuthMethod)

                    if (isEnabledMobileAuth) {
                        binding.selectIdentificationActionSignMobileView.root.isVisible = true
                        binding.selectIdentificationActionSignMobileView.root.onClickedDebounce {
                            val intent = WebActivity.intentForResult(
                                requireContext(), mobileIdAuth,
                                MobileIdWebClientDelegate()
                            )

                            mobileIdLauncher.launch(intent)
                        }

                    } else {
                        binding.selectIdentificationActionSignMobileView.root.isVisible = false
                    }

                    renderLoadingState(isOnlyOneAuthMethod)

                    if (isEnabledSberAuth) {
                        // Evaluated once per buttons state against the fixed component of
                        // sberIntent; the click handler keeps this answer until the next buttons
                        // state arrives.
                        val isResolvedSber =
                            sberIntent.resolveActivityInfo(
                                requireActivity().packageManager,
                                PackageManager.MATCH_DEFAULT_ONLY
                            ) != null

                        binding.selectIdentificationActionSignSberView.root.isVisible = true
                        binding.selectIdentificationActionSignSberView.root.setOnClickListener {
                            if (isResolvedSber) {
                                // A fresh state per attempt, stored so sberLauncher can compare it
                                // with the state returned in the result URI.
                                val authState = newAuthValue()
                                sberAuthState = authState
                                // The extras go onto the shared sberIntent field; each click
                                // overwrites the same keys, so values from earlier attempts do not
                                // remain.
                                sberIntent.putExtra(
                                    "ru.sberbank.mobile.extra.EXTRA_CLIENT_ID",
                                    "YOUR_SBER_CLIENT_ID"
                                )
                                sberIntent.putExtra(
                                    "ru.sberbank.mobile.extra.EXTRA_STATE",
                                    authState
                                )
                                // The nonce is a separate random value and is not kept by this
                                // fragment.
                                sberIntent.putExtra(
                                    "ru.sberbank.mobile.extra.EXTRA_NONCE",
                                    newAuthValue()
                                )
                                sberIntent.putExtra(
                                    "ru.sberbank.mobile.extra.EXTRA_REDIRECT_URI",
                                    "app.example/sber-auth"
                                )
                                sberIntent.putExtra(
                                    "ru.sberbank.mobile.extra.EXTRA_SCOPE",
                                    "openid maindoc name birthdate place_of_birth gender citizenship address_reg"
                                )

                                sberLauncher.launch(sberIntent)
                            } else {
                                showInformDialog(R.string.select_identification_sber_not_found)
                            }
                        }
                    } else {
                        binding.selectIdentificationActionSignSberView.root.isVisible = false
                    }

                    renderLoadingState(isOnlyOneAuthMethod)

                    if (isEnabledEsiaAuth) {
                        binding.selectIdentificationActionSignGosuslugiView.root.isVisible = true
                        binding.selectIdentificationActionSignGosuslugiView.root.onClickedDebounce {
                            // No URL is known yet; the view model's answer comes back as esiaData,
                            // handled in the branch below.
                            viewModel.dispatch(SelectIdentificationAction.GetEsiaDataAction)
                        }
                    } else {
                        binding.selectIdentificationActionSignGosuslugiView.root.isVisible = false
                    }

                    renderLoadingState(isOnlyOneAuthMethod)

                    if (isEnabledScanDocument) {
                        binding.selectIdentificationActionScanView.isVisible = true
                        binding.selectIdentificationActionScanView.onClickedDebounce {
                            viewModel.dispatch(SelectIdentificationAction.SendCompletedStepAction)
                        }
                    } else {
                        binding.selectIdentificationActionScanView.isVisible = false
                    }

                    // performClick runs the listeners set just above, so this block must stay
                    // after all four button setups.
                    if (isOnlyOneAuthMethod) {
                        when (enabledAuthMethods.first()) {
                            AuthMethod.Gosuslugi -> binding.selectIdentificationActionSignGosuslugiView.root.performClick()
                            AuthMethod.MobileId -> binding.selectIdentificationActionSignMobileView.root.performClick()
                            AuthMethod.Sber -> binding.selectIdentificationActionSignSberView.root.performClick()
                            AuthMethod.ScanDocument -> binding.selectIdentificationActionScanView.performClick()
                        }
                    }
                }

                // An error on the single-method path leaves the step, since there is no other
                // button to choose; otherwise the buttons are requested again.
                state.isEmptyCodeSberAuthState -> {
                    renderLoadingState(isOnlyOneAuthMethod)
                    showErrorDialog("empty code") {
                        if (!isOnlyOneAuthMethod) viewModel.dispatch(SelectIdentificationAction.GetStateButtonsAuthAction)
                        else parentFragmentManager.popBackStack()
                    }
                }

                state.errorMessage != null -> {
                    val message = state.errorMessage
                    renderLoadingState(isOnlyOneAuthMethod)
                    showErrorDialog(message) {
                        if (!isOnlyOneAuthMethod) viewModel.dispatch(SelectIdentificationAction.GetStateButtonsAuthAction)
                        else parentFragmentManager.popBackStack()
                    }
                }

                // The URL in use depends on the same resource flag that counted ESIA as an extra
                // option; blank or missing URLs do nothing.
                state.esiaData != null -> {
                    val esiaData = state.esiaData

                    if (resources.getBoolean(R.bool.is_esia_as_qr)) {
                        esiaData.qrUrl?.takeIf { it.isNotBlank() }?.let { url ->
                            showQrBottomSheetDialog(url)
                        }
                    } else {
                        esiaData.authUrl?.takeIf { it.isNotBlank() }?.let { url ->
                            val intent =
                                WebActivity.intentForResult(requireContext(), url, EsiaWebClientDelegate())
                            esiaLauncher.launch(intent)
                        }
                    }
                }

                // The loading view is not changed in this branch, unlike the other error branches.
                state.esiaErrorMessage != null -> {
                    showErrorDialog(state.esiaErrorMessage) {
                        if (!isOnlyOneAuthMethod) viewModel.dispatch(SelectIdentificationAction.GetStateButtonsAuthAction)
                        else parentFragmentManager.popBackStack()
                    }
                }
            }
        }

        // Dispatched after the observer is attached, so the resulting buttons state is rendered.
        viewModel.dispatch(SelectIdentificationAction.GetStateButtonsAuthAction)
    }

    override fun onPause() {
        // Only in single-method mode: leaving for the external app or web page marks the flow as
        // started, and onResume then pops the step unless a result callback has cleared the flag.
        if (isOnlyOneAuthMethod) isAuthInitiated = true
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only while a Sber request is pending, so a recreated fragment restores nothing
        // once the result has been handled.
        sberAuthState?.let { outState.putString(KEY_SBER_AUTH_STATE, it) }
    }

    private fun newAuthValue(): String {
        val bytes = ByteArray(16)
        secureRandom.nextBytes(bytes)
        // 16 random bytes give 22 URL-safe Base64 characters (16 × 4 / 3 rounded up), with no
        // padding or line break, so the value fits in an intent extra and a URI query as is.
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    override fun onResume() {
        super.onResume()

        // Reached when the user comes back from an auto-started flow whose result callback did not
        // reset the flag.
        if (isAuthInitiated) parentFragmentManager.popBackStack()
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.selectIdentificationLoadingView.root.isVisible = isLoading
    }

    /**
     * Explicit component in the Sber app, so resolveActivityInfo above tells whether that activity
     * exists on the device.
     */
    private val sberIntent: Intent = Intent().apply {
        component = ComponentName(
            "ru.sberbankmobile",
            "ru.sberbank.mobile.external.SberbankLoginActivity"
        )
    }

    /**
     * Registered in a property initializer, before the fragment reaches CREATED, as the Activity
     * Result API requires; other result codes dispatch nothing.
     */
    private val sberLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                isAuthInitiated = false
                val resultIntent = result.data
                val resultData = resultIntent?.data
                // Cleared before the comparison, so each saved state can match one result at most.
                val expectedState = sberAuthState
                sberAuthState = null
                // Example: saved state abc and a returned URI with state=abc&code=42 give 42. A
                // different state, a missing URI or no saved state give null.
                val code = resultData
                    ?.takeIf { expectedState != null && it.getQueryParameter("state") == expectedState }
                    ?.getQueryParameter("code")
                when {
                    // With result data present, a null code is sent as an empty string.
                    resultIntent != null -> {
                        viewModel.dispatch(SelectIdentificationAction.ConfirmationCodeSberAuthAction(ConfirmCodeSberAuthParam(code.orEmpty())))
                    }
                    // With no result data, debug builds send a fixed code and other builds an
                    // empty one.
                    BuildConfig.DEBUG -> {
                        viewModel.dispatch(SelectIdentificationAction.ConfirmationCodeSberAuthAction(ConfirmCodeSberAuthParam(code = "TEST_CODE_011")))
                    }
                    else -> viewModel.dispatch(SelectIdentificationAction.ConfirmationCodeSberAuthAction(ConfirmCodeSberAuthParam("")))
                }
            }
        }

    /**
     * Results are told apart by the type string passed here. Success shows a dialog and then asks
     * the view model for the activation state.
     */
    private val mobileIdLauncher =
        registerForWebClientResult(
            "MOBILE_ID_TYPE",
            successResult = { _ ->
                isAuthInitiated = false
                val message = getString(R.string.web_authorization_success)
                showSuccessDialog(message) {
                    viewModel.dispatch(SelectIdentificationAction.GetActivationStateAction)
                }
            },
            errorResult = { bundle ->
                isAuthInitiated = false

                bundle?.let {
                    // A null bundle shows no dialog and leaves the screen as it is.
                    showErrorDialog(it.getString("MOBILE_ID_MESSAGE").orEmpty()) {
                        if (!isOnlyOneAuthMethod) viewModel.dispatch(SelectIdentificationAction.GetStateButtonsAuthAction)
                        else parentFragmentManager.popBackStack()
                    }
                }

                Unit
            },
        )

    /**
     * Same pattern as mobileIdLauncher, except that errors go back to the view model instead of a
     * dialog shown here.
     */
    private val esiaLauncher =
        registerForWebClientResult(
            "ESIA_TYPE",
            successResult = { _ ->
                isAuthInitiated = false
                val message = getString(R.string.web_authorization_success)
                showSuccessDialog(message) {
                    viewModel.dispatch(SelectIdentificationAction.GetActivationStateAction)
                }
            },
            errorResult = { bundle ->
                bundle?.let {
                    // Unlike the Mobile ID error path, the flag is cleared only when a bundle
                    // arrives.
                    isAuthInitiated = false
                    val message = it.getString("ESIA_ERROR_MESSAGE").orEmpty()
                    viewModel.dispatch(SelectIdentificationAction.EsiaWebErrorAction(message))
                }
            },
        )

    /**
     * Used only to pick which button to click automatically when a single method is enabled.
     */
    private enum class AuthMethod {
        MobileId,
        Sber,
        Gosuslugi,
        ScanDocument
    }

    private companion object {
        /**
         * Bundle key for sberAuthState, shared by onSaveInstanceState and onViewCreated.
         */
        const val KEY_SBER_AUTH_STATE = "SBER_AUTH_STATE"
    }

}
