/*
 * Extension functions on Fragment and FragmentActivity that build and show the app's pickers,
 * plain dialogs and dialog fragments. Most of them put the work inside
 * lifecycleScope.launchWhenResumed, so a call made while the host is paused or stopped waits until
 * it reaches RESUMED. The few that return a Dialog build and show it at once, so the caller gets
 * the instance back. Fragment variants mostly pass the call to the activity variant through
 * requireActivity(), which throws if the fragment is not attached. Picked dates come back as
 * "dd.MM.yyyy" strings in the default locale, and picked times come back as a Date.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.app.Dialog
import android.text.Spanned

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel
import ru.obmetra.idabonent.domain.model.search.FilterInnModel
import ru.obmetra.idabonent.domain.model.search.FilterNameModel
import ru.obmetra.idabonent.presentation.base.dialog.AppUpdateDialog
import ru.obmetra.idabonent.presentation.base.dialog.ErrorDialog
import ru.obmetra.idabonent.presentation.base.dialog.ErrorWithDescriptionDialog
import ru.obmetra.idabonent.presentation.base.dialog.InformationDialog
import ru.obmetra.idabonent.presentation.base.dialog.LogoutDialog
import ru.obmetra.idabonent.presentation.base.dialog.ProblemSolutionDialog
import ru.obmetra.idabonent.presentation.base.dialog.RatingDialog
import ru.obmetra.idabonent.presentation.base.dialog.RationalPermissionDialog
import ru.obmetra.idabonent.presentation.base.dialog.ReviewDialog
import ru.obmetra.idabonent.presentation.base.dialog.ScrollableDialog
import ru.obmetra.idabonent.presentation.base.dialog.SuccessDialog
import ru.obmetra.idabonent.presentation.base.fragment.phone.FilterCodeCountriesDialogFragment
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.ConfirmAccountFragment
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.ConfirmResolutionAccountFragment
import ru.obmetra.idabonent.presentation.feature.activation.dialog.RepeatDialog
import ru.obmetra.idabonent.presentation.feature.activation.dialog.ScanningDialog
import ru.obmetra.idabonent.presentation.feature.contact.fragment.ContactsDialogFragment
import ru.obmetra.idabonent.presentation.feature.editor.fragment.EditorDataDialogFragment
import ru.obmetra.idabonent.presentation.feature.history.fragment.HistoryDialogFragment
import ru.obmetra.idabonent.presentation.feature.qrcode.QrDialogFragment
import ru.obmetra.idabonent.presentation.feature.support.dialog.QRCodeSharingDialog

/** Date picker, preselects the day after the given date */
fun Fragment.datePickerShow(selectDate: String? = null, actionSelected: (String) -> Unit) {
    // minDate is changed in place by apply in both branches, and the changed Calendar becomes the
    // preselected day. In both cases one day is added to the base time, so base day 10 preselects
    // day 11. On the last day of a month, Calendar.add carries the result into the next month.
    val minDate = Calendar.getInstance()
    val selectedDate =
        if (!selectDate.isNullOrEmpty()) {
            // If selectDate is non-empty but the parse yields null, the current time is used
            // instead. The result is then the same as the branch for an empty argument.
            minDate.timeInMillis = selectDate.dateDMYParse()?.time ?: System.currentTimeMillis()
            minDate.apply { add(Calendar.DATE, 1) }.time
        } else {
            minDate.apply { add(Calendar.DATE, 1) }.time
        }

    // The picker is built only once the fragment is resumed. It is shown on the parent fragment
    // manager, with the picker instance's toString as its tag.
    lifecycleScope.launchWhenResumed {
        MaterialDatePicker.Builder.datePicker()
            .setSelection(selectedDate.time)
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .build().apply {
                // selection is the chosen day in epoch milliseconds. It is turned into a Date and
                // formatted as day.month.year before it reaches the caller.
                addOnPositiveButtonClickListener { selection ->
                    actionSelected(SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(selection)))
                }
            }.also { it.show(parentFragmentManager, it.toString()) }
    }
}

/**
 * Opens a calendar starting at tomorrow. The lower and upper bounds are handed to
 * DeliveryPeriodDateValidator as milliseconds. With maxPeriod 14, the bounds are today+1 and
 * today+13.
 */
