/*
 * Runs the app's main screen: it arranges feature buttons in a ConstraintLayout Flow, logs
 * analytics and, when no session is stored yet, gathers device and app identifiers and asks the
 * view model to create a session. onViewCreated records the Flow's starting button order, applies
 * insets and branding flags, and subscribes renderState to the view model's state. Each onResume
 * hides the action views, shows the loading overlay, reorders the Flow through adjustFlowElements,
 * then dispatches either the refresh actions or a SIM actualization. Work is sent to the view
 * model as MainAction values, and the resulting MainViewState is rendered back here.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.referrer.AndroidIdProvider
import ru.obmetra.idabonent.data.analytics.referrer.ReferrerUrlProvider
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.data.service.AbonentMessagingUtils
import ru.obmetra.idabonent.databinding.FragmentMainLayoutBinding
import ru.obmetra.idabonent.domain.contract.analytics.AppIdProvider
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.manager.ConnectivityManager
import ru.obmetra.idabonent.domain.manager.SigningManager
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.analytics.AppInfoModel
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainViewState
import ru.obmetra.idabonent.presentation.feature.main.view.MainFeatureButtonView
import ru.obmetra.idabonent.presentation.utils.AppStoreUpdateUtils
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.marginTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.navigateSafe
import ru.obmetra.idabonent.presentation.utils.extensions.showHistoryDialog
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils
import ru.obmetra.idabonent.data.analytics.session.SessionInfoProvider

/**
 * Has no no-argument constructor, so Android can only recreate it through a FragmentFactory that
 * supplies the four text resources.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class MainFragment(
    internal val cardTextResource: TextResource,
    internal val keyTextResource: TextResource,
    internal val networkTextResource: TextResource,
    internal val identTextResource: TextResource
) : BaseFragment(layoutResId = R.layout.fragment_main_layout) {

    internal val analyticsManager: AnalyticsManager by inject()

    internal val viewModel: MainViewModel by viewModel()

    internal val binding: FragmentMainLayoutBinding by viewBinding(viewBindingFactory = FragmentMainLayoutBinding::bind)

    /**
     * A rendezvous channel, the kotlinx default capacity, created once per fragment and handed to
     * every CreateSessionAction this fragment dispatches.
     */
    internal val retryChannel = Channel<Boolean>()

    private val referrerUrlProvider: ReferrerUrlProvider by inject()
    private val androidIdProvider: AndroidIdProvider by inject()
    /**
     * The named qualifiers pick one of several AppIdProvider bindings, and each is resolved only
     * when first read.
     */
    private val adjustIdProvider: AppIdProvider by inject(named("Adjust"))
    private val yandexIdProvider: AppIdProvider by inject(named("Yandex"))
    private val devToDevIdProvider: AppIdProvider by inject(named("DevToDev"))

    /**
     * Built during construction, so the subscription exists before onStart calls request on every
     * start.
     */
    private val permissionRequester: PermissionRequester =
        PermissionManagerImpl(fragment = this).forPermission(PermissionsUtils.postNotificationsPermission).subscribe(this)

    // Original position of each feature button inside the flow, keyed by view id
    internal val initialOrderMap = mutableMapOf<Int, Int>()
    internal var dialog: Dialog? = null

    override fun onDestroy() {
        // The dialog is dismissed and dropped together so a destroyed fragment keeps no window
        // reference.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts with all six action views GONE and the loading overlay shown,
        // whatever the previous state showed.
        with(binding) {
            mainSimActionView.isVisible = false
            mainEsimActionView.isVisible = false
            mainKeyActionView.isVisible = false
            mainNetworkActionView.isVisible = false
            mainLastActivationView.root.isVisible = false
            mainIdentActionView.isVisible = false
        }

        renderStateAwaiting(show = true)
        // Runs after the views above are set to GONE, so any of them that sit in the Flow are left
        // out of its visible-button count.
        adjustFlowElements(flow = binding.mainActionsFlowView)
        dispatchUpdateActions()
    }

    override fun onStart() {
        super.onStart()
        permissionRequester.request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Filled from the layout's order before any reordering, because adjustFlowElements sorts
        // by these indexes on every resume.
        binding.mainActionsFlowView.referencedIds.forEachIndexed { index, i ->
            initialOrderMap[i] = index
        }

        binding.mainLogoView.marginTopSystemWindowInsets()
        binding.mainFrameView.marginTopSystemWindowInsets()
        binding.mainActionsFlowView.marginBottomSystemWindowInsets()

        binding.mainSupportView.onClickedDebounce { routeMainToSupport() }

        // Without the logo, the support view takes the top inset itself.
        if (!resources.getBoolean(R.bool.is_show_logo)) {
            binding.mainSupportView.marginTopSystemWindowInsets()
        }

        with(binding) {
            val isCentered = resources.getBoolean(R.bool.is_center_logo)
            val isLogoVisible = resources.getBoolean(R.bool.is_show_logo)
            mainLogoView.apply {
                isVisible = isLogoVisible
                scaleType = if (isCentered) ImageView.ScaleType.CENTER else ImageView.ScaleType.FIT_START
            }
            mainFrameView.isVisible = resources.getBoolean(R.bool.is_visible_brand_image)
        }

        viewModel.observableState.observe(viewLifecycleOwner) { state -> renderState(state) }

        // Only this first-launch branch logs AppFirstOpen and creates a session;
        // dispatchUpdateActions does nothing until the session is no longer empty.
        if (SessionPreferencesUtils.isEmptySession(context = requireContext())) {
            analyticsManager.logEvent(event = AnalyticsEvent.AppFirstOpen)

            // Network type, secret and partner id are read once here, and the same values go into
            // every session dispatch below.
            val networkType = ConnectivityManager.getType(context = requireActivity().applicationContext)
            val secretKey = SigningManager.getSecret(context = requireContext())
            val partnerId = resources.getInteger(R.integer.partner_id)

            val isNeedSendDevToDevDeviceId = resources.getBoolean(R.bool.is_need_send_devtodev_appmetrica_device_id)
            val isNeedSendYandexDeviceId = resources.getBoolean(R.bool.is_need_send_yandex_appmetrica_device_id)
            val isNeedSendAdjustDeviceId = resources.getBoolean(R.bool.is_need_send_adjust_appmetrica_device_id)
            val isNeedSendReferrerUrl = resources.getBoolean(R.bool.is_need_send_partner_referralCode)
            val isNeedSendAndroidId = resources.getBoolean(R.bool.is_need_send_android_id)

            // Each identifier provider is added only when its boolean resource is true, so a brand
            // can switch any of the five off independently.
            SessionInfoProvider.Builder()
                .apply {
                    if (isNeedSendReferrerUrl) {
                        referrerUrlProvider(provider = referrerUrlProvider)
                    }
                    if (isNeedSendYandexDeviceId) {
                        yandexIdProvider(provider = yandexIdProvider)
                    }
                    if (isNeedSendDevToDevDeviceId) {
                        devToDevIdProvider(provider = devToDevIdProvider)
                    }
                    if (isNeedSendAdjustDeviceId) {
                        adjustIdProvider(provider = adjustIdProvider)
                    }
                    if (isNeedSendAndroidId) {
                        androidIdProvider(provider = androidIdProvider)
                    }
                }.build()
                .provideSessionInfoFlow(context = requireContext())
                .onEach {
                    dispatchCreateSession(
                        networkType = networkType,
                        signKey = secretKey,
                        partnerId = partnerId,
                        versionCode = BuildConfig.VERSION_CODE,
                        appInfoModel = it
                    )
                }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    internal fun dispatchCreateSession(
        networkType: String,
        signKey: String,
        partnerId: Int,
        versionCode: Int,
        appInfoModel: AppInfoModel
    ) {
        viewModel.dispatch(
            action = MainAction.CreateSessionAction(
                networkType,
                signKey,
                partnerId,
                versionCode,
                retryChannel,
                appInfoModel
            )
        )
    }

    /**
     * The buttons are sorted back into their layout order by the indexes saved in onViewCreated.
     * Ids with no saved index sort ahead of all others, because sortedBy orders a null key first.
     * Ids that don't resolve to a MainFeatureButtonView are dropped by filterNotNull, and the
     * rewritten referencedIds then leaves them out.
     */
    internal fun adjustFlowElements(flow: Flow) {
        val featureButtonsElements = flow.referencedIds
            .map { id -> flow.rootView.findViewById<MainFeatureButtonView>(id) }
            .filterNotNull()
            .sortedBy { button -> initialOrderMap[button.id] }

        flow.referencedIds = featureButtonsElements
            .map { button -> button.id }
            .toIntArray()

        val countOfRequiredActions = featureButtonsElements.count { button -> button.isMainFeatureButtonEnabled() }
        // With no enabled button, only the grid alignment is adjusted, and the order stays as
        // restored above.
        if (countOfRequiredActions == 0) {
            val visibleViews = featureButtonsElements
                .filter { button -> button.visibility != View.GONE }

            // An invisible placeholder keeps an odd number of buttons aligned in the grid
            val needToAddFakeButton = visibleViews.size % 2 != 0 && visibleViews.size > 1
            if (needToAddFakeButton) {
                binding.mainActionsFlowView.apply {
                    setWrapMode(Flow.WRAP_ALIGNED)
                }
                // Width 0 lets the Flow size the placeholder like its neighbours, and INVISIBLE
                // keeps its space, where GONE would collapse it.
                val flowElement = MainFeatureButtonView(flow.context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    visibility = View.INVISIBLE
                    id = View.generateViewId()
                }
                (flow.parent as? ConstraintLayout)?.addView(flowElement)

                val list = flow.referencedIds.toMutableList()
                // Index 1 always exists here because at least three buttons are visible, and the
                // placeholder becomes the second cell.
                list.add(1, flowElement.id)
                flow.referencedIds = list.toIntArray()
            }
        } else {
            // Enabled buttons are moved to the end of the flow
            val originOrderElements = featureButtonsElements.filter { button ->
                button.isMainFeatureButtonEnabled()
            }

            // Each enabled button is moved to the end in turn, so they keep their relative order.
            // For example, A, B, C, D with B and D enabled becomes A, C, D, B, then A, C, B, D.
            originOrderElements.forEach { button ->
                val id = button.id

                val newList = flow.referencedIds.toMutableList()
                newList.remove(id)
                newList.add(id)
                flow.referencedIds = newList.toIntArray()
            }
        }
    }

    internal fun dispatchUpdateActions() {
        if (!SessionPreferencesUtils.isEmptySession(context = requireContext())) {
            // The "id" query parameter of the launching intent's URI chooses between the normal
            // refresh and a SIM actualization.
            when (val data = activity?.intent?.data?.getQueryParameter("id")) {
                null -> {
                    viewModel.dispatch(
                        action = MainAction.UpdateSessionAction(
                            saveCode = SessionPreferencesUtils.getSessionVersionCode(context = requireContext()),
                            actualCode = BuildConfig.VERSION_NAME
                        )
                    )
                    viewModel.dispatch(action = MainAction.GetStateActivationAction)
                    viewModel.dispatch(action = MainAction.GetStateReplenishBalanceAction)
                    // The push token arrives through a callback and is dispatched only when
                    // fetchToken invokes it, so it can reach the view model after the actions
                    // below.
                    AbonentMessagingUtils.fetchToken(
                        context = requireContext(),
                        action = { viewModel.dispatch(action = MainAction.UpdatePushTokenAction(token = it)) }
                    )
                    viewModel.dispatch(action = MainAction.LoadLastActivationStatusAction)
                    AppStoreUpdateUtils.checkAppVersionAction(requireActivity())
                }

                else -> {
                    viewModel.dispatch(action = MainAction.ActualizationSimAction(actualizationID = data))
                    // Clearing the URI stops the next onResume from running the same actualization
                    // again.
                    activity?.intent?.data = null

                    renderStateAwaiting(show = true)
                }
            }
        }
    }

    internal fun renderStateActivationView(
        view: MainFeatureButtonView,
        textResource: TextResource,
        model: FeatureModel?,
        onMainClickAction: (ActivationModel?) -> Unit,
        onHistoryClickAction: () -> Unit
    ) {
        // The model is read once at render time, and the click handler below keeps that snapshot
        // until the next render replaces the listener.
        val activationModel: ActivationModel? = model?.model
        view.onClickedDebounce {
            // The activation model is checked when the click happens, using the model captured at
            // render time.
            // "New" in the history sheet starts the feature without an activation.
            val onNewClickAction = { onHistoryClickAction(); onMainClickAction(null) }
            if (activationModel != null) ShowHistoryDialogAction(this, textResource, activationModel, onNewClickAction, onMainClickAction)()
            else showHistoryDialog(textResource, null, onNewClickAction, onMainClickAction)
        }
        // A null FeatureModel hides the button. A FeatureModel whose inner model is null shows it
        // disabled with progress 0.
        view.isVisible = model != null
        view.setStateEnabled(activationModel != null)
        view.setProgressValue(activationModel?.progressState ?: 0f)
    }

    internal fun renderStateAwaiting(show: Boolean) {
        binding.mainLoadingView.root.isVisible = show
    }

    // Render body: MainFragmentValueAction case 0.
    private fun renderState(state: MainViewState) {
        MainFragmentValueAction(this, 0).invoke(state)
    }

    private fun routeMainToSupport() {
        // The support screen is opened with isFromPush set to false, since this route starts from
        // the support button.
        findNavController().navigateSafe(MainFragmentDirections.actionMainToSupport().apply { setIsFromPush(false) })
    }

    /**
     * Gives the base fragment the support button's badge view to draw on.
     */
    override fun badgeView(): TextView {
        return binding.mainSupportBadgeView
    }
}
