/*
 * Builds the CaptureView's text settings from its XML attributes, falling back to the library's
 * own string resources for anything the layout leaves out. One styled-attribute array is read once
 * and shared by two local lookup lambdas and by the language and profile helpers. The results are
 * grouped into camera, image, multi-page image, language, profile and data-capture sections, then
 * combined into a single XmlUISettings. Every read must happen inside the try block, because the
 * array is recycled in the finally block once the settings are built.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.mitavik.mobile.uicomponents.R

/**
 * The Recycle lint check is suppressed because the array is obtained inside a nullable let
 * expression. The function recycles it in the finally block at the end, on both the normal return
 * and any exception thrown while reading.
 */
@SuppressLint("Recycle")
internal fun loadXmlUISettings(context: Context, attrs: AttributeSet?): XmlUISettings {
    // The array stays null when attrs is null, for example when the view is built in code rather
    // than inflated. In that case both lambdas skip the array and return their defaults.
    // getStringFromAttrOrDefault then returns context.getString of the library string, and
    // getResourceIdFromAttrOrDefault returns the default id unchanged.
    val array = attrs?.let {
        // Resolves only the CaptureView styleable against the given attributes. Each
        // R.styleable.CaptureView_* index used below refers to a position in this array, not to a
        // resource id.
        context.obtainStyledAttributes(it, R.styleable.CaptureView)
    }

    // Attribute value if set in XML, otherwise the library's default string
    val getStringFromAttrOrDefault = { attr: Int, default: Int ->
        array?.getString(attr) ?: context.getString(default)
    }
    // Resource id from the attribute if set in XML, otherwise the given default id
    val getResourceIdFromAttrOrDefault = { attr: Int, default: Int ->
        array?.getResourceId(attr, default) ?: default
    }

    // try/finally keeps the recycle after every read, including the reads done by
    // createLanguageStrings and createProfileStrings. Moving any read below the finally, or
    // recycling earlier, would read from an array that has already been returned to the pool.
    try {
        // Camera group: ten texts, covering the permission tip and two dialogs, the rationale
        // dialog and the settings dialog, each with a title, message and two buttons. Each value
        // is resolved to a String now, so the text is fixed by the XML and the context's resources
        // at the time of this call. For example, if the layout sets
        // camera_need_permission_tip_title to "Allow camera", that text is used; otherwise the
        // library's uic_camera_need_permission_tip_title string is used.
        val cameraUIStrings = XmlUISettings.Camera(
            needPermissionTipTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_need_permission_tip_title,
                R.string.uic_camera_need_permission_tip_title
            ),
            needPermissionTipMessage = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_need_permission_tip_message,
                R.string.uic_camera_need_permission_tip_message
            ),
            dialogPermissionRationalePositiveButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_dialog_permission_rationale_positive_button,
                R.string.uic_camera_dialog_permission_rationale_positive_button
            ),
            dialogPermissionRationaleNegativeButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_dialog_permission_rationale_negative_button,
                R.string.uic_camera_dialog_permission_rationale_negative_button
            ),
            dialogPermissionRationaleTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_dialog_permission_rationale_title,
                R.string.uic_camera_dialog_permission_rationale_title
            ),
            dialogPermissionRationaleMessage = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_dialog_permission_rationale_message,
                R.string.uic_camera_dialog_permission_rationale_message
            ),
            dialogPermissionSettingsPositiveButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_dialog_permission_settings_positive_button,
                R.string.uic_camera_dialog_permission_settings_positive_button
            ),
            dialogPermissionSettingsNegativeButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_dialog_permission_settings_negative_button,
                R.string.uic_camera_dialog_permission_settings_negative_button
            ),
            dialogPermissionSettingsTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_dialog_permission_settings_title,
                R.string.uic_camera_dialog_permission_settings_title
            ),
            dialogPermissionSettingsMessage = getStringFromAttrOrDefault(
                R.styleable.CaptureView_camera_dialog_permission_settings_message,
                R.string.uic_camera_dialog_permission_settings_message
            )
        )

        // Image group: three tip texts, each an XML override or the matching uic_ics_* default.
        val imageCaptureUIStrings = XmlUISettings.Image(
            lookingForDocumentTip = getStringFromAttrOrDefault(
                R.styleable.CaptureView_ics_looking_for_document_tip,
                R.string.uic_ics_looking_for_document_tip
            ),
            moveCloserTip = getStringFromAttrOrDefault(
                R.styleable.CaptureView_ics_move_closer_tip,
                R.string.uic_ics_move_closer_tip
            ),
            dontMoveTip = getStringFromAttrOrDefault(
                R.styleable.CaptureView_ics_dont_move_tip,
                R.string.uic_ics_dont_move_tip
            )
        )

        // Multi-page group: most entries are resolved to Strings, but three are kept as resource
        // ids through getResourceIdFromAttrOrDefault. These are the fixed-count string, the
        // page-count plurals and the current document index string. They are returned as ids for
        // whoever receives them to resolve later. When the layout gives a reference such as
        // @string/x, getResourceId returns that id. When the attribute is missing, or is not a
        // resource reference, it returns the default id, here a plurals id for
        // cameraNumberOfCapturedPages.
        val multiPageImageCaptureUIStrings = XmlUISettings.MultiPageImage(
            cropScreenTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_crop_screen_title,
                R.string.uic_mpics_crop_edit
            ),
            cropAutoCropButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_crop_auto_crop_button,
                R.string.uic_mpics_crop_auto
            ),
            cropCancelButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_crop_cancel_button,
                R.string.uic_mpics_crop_cancel
            ),
            cropAcceptButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_crop_accept_button,
                R.string.uic_mpics_crop_accept
            ),
            cameraNumberOfCapturedPagesFixedCount = getResourceIdFromAttrOrDefault(
                R.styleable.CaptureView_mpics_camera_number_of_captured_pages_fixed_count,
                R.string.uic_mpics_camera_number_of_captured_pages_fixed_count
            ),
            cameraNumberOfCapturedPages = getResourceIdFromAttrOrDefault(
                R.styleable.CaptureView_mpics_camera_number_of_captured_pages,
                R.plurals.uic_mpics_camera_number_of_captured_pages
            ),
            editorAddPageButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_add_page_button,
                R.string.uic_mpics_editor_add_page_button
            ),
            editorNextDocumentButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_next_document_button,
                R.string.uic_mpics_editor_next_document_button
            ),
            editorDoneButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_done_button,
                R.string.uic_mpics_editor_done_button
            ),
            editorCurrentDocumentIndexRes = getResourceIdFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_current_document_index,
                R.string.uic_mpics_editor_current_document_index
            ),
            editorDeleteAllWarningTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_all_warning_title,
                R.string.uic_mpics_editor_delete_all_warning_title
            ),
            editorDeleteAllWarningMessage = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_all_warning_message,
                R.string.uic_mpics_editor_delete_all_warning_message
            ),
            editorDeleteAllWarningPositiveButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_all_warning_positive_button,
                R.string.uic_mpics_editor_delete_all_warning_positive_button
            ),
            editorDeleteAllWarningNegativeButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_all_warning_negative_button,
                R.string.uic_mpics_editor_delete_all_warning_negative_button
            ),
            editorDeletePageWarningTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_page_warning_title,
                R.string.uic_mpics_editor_delete_page_warning_title
            ),
            editorDeletePageWarningMessage = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_page_warning_message,
                R.string.uic_mpics_editor_delete_page_warning_message
            ),
            editorDeletePageWarningPositiveButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_page_warning_positive_button,
                R.string.uic_mpics_editor_delete_page_warning_positive_button
            ),
            editorDeletePageWarningNegativeButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_page_warning_negative_button,
                R.string.uic_mpics_editor_delete_page_warning_negative_button
            ),
            editorErrorTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_error_title,
                R.string.uic_mpics_editor_error_title
            ),
            editorErrorMessage = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_error_button,
                R.string.uic_mpics_editor_error_button
            ),
            editorAddMorePages = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_add_more_pages,
                R.string.uic_mpics_editor_add_more_pages
            ),
            editorRetake = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_retake,
                R.string.uic_mpics_editor_retake
            ),
            editorDeletePage = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_page,
                R.string.uic_mpics_editor_delete_page
            ),
            editorDeleteAll = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_delete_all,
                R.string.uic_mpics_editor_delete_all
            ),
            editorPageDeleted = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_editor_page_deleted,
                R.string.uic_mpics_editor_page_deleted
            ),
            previewTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_mpics_preview_title,
                R.string.uic_mpics_preview_title
            )
        )

        // Both helpers receive the same array, which may be null, and read from it before the
        // finally block recycles it. Their results are passed straight into the final settings
        // object.
        val languageStrings = createLanguageStrings(context, array)
        val profileStrings = createProfileStrings(context, array)

        // Data-capture group: the first three entries (start, looking-for-document and crop tips)
        // are kept as resource ids, and the remaining ten are resolved to Strings. For example,
        // dcs_start_tip="@string/my_tip" yields the id of my_tip, while omitting it yields
        // R.string.uic_dcs_start_tip.
        val dataCaptureUIStrings = XmlUISettings.Data(
            startTipRes = getResourceIdFromAttrOrDefault(
                R.styleable.CaptureView_dcs_start_tip,
                R.string.uic_dcs_start_tip
            ),
            lookingForDocumentTipRes = getResourceIdFromAttrOrDefault(
                R.styleable.CaptureView_dcs_looking_for_document_tip,
                R.string.uic_dcs_looking_for_document_tip
            ),
            cropTipRes = getResourceIdFromAttrOrDefault(
                R.styleable.CaptureView_dcs_crop_tip,
                R.string.uic_dcs_crop_tip
            ),
            closerTip = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_move_closer_tip,
                R.string.uic_dcs_move_closer_tip
            ),
            completeTip = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_complete_tip,
                R.string.uic_dcs_complete_tip
            ),
            languagePickerTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_language_picker_title,
                R.string.uic_dcs_language_picker_title
            ),
            languagePickerLastUsedTitle = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_language_picker_last_used_title,
                R.string.uic_dcs_language_picker_last_used_title
            ),
            languagePickerNotFound = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_language_picker_not_found,
                R.string.uic_dcs_language_picker_not_found
            ),
            languagePickerSearchPlaceholder = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_language_picker_search_bar_placeholder,
                R.string.uic_dcs_language_picker_search_bar_placeholder
            ),
            recognition = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_recognition_in_progress_text,
                R.string.uic_dcs_recognition_in_progress_text
            ),
            flashlightOn = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_flashlight_on,
                R.string.uic_dcs_flashlight_on
            ),
            flashlightOff = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_flashlight_off,
                R.string.uic_dcs_flashlight_off
            ),
            pressCaptureButton = getStringFromAttrOrDefault(
                R.styleable.CaptureView_dcs_press_capture_button,
                R.string.uic_dcs_press_capture_button
            )
        )

        // Arguments are passed by position, so their order must match the parameter order of the
        // XmlUISettings constructor. The return value is computed before the finally block runs,
        // so every section has been fully read by the time the array is recycled.
        return XmlUISettings(
            cameraUIStrings,
            imageCaptureUIStrings,
            multiPageImageCaptureUIStrings,
            languageStrings,
            profileStrings,
            dataCaptureUIStrings
        )
    } finally {
        // Returns the array to the framework's pool. The safe call skips this when no attributes
        // were given, because then no array was obtained.
        array?.recycle()
    }
}