fun Fragment.periodDatePickerShow(maxPeriod: Int, actionSelected: (String) -> Unit) {
    val minDate = Calendar.getInstance()
    val selectedMinDate =
        minDate.apply { add(Calendar.DATE, 1) }.time
    // A fresh Calendar is needed here because minDate was already moved forward one day by apply.
    // Adding to it would shift the upper bound by an extra day.
    val selectedMaxDate =
        Calendar.getInstance().apply { add(Calendar.DATE, maxPeriod - 1) }.time

    lifecycleScope.launchWhenResumed {
        MaterialDatePicker.Builder.datePicker()
            .setSelection(selectedMinDate.time)
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setStart(selectedMinDate.time)
                    .setValidator(
                        DeliveryPeriodDateValidator(
                            selectedMinDate.time,
                            selectedMaxDate.time
                        )
                    )
                    .build()
            ).build().apply {
                // The callback gets the same "dd.MM.yyyy" string format as datePickerShow. Callers
                // of either picker can therefore parse the result the same way.
                addOnPositiveButtonClickListener { selection ->
                    actionSelected(SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(selection)))
                }
            }.also { it.show(parentFragmentManager, it.toString()) }
    }
}

fun Fragment.timePickerShow(selectDate: String? = null, actionSelected: (Date) -> Unit) {
    val selectedTime = Calendar.getInstance()

    // With a null or empty selectDate, the picker opens at the current hour and minute. If the
    // parse yields null, the current time is used as well.
    if (!selectDate.isNullOrEmpty()) {
        selectedTime.timeInMillis = selectDate.timeHHMMParse()?.time ?: System.currentTimeMillis()
    }

    lifecycleScope.launchWhenResumed {
        // The initial hour comes from HOUR_OF_DAY, so 14:05 opens the 24-hour clock at hour 14 and
        // minute 5 rather than 2 PM.
        MaterialTimePicker.Builder()
            .setHour(selectedTime.get(Calendar.HOUR_OF_DAY))
            .setMinute(selectedTime.get(Calendar.MINUTE))
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
            .build()
            .apply {
                val picker = this
                // hour and minute are read when OK is pressed, so they reflect the user's final
                // choice, not the initial values. They are set on the day of the shown time, so the
                // result compares with the other times of the schedule.
                addOnPositiveButtonClickListener {
                    // Only HOUR_OF_DAY and MINUTE are overwritten. SECOND and MILLISECOND keep
                    // whatever selectedTime held when the picker was set up.
                    actionSelected(
                        selectedTime.apply {
                            set(Calendar.HOUR_OF_DAY, picker.hour)
                            set(Calendar.MINUTE, picker.minute)
                        }.time
                    )
                }
            }.also { it.show(parentFragmentManager, it.toString()) }
    }
}


/**
 * All five callbacks are handed to EditorDataDialogFragment together, before show. Which one fires
 * for the given type is decided inside that fragment. The one-argument show overload is used
 * instead of show(manager, tag).
 */
@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showEditorDialog(
    type: EditorDataDialogFragment.Type,
    typeCountryAction: ((CodeCountryModel) -> Unit)? = null,
    typeDepartmentAction: ((FilterDepartmentModel) -> Unit)? = null,
    typeNameAction: ((FilterNameModel) -> Unit)? = null,
    typeInnAction: ((FilterInnModel) -> Unit)? = null,
    typeRawTextAction: ((String) -> Unit)? = null
) {
    lifecycleScope.launchWhenResumed {
        EditorDataDialogFragment.getInstance(type)
            .apply {
                this.setActions(
                    typeCountryAction,
                    typeDepartmentAction,
                    typeNameAction,
                    typeInnAction,
                    typeRawTextAction
                )
            }
            .also {
                it.show(parentFragmentManager)
            }
    }
}

/**
 * Only the model is passed. No result callback is attached, so anything the confirm screen does
 * happens inside ConfirmAccountFragment itself.
 */
@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showConfirmAccountDialog(
    model: AccountConfirmModel
) {
    lifecycleScope.launchWhenResumed {
        ConfirmAccountFragment.getInstance(model)
            .also {
                it.show(parentFragmentManager)
            }
    }
}

/**
 * setAction runs inside apply, before show. The callback is therefore in place before the fragment
 * is added to the manager.
 */
@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showResolutionConfirmAccountDialog(
    message: String,
    confirmAction: (AccountConfirmModel) -> Unit
) {
    lifecycleScope.launchWhenResumed {
        ConfirmResolutionAccountFragment.getInstance(message)
            .apply {
                this.setAction(confirmAction)
            }
            .also {
                it.show(parentFragmentManager)
            }
    }
}

/**
 * model is optional and is forwarded together with textResource to getInstance. newAction and
 * continueAction are set on the instance before it is shown.
 */
