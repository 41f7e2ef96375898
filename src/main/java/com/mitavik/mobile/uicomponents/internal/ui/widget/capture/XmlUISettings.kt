/*
 * Holds the text and resource ids that the capture widget's screens display, grouped by area:
 * camera permission prompts, capture tips, multi-page crop and editor labels, language and profile
 * names, and general tips. Most fields are resolved strings, while fields marked @StringRes or
 * @PluralsRes hold Android resource ids that still need resolving. Language and Profile keep their
 * maps private and expose lookups that throw IllegalStateException instead of returning null when
 * no name is found.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

class XmlUISettings(
    val camera: Camera,
    val image: Image,
    val multiPageImage: MultiPageImage,
    val language: Language,
    val profile: Profile,
    val data: Data
) {
    class Camera(
        val needPermissionTipTitle: String,
        val needPermissionTipMessage: String,
        val dialogPermissionRationalePositiveButton: String,
        val dialogPermissionRationaleNegativeButton: String,
        val dialogPermissionRationaleTitle: String,
        val dialogPermissionRationaleMessage: String,
        val dialogPermissionSettingsPositiveButton: String,
        val dialogPermissionSettingsNegativeButton: String,
        val dialogPermissionSettingsTitle: String,
        val dialogPermissionSettingsMessage: String
    )

    class Image(
        val lookingForDocumentTip: String,
        val moveCloserTip: String,
        val dontMoveTip: String
    )

    /**
     * Mostly resolved strings, but cameraNumberOfCapturedPages is a plurals resource id and
     * editorCurrentDocumentIndexRes a string resource id, so both must be resolved through
     * resources before display.
     */
    class MultiPageImage(
        val cropScreenTitle: String,
        val cropAutoCropButton: String,
        val cropCancelButton: String,
        val cropAcceptButton: String,
        val cameraNumberOfCapturedPagesFixedCount: Int,
        @PluralsRes val cameraNumberOfCapturedPages: Int,
        val editorAddPageButton: String,
        val editorNextDocumentButton: String,
        val editorDoneButton: String,
        @StringRes val editorCurrentDocumentIndexRes: Int,
        val editorDeleteAllWarningTitle: String,
        val editorDeleteAllWarningMessage: String,
        val editorDeleteAllWarningPositiveButton: String,
        val editorDeleteAllWarningNegativeButton: String,
        val editorDeletePageWarningTitle: String,
        val editorDeletePageWarningMessage: String,
        val editorDeletePageWarningPositiveButton: String,
        val editorDeletePageWarningNegativeButton: String,
        val editorErrorTitle: String,
        val editorErrorMessage: String,
        val editorAddMorePages: String,
        val editorRetake: String,
        val editorDeletePage: String,
        val editorDeleteAll: String,
        val editorPageDeleted: String,
        val previewTitle: String
    )

    class Language(
        private val languageToShortName: Map<com.mitavik.mobile.rtr.Language, String>,
        private val languageToFullName: Map<com.mitavik.mobile.rtr.Language, String>
    ) {
        // Both lookups throw IllegalStateException from checkNotNull when the language has no
        // entry, so any Language passed in needs a name in both maps.
        fun getFullName(language: com.mitavik.mobile.rtr.Language): String =
            checkNotNull(languageToFullName[language])

        fun getShortName(language: com.mitavik.mobile.rtr.Language): String =
            checkNotNull(languageToShortName[language])
    }

    class Profile(
        private val profileToDisplayName: Map<String, String>
    ) {
        /**
         * A profile missing from the map falls back to the entry keyed by DOCUMENT, so an unlisted
         * profile shows the DOCUMENT display name; only if that entry is also absent does
         * checkNotNull throw.
         */
        fun getDisplayedName(profile: String): String =
            checkNotNull(profileToDisplayName[profile] ?: profileToDisplayName[DOCUMENT])
    }

    class Data(
        @StringRes val startTipRes: Int,
        @StringRes val lookingForDocumentTipRes: Int,
        @StringRes val cropTipRes: Int,
        val closerTip: String,
        val completeTip: String,
        val languagePickerTitle: String,
        val languagePickerLastUsedTitle: String,
        val languagePickerSearchPlaceholder: String,
        val languagePickerNotFound: String,
        val recognition: String,
        val flashlightOn: String,
        val flashlightOff: String,
        val pressCaptureButton: String
    )
}
