/*
 * Runs a screen for adding a sale point: a list of editable fields whose rows delegate phone,
 * address, schedule, photo and plain-text editing to their own adapters. Every edit writes into
 * the shared listModel and dispatches a validation action. The confirm button submits the same
 * list. Two state streams drive the UI: the point view model controls the progress overlay,
 * navigation and error dialogs, and the shared timer view model controls the SMS resend message.
 * The confirm button is enabled only when the timer allows sending and the last validation
 * reported the data valid.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.File
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointAddingViewBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.feature.address.activity.SearchAddressActivity
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerViewSate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.SalePointUtils
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adapter.PointAdapter
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate.ItemAddressDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate.ItemDefaultDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate.ItemImageDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate.ItemPhoneDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate.ItemScheduleDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow.PointAddingAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow.PointAddingViewState
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.ScheduleDataCallback
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.createFileAndGetUri
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.timeMMSSFormat
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class PointAddingFragment : BaseFragment(R.layout.fragment_point_adding_view) {

    /**
     * Resolved lazily from the hosting activity's scope, so the host must be a BaseActivity and
     * the first access must come after the fragment is attached.
     */
    private val viewModel: PointAddingViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<PointAddingViewModel>()
    }

    private val binding by viewBinding(FragmentPointAddingViewBinding::bind)

    /** время которое осталось до следующего разрешения отправки смс */
    private val sharedTimerViewModel: SharedTimerViewModel by activityViewModel()

    /** запрос разрешения приложением на использование камеры и хранилища  */
    private val permissionRequester: PermissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraAndStoragePermissions)
        .onDenied(::renderDeniedPermissionState)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)

    /** Адаптер торговой точки */
    val adapter: PointAdapter = PointAdapter(
        listOf(
            ItemPhoneDelegate { dispatchValidationAction() },
            ItemAddressDelegate { delegate, model: PointFieldModel ->
                val position = delegate.position
                // Only one address callback is held, and each tap replaces it, so a returning
                // address goes to the row tapped last, captured with its model and position.
                actionAddress = { address ->
                    model.value = address.orEmpty()
                    adapter.notifyItemChanged(position)
                    dispatchValidationAction()
                }
                // The result comes back through addressLauncher, which invokes actionAddress only
                // on RESULT_OK.
                addressLauncher.launch(SearchAddressActivity.intentForResult(requireContext()))
            },
            ItemScheduleDelegate { delegate, model: PointFieldModel ->
                val position = delegate.position
                // The returned schedule is written into the row, which is then redrawn and
                // revalidated. Registering again under the same key replaces the previous listener.
                setFragmentResultListener("SCHEDULE_RESULT_KEY", ScheduleDataCallback(model, this, position, 1))
                // Hands the row's current schedule to the view model when the row is tapped,
                // before any result comes back through the listener above.
                viewModel.dispatch(PointAddingAction.ChangeScheduleAction(model.schedule))
            },
            ItemImageDelegate { delegate, model: PointFieldModel ->
                val position = delegate.position
                // Creating the file or launching the camera can throw; the catch below maps the
                // known failures to a permission request or an error dialog.
                try {
                    val uri = requireContext().createFileAndGetUri()
                    // Kept in a field rather than captured, so actionPicture reads the uri of the
                    // most recent launch.
                    fileUri = uri
                    // Runs only when TakePicture reports success, so a cancelled capture leaves
                    // model.file unchanged. The uri names a file in cacheDir.
                    actionPicture = {
                        model.file = fileUri?.lastPathSegment?.let { File(requireContext().cacheDir, it) }
                        adapter.notifyItemChanged(position)
                        dispatchValidationAction()
                    }
                    // The camera writes the photo into this uri; pictureLauncher receives only a
                    // success flag.
                    pictureLauncher.launch(uri)
                } catch (e: Exception) {
                    // Exceptions of other types are caught and get no response.
                    when (e) {
                        is SecurityException -> permissionRequester.request()
                        is ActivityNotFoundException -> {
                            showErrorDialog(R.string.error_activity_not_found)
                        }
                    }
                }
            }
        ),
        ItemDefaultDelegate { dispatchValidationAction() }
    )

    /** Uri сделанной камерой фотографии */
    private var fileUri: Uri? = null

    /** callback для установки картинки делегату фотографирования */
    private var actionPicture: (() -> Unit)? = null

    /** callback для установки адреса делегату адреса */
    private var actionAddress: ((String?) -> Unit)? = null

    /** валидность введенного телефона */
    private var isPhoneValid = false

    /** тип таймера */
    private var timerType: String? = null

    /** CONTRACT: получение фотографии */
    private val pictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) actionPicture?.invoke()
        }

    /** CONTRACT: получение адреса */
    private val addressLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing extra gives null, which actionAddress turns into an empty string
                // before storing it in the row.
                val address = result.data?.getStringExtra("EXTRA_RESULT_ADDRESS")
                actionAddress?.invoke(address)
            }
        }

    /** список данных торговой точки */
    private val listModel by lazy {
        // Built once, on first access, and kept for the fragment's lifetime. The same instances
        // are shown by the adapter, changed by the delegates, validated and submitted, so row
        // edits reach the view model without copying.
        SalePointUtils.buildAddingModel(requireContext())
    }

    /* оповестить об отклоненном разрешении */
    private fun renderDeniedPermissionState() {
        // Shown when the camera and storage permissions are denied. The text points the user to
        // the app settings.
        PermissionsUtils.showDeniedDialog(
            this,
            getString(R.string.permission_camera_and_storage_settings)
        )
    }

    /* оповестить с описанием разрешения */
    private fun renderRationalePermissionState(requester: () -> Unit) {
        // The requester is passed to the dialog so that it can repeat the permission request.
        PermissionsUtils.showRationaleDialog(
            this,
            getString(R.string.permission_camera_and_storage_rationale),
            requester
        )
    }

    /* проверка на заполнение всех полей */
    fun dispatchValidationAction() {
        // Validates the whole list on every call, not just the row that changed, so the result
        // always reflects every field.
        viewModel.dispatch(PointAddingAction.ValidationAction(listModel))
    }

    override fun onResume() {
        super.onResume()
        // Revalidates on every return to the screen, for example after the address or camera
        // activity closes. The timer check then uses timerType, which onViewCreated has already
        // set. orEmpty guards against null.
        dispatchValidationAction()
        sharedTimerViewModel.dispatch(SharedTimerAction.CheckRemainingTimer(timerType.orEmpty()))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the permission flow repeats each time the fragment becomes
        // visible again.
        permissionRequester.request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* определяем тип таймера по тому откуда он вызван */
        timerType = when (requireActivity()) {
            /* если вызов из авторизации  */
            is AuthorizationActivity -> {
                // Inside authorization, the timer type comes from the launching intent. A missing
                // extra yields an empty string.
                requireActivity().intent.getStringExtra("EXTRA_TYPE_SCOPE") ?: ""
            }
            /* в остальных случаях */
            else -> requireActivity()::class.java.simpleName
        }

        // Pads the toolbar below the status bar and lifts the action button above the navigation
        // bar.
        binding.pointAddingToolbarView.paddingTopSystemWindowInsets()
        binding.pointAddingActionView.marginBottomSystemWindowInsets()

        /* установка тулбара */
        requireActivity().asBase().setSupportActionBar(binding.pointAddingToolbarView)

        /* установка списка */
        binding.pointAddingListView.apply {
            // The adapter is a fragment field and outlives the view, so it is reattached to each
            // new RecyclerView.
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PointAddingFragment.adapter
        }
        // Clearing before adding keeps rows from doubling when the view is recreated, because
        // listModel and the adapter both survive.
        adapter.clear()
        adapter.addAll(listModel)

        /* нажатие кнопки подтверждения данных */
        binding.pointAddingActionView.onClickedDebounce {
            // Debounced, so quick repeated taps do not submit the same list more than once.
            viewModel.dispatch(PointAddingAction.CompleteAction(listModel))
        }

        /* Подписка на мгновенное состояние */
        viewModel.observableState.observe(
            viewLifecycleOwner,
            Observer { state: PointAddingViewState ->

                /* определение валидности данных для отправки смс */
                isPhoneValid = state.isValidateDataState
                // isPhoneValid is set first, because this check leads to a timer state whose
                // handler reads it in renderAvailableCodeSend. Each point state therefore
                // re-evaluates the confirm button.
                sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)

                /* отображение состояния загрузки */
                if (state.isLoadingState) {
                    // Loading takes precedence over success and error. The overlay is not hidden
                    // on success because the screen navigates away.
                    binding.pointAddingProgressView.root.isVisible = true
                } else if (state.isSuccessState) {
                    // Leaves the screen once the view model reports the save succeeded.
                    navigateUpSafe()
                } else if (state.errorMessage != null) {
                    // On error, the overlay is hidden before the dialog is shown, so the user can
                    // edit and submit again.
                    binding.pointAddingProgressView.root.isVisible = false
                    showErrorDialog(state.errorMessage)
                }
            }
        )

        // Only the first matching branch runs, so the availability flags win over a tick that
        // arrives in the same state.
        sharedTimerViewModel.observableState.observe(viewLifecycleOwner, Observer { sate: SharedTimerViewSate ->
            when {
                /* доступно ли повторное нажатие  */
                sate.isAvailableCodeSend -> renderAvailableCodeSend(true)
                // While sending is unavailable, the resend message is shown and the confirm button
                // is disabled.
                sate.isUnAvailableCodeSend -> renderAvailableCodeSend(false)
                // When the timer ends, availability is checked again; this produces
                // isAvailableCodeSend and enables the button.
                sate.isTimerFinish -> sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                /** тик таймера**/
                sate.timerTick != null -> {
                    // Each tick keeps the button disabled and shows the remaining time formatted
                    // as minutes and seconds, for example a tick of 90000 ms shows 01:30.
                    renderAvailableCodeSend(false)
                    binding.smsCodeRepeatMessageView.text =
                        String.format(getString(R.string.sms_code_resend_repeat_format), Date(sate.timerTick).timeMMSSFormat())
                }
                /** оставшееся время таймера**/
                sate.timerRemainingTick != null -> {
                    // A remaining-time report goes through the availability check instead of being
                    // rendered here.
                    sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                }
            }
        })

        /* обновление списка для проверки номера телефона */
        dispatchValidationAction()
    }

    /** доступно ли нажатие на кнопки */
    private fun renderAvailableCodeSend(available: Boolean) {
        // isInvisible keeps the message's layout space, so the list does not shift as the message
        // appears and disappears.
        binding.smsCodeRepeatMessageView.isInvisible = available
        // Both conditions are needed to enable the button. For example, available true with
        // isPhoneValid false leaves it disabled.
        binding.pointAddingActionView.isEnabled = available && isPhoneValid
    }
}