@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showHistoryDialog(
    textResource: TextResource,
    model: ActivationModel? = null,
    newAction: () -> Unit,
    continueAction: (ActivationModel) -> Unit
) {
    lifecycleScope.launchWhenResumed {
        HistoryDialogFragment.getInstance(textResource, model)
            .apply {
                this.setActions(newAction, continueAction)
            }
            .also {
                it.show(parentFragmentManager)
            }
    }
}

/**
 * ContactsDialogFragment is created with its plain constructor rather than a getInstance factory,
 * so it gets no arguments. Only the selection callback is set.
 */
@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showContactsDialog(selectAction: (String) -> Unit) {
    lifecycleScope.launchWhenResumed {
        ContactsDialogFragment()
            .apply {
                this.setAction(selectAction)
            }
            .also {
                it.show(parentFragmentManager)
            }
    }
}

/**
 * The full country list is passed to the factory. The picked item is delivered back through
 * selectAction.
 */
@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showCodeCountriesDialog(
    model: List<CodeCountryModel>,
    selectAction: (CodeCountryModel) -> Unit
) {
    lifecycleScope.launchWhenResumed {
        FilterCodeCountriesDialogFragment.getInstance(model)
            .apply {
                this.setAction(selectAction)
            }
            .also {
                it.show(parentFragmentManager)
            }
    }
}

/**
 * A plain Dialog is built with the activity as context instead of being a fragment, so no fragment
 * manager is involved in showing it.
 */
fun Fragment.showScanningDialog(
    @StringRes messageResId: Int,
    actionClick: (() -> Unit)? = null
) {
    lifecycleScope.launchWhenResumed {
        ScanningDialog(requireActivity(), messageResId, actionClick).show()
    }
}

/**
 * RepeatDialog is built the same way as ScanningDialog, with the activity, a string resource ID
 * and an optional click callback.
 */
fun Fragment.showRepeatDialog(
    @StringRes messageResId: Int,
    actionClick: (() -> Unit)? = null
) {
    lifecycleScope.launchWhenResumed {
        RepeatDialog(requireActivity(), messageResId, actionClick).show()
    }
}

/**
 * Unlike the other dialog fragments here, this one is shown on childFragmentManager with a fixed
 * TAG. It therefore belongs to this fragment rather than to its parent.
 */
@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showQrBottomSheetDialog(
    qrUrl: String
) {
    lifecycleScope.launchWhenResumed {
        QrDialogFragment
            .getInstance(qrUrl)
            .also {
                it.show(childFragmentManager, QrDialogFragment.TAG)
            }
    }
}

/**
 * Nothing is shown directly here. Whether a review prompt appears is decided by checkIfNeedReview.
 */
fun Fragment.showIfNeedReviewDialog() {
    lifecycleScope.launchWhenResumed {
        ReviewDialog(requireContext()).checkIfNeedReview()
    }
}

/**
 * Uses the activity's own lifecycleScope. Button texts and both callbacks are optional and are
 * passed on unchanged.
 */
fun FragmentActivity.showAppUpdateDialog(
    messageDescription: String,
    acceptButtonText: String? = null,
    disallowButtonText: String? = null,
    acceptActionClick: (() -> Unit)? = null,
    rejectActionClick: (() -> Unit)? = null
) {
    lifecycleScope.launchWhenResumed {
        AppUpdateDialog(
            this@showAppUpdateDialog,
            messageDescription,
            acceptButtonText,
            disallowButtonText,
            acceptActionClick,
            rejectActionClick
        ).show()
    }
}

/** Simple */
fun FragmentActivity.showErrorDialog(
    message: String,
    actionName: String? = null,
    actionClick: (() -> Unit)? = null
): Dialog = if (message.isNotEmpty())
    /**
     * A non-empty message shows an ErrorDialog. An empty message falls back to a dialog built from
     * the network error title and description resources. Either way the dialog is shown at once,
     * whatever the lifecycle state.
     */
    ErrorDialog(this, message, actionName, actionClick).also { it.show() }
else
    showErrorWithDescriptionDialog(
        getString(R.string.error_network_title),
        getString(R.string.error_network_description),
        actionName,
        actionClick
    )

/** Simple */
fun FragmentActivity.showErrorDialog(
    @StringRes idResMessage: Int,
    @StringRes idResActionName: Int? = null,
    actionClick: (() -> Unit)? = null
) {
    // Because this variant defers showing until the activity is resumed, it cannot return the
    // Dialog. The string resources are resolved only when the coroutine runs.
    lifecycleScope.launchWhenResumed {
        ErrorDialog(
            this@showErrorDialog,
            getString(idResMessage),
            idResActionName?.let { getString(it) },
            actionClick
        ).show()
    }

}

/** Simple */
fun Fragment.showErrorDialog(
    @StringRes idResMessage: Int,
    @StringRes idResActionName: Int? = null,
    actionClick: (() -> Unit)? = null
) {
    // There are two waits here: first this fragment must be resumed, then the activity variant
    // waits again on the activity's own lifecycleScope.
    lifecycleScope.launchWhenResumed {
        requireActivity().showErrorDialog(idResMessage, idResActionName, actionClick)
    }
}

/** Simple */
fun Fragment.showErrorDialog(
    message: String,
    actionName: String? = null,
    actionClick: (() -> Unit)? = null
): Dialog =
    requireActivity().showErrorDialog(message, actionName, actionClick)

/**
 * This is the only builder of ErrorWithDescriptionDialog in this group. Every other
 * showErrorWithDescriptionDialog overload, and the empty-message error fallback, ends up here.
 */
fun FragmentActivity.showErrorWithDescriptionDialog(
    messageTitle: String,
    messageDescription: String,
    actionName: String? = null,
    actionClick: (() -> Unit)? = null
): Dialog =
    ErrorWithDescriptionDialog(
        this,
        messageTitle,
        messageDescription,
        actionName,
        actionClick
    ).also { it.show() }

/**
 * Here the action name resource is required, so the dialog always gets an action label.
 */
fun Fragment.showErrorWithDescriptionDialog(
    @StringRes idResMessageTitle: Int,
    @StringRes idResMessageDescription: Int,
    @StringRes idResActionName: Int,
    actionClick: (() -> Unit)? = null
) {
    lifecycleScope.launchWhenResumed {
        requireActivity().showErrorWithDescriptionDialog(
            getString(idResMessageTitle),
            getString(idResMessageDescription),
            getString(idResActionName),
            actionClick
        )
    }
}

/**
 * This overload and the next both accept (String, String, String). A call with a non-null String
 * actionName resolves to this deferred version. Omitting actionName, or passing a String? value,
 * resolves to the immediate version that returns the Dialog.
 */
fun Fragment.showErrorWithDescriptionDialog(
    messageTitle: String,
    messageDescription: String,
    actionName: String,
    actionClick: (() -> Unit)? = null
) {
    lifecycleScope.launchWhenResumed {
        requireActivity().showErrorWithDescriptionDialog(
            messageTitle,
            messageDescription,
            actionName,
            actionClick
        )
    }
}

/** Shown immediately, without waiting for the resumed state */
fun Fragment.showErrorWithDescriptionDialog(
    messageTitle: String,
    messageDescription: String,
    actionName: String? = null,
    actionClick: (() -> Unit)? = null
): Dialog =
    requireActivity().showErrorWithDescriptionDialog(
        messageTitle,
        messageDescription,
        actionName,
        actionClick
    )

/** Rational */
fun FragmentActivity.showRationalPermissionDialog(
    message: String,
    acceptButtonText: String? = null,
    rejectButtonText: String? = null,
    acceptActionClick: (() -> Unit)? = null,
    acceptRejectClick: (() -> Unit)? = null
) {
    // The last parameter, acceptRejectClick, is passed to RationalPermissionDialog in the position
    // that follows the accept callback.
    lifecycleScope.launchWhenResumed {
        RationalPermissionDialog(
            this@showRationalPermissionDialog,
            message,
            acceptButtonText,
            rejectButtonText,
            acceptActionClick,
            acceptRejectClick
        ).show()
    }
}

/** Rational */
fun Fragment.showRationalPermissionDialog(
    message: String,
    acceptButtonText: String? = null,
    disallowButtonText: String? = null,
    acceptActionClick: (() -> Unit)? = null,
    rejectActionClick: (() -> Unit)? = null
) {
    // The Fragment variant's disallowButtonText and rejectActionClick fill the activity variant's
    // rejectButtonText and acceptRejectClick by position.
    lifecycleScope.launchWhenResumed {
        requireActivity().showRationalPermissionDialog(
            message,
            acceptButtonText,
            disallowButtonText,
            acceptActionClick,
            rejectActionClick
        )
    }
}

/** Simple */
fun Fragment.showScrollableDialog(
    message: Spanned,
    title: String? = null
) {
    // The message is a Spanned, so any styling it carries is passed through unchanged. title may
    // be null.
    lifecycleScope.launchWhenResumed {
        ScrollableDialog(requireContext(), message, title).show()
    }
}

/** Success */
fun FragmentActivity.showSuccessDialog(
    message: String,
    actionClick: (() -> Unit)? = null
): Dialog = SuccessDialog(this, message, actionClick).also { it.show() }

/** Success */
fun Fragment.showSuccessDialog(
    message: String,
    actionClick: (() -> Unit)? = null
): Dialog = requireActivity().showSuccessDialog(message, actionClick)

/** Inform */
fun FragmentActivity.showInformDialog(
    @StringRes messageResId: Int,
    @StringRes actionResId: Int? = null,
    actionClick: (() -> Unit)? = null
) {
    // The resource IDs are given to InformationDialog as they are. Turning them into text happens
    // inside that dialog.
    lifecycleScope.launchWhenResumed {
        InformationDialog(this@showInformDialog, messageResId, actionResId, actionClick).show()
    }
}

/** Inform */
fun Fragment.showInformDialog(
    @StringRes messageResId: Int,
    @StringRes actionResId: Int? = null,
    actionClick: (() -> Unit)? = null
) {
    // The fragment first waits for its own resumed state. After that, the activity variant waits
    // for the activity to be resumed as well.
    lifecycleScope.launchWhenResumed {
        requireActivity().showInformDialog(messageResId, actionResId, actionClick)
    }
}

/** Logout */
fun Fragment.showLogoutDialog(
    messageAction: String,
    messageDescription: String,
    acceptButtonText: String? = null,
    disallowButtonText: String? = null,
    acceptActionClick: (() -> Unit)? = null,
    rejectActionClick: (() -> Unit)? = null,
    showTitle: Boolean = true
) {
    // Only this Fragment variant passes showTitle. It uses requireContext() as the dialog context.
    lifecycleScope.launchWhenResumed {
        LogoutDialog(
            requireContext(),
            messageAction,
            messageDescription,
            acceptButtonText,
            disallowButtonText,
            acceptActionClick,
            rejectActionClick,
            showTitle
        ).show()
    }
}

/** Logout */
fun FragmentActivity.showLogoutDialog(
    messageAction: String,
    messageDescription: String,
    acceptButtonText: String? = null,
    disallowButtonText: String? = null,
    acceptActionClick: (() -> Unit)? = null,
    rejectActionClick: (() -> Unit)? = null
) {
    // showTitle is not passed here, so its value is left to LogoutDialog's constructor.
    lifecycleScope.launchWhenResumed {
        LogoutDialog(
            this@showLogoutDialog, messageAction, messageDescription, acceptButtonText,
            disallowButtonText, acceptActionClick, rejectActionClick
        ).show()
    }
}

/** Rating */
fun Fragment.showRatingDialog(
    messageDescription: String,
    acceptButtonText: String? = null,
    disallowButtonText: String? = null,
    ratingSubmitAction: ((Int) -> Unit)? = null,
    skipActionClick: (() -> Unit)? = null,
    dismissListener: (() -> Unit)? = null,
) {
    // ratingSubmitAction receives an Int from the dialog. dismissListener is passed separately
    // from the skip callback.
    lifecycleScope.launchWhenResumed {
        RatingDialog(
            requireContext(),
            messageDescription,
            acceptButtonText,
            disallowButtonText,
            ratingSubmitAction,
            skipActionClick,
            dismissListener
        ).show()
    }
}

/** ProblemSolution */
fun Fragment.showProblemSolutionDialog(
    messageDescription: String,
    acceptButtonText: String? = null,
    disallowButtonText: String? = null,
    acceptActionClick: (() -> Unit)? = null,
    rejectActionClick: (() -> Unit)? = null,
    dismissListener: (() -> Unit)? = null,
) {
    // ProblemSolutionDialog takes the same argument order as RatingDialog, except that its two
    // button callbacks take no value.
    lifecycleScope.launchWhenResumed {
        ProblemSolutionDialog(
            requireContext(),
            messageDescription,
            acceptButtonText,
            disallowButtonText,
            acceptActionClick,
            rejectActionClick,
            dismissListener
        ).show()
    }
}

/**
 * The activity is used as context. urlCode is passed to QRCodeSharingDialog unchanged.
 */
fun Fragment.showShareQrCodeDialog(urlCode: String) {
    lifecycleScope.launchWhenResumed {
        QRCodeSharingDialog(requireActivity(), urlCode).show()
    }
}
