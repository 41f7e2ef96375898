/*
 * Collects changes to data capture settings on local copies and records in a bit mask which kinds
 * changed, plus whether a restart is needed. Setters compare against the current value and do
 * nothing when it is unchanged, except setScheme, which always counts as a change. Nothing reaches
 * the scenario until checkAndApply validates the combined changes, writes both settings objects to
 * the scenario's settings repository, reports the flags through onSettingsChanged and clears them.
 * The scenario is held weakly, so applying after it has been collected throws.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.Language
import com.mitavik.mobile.rtr.TextCapture
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageSettings
import com.mitavik.mobile.uicomponents.internal.utils.addFlag
import com.mitavik.mobile.uicomponents.internal.utils.hasFlag
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario
import java.lang.ref.WeakReference

internal class DataCaptureSettingsImpl(
    scenario: DataCaptureScenario,
    private val engine: Engine,
    private val onSettingsChanged: (DataCaptureScenario, Boolean, Boolean, Boolean, Boolean) -> Unit
) : DataCaptureScenario.DataCaptureSettings {
    /**
     * Held weakly so this object does not keep the scenario alive; checkAndApply throws
     * IllegalStateException once the reference is cleared.
     */
    private val scenarioRef = WeakReference(scenario)

    /**
     * Bit mask of the companion flags; zero means nothing is pending.
     */
    private var settingsChanged = 0

    /**
     * Passed as the last argument of onSettingsChanged and reset after each apply.
     */
    private var shouldRestart  = false

    /**
     * Snapshots taken at construction. Edits replace them with the results of with* calls, and
     * checkAndApply writes them back over whatever the repository then holds.
     */
    private var dataSettings = scenario.settingsRepository.data

    private var imageSettings: ImageSettings = scenario.settingsRepository.image

    override var areaOfInterest: DataCaptureScenario.AreaOfInterest
        get() = dataSettings.areaOfInterest
        set(value) {
            // FILL is compared by equality. Any other value counts as the same when both aspect
            // ratios match, even if the values differ in other respects.
            val same = if (value == DataCaptureScenario.AreaOfInterest.FILL)
                dataSettings.areaOfInterest == value
            else
                dataSettings.areaOfInterest.aspectRatioPortrait == value.aspectRatioPortrait &&
                        dataSettings.areaOfInterest.aspectRatioLandscape == value.aspectRatioLandscape
            if (same)
                return

            dataSettings = dataSettings.withAreaOfInterest(value)
            settingsChanged = settingsChanged.addFlag(AREA)
            shouldRestart = true
        }

    /**
     * A profile named "BusinessCards" uses the engine's BCR list, and every other named or custom
     * profile uses the OCR list. checkAndApply validates languages against this list.
     */
    override val availableRecognitionLanguages: Array<Language>
        get() {
            val profile = dataSettings.profile
            return when (profile) {
                is DataSettings.Profile.WithName -> when (profile.name) {
                    "BusinessCards" -> engine.languagesAvailableForBcr
                    else -> engine.languagesAvailableForOcr
                }
                else -> engine.languagesAvailableForOcr
            }
        }

    override var captureSceneType: TextCapture.CaptureSceneType
        get() = dataSettings.captureSceneType
        set(value) {
            if (dataSettings.captureSceneType != value) {
                dataSettings = dataSettings.withCaptureSceneType(value)
                settingsChanged = settingsChanged.addFlag(CAPTURE_SCENE_TYPE)
                shouldRestart = true
            }
        }

    /**
     * A null map is treated as empty. The containsKey test makes a new key set to null count as a
     * change, even though looking up a missing key also yields null.
     */
    override fun setNamedProperty(name: String, value: Any?) {
        val extendedSettings = dataSettings.extendedSettings ?: emptyMap()

        if (!extendedSettings.containsKey(name) || extendedSettings[name] != value) {
            dataSettings = dataSettings.withExtendedSettings(extendedSettings + (name to value))
            settingsChanged = settingsChanged.addFlag(EXTENDED_SETTINGS)
            shouldRestart = true
        }
    }

    override val recognitionLanguages: Array<Language>
        get() = dataSettings.recognitionLanguages.toTypedArray()

    override val selectableRecognitionLanguages: Array<Language>
        get() = dataSettings.selectableLanguages.toTypedArray()

    override fun setProfile(name: String) {
        val profile = dataSettings.profile
        // A profile without a name is never skipped here, so "Custom" always raises its flag.
        val profileNameAlreadySet = when (profile) {
            is DataSettings.Profile.WithName -> profile.name == name
            else -> false
        }

        if (profileNameAlreadySet) 
            return

        // "Custom" only raises CUSTOM_PROFILE, without touching settings or requesting a restart.
        // setScheme must also be called, or checkAndApply throws.
        if (name == "Custom") {
            settingsChanged = settingsChanged.addFlag(CUSTOM_PROFILE)
            return
        }

        val namedProfile = DataSettings.Profile.WithName(name)
        dataSettings = dataSettings.withProfile(namedProfile, engine)
        imageSettings = imageSettings.withProfile(namedProfile)
        settingsChanged = settingsChanged.addFlag(PROFILE)
        shouldRestart = true
    }

    /**
     * Always marks SCHEME and PROFILE and requests a restart, even when the scheme is unchanged.
     * Both data and image settings switch to the custom profile.
     */
    override fun setScheme(scheme: DataCaptureScenario.DataCaptureSettings.Scheme) {
        val customProfile = DataSettings.Profile.Custom(scheme)
        dataSettings = dataSettings.withProfile(customProfile, engine)
        imageSettings = imageSettings.withProfile(customProfile)
        settingsChanged = settingsChanged
            .addFlag(SCHEME)
            .addFlag(PROFILE)
        shouldRestart = true
    }

    override fun setRecognitionLanguages(vararg languages: Language) {
        // Languages are compared as sets, so order and duplicates are ignored: after (EN, DE), a
        // call with (DE, EN, EN) changes nothing.
        val set = languages.toSet()
        if (dataSettings.recognitionLanguages.toSet() == set)
            return

        dataSettings = dataSettings.withRecognitionLanguages(set)
        settingsChanged = settingsChanged.addFlag(RECOGNITION_LANGUAGES)
        shouldRestart = true
    }

    override fun setSelectableRecognitionLanguages(vararg languages: Language) {
        val set = languages.toSet()
        if (dataSettings.selectableLanguages.toSet() == set)
            return

        dataSettings = dataSettings.withSelectableRecognitionLanguages(set)
        // Shares the RECOGNITION_LANGUAGES flag with recognitionLanguages, so the callback cannot
        // tell the two apart.
        settingsChanged = settingsChanged.addFlag(RECOGNITION_LANGUAGES)
        // No restart is requested here; one already requested stays pending.
    }

    /**
     * Checks run in this order: custom profile and scheme pairing, recognition languages,
     * selectable languages, then whether the scenario still exists. Any throw leaves the pending
     * changes and flags in place, so a corrected later call can apply them.
     */
    override fun checkAndApply() {
        if (settingsChanged != 0) {
            // Throws when exactly one of the two flags is set. For example, setScheme without
            // setProfile("Custom") sets SCHEME alone.
            if (settingsChanged.hasFlag(CUSTOM_PROFILE) != settingsChanged.hasFlag(
                    SCHEME)) {
                throw IllegalStateException("setProfile should be called with setScheme for custom profile")
            }

            // Computed from the profile pending at this point, so a profile change and a language
            // change made together are checked against each other.
            val languagesAvailable = availableRecognitionLanguages.toSet()
            val unavailableLanguage =
                dataSettings.recognitionLanguages.find { lang ->
                    !languagesAvailable.contains(lang)
                }

            if (unavailableLanguage != null) {
                throw java.lang.IllegalArgumentException(
                    "Language $unavailableLanguage is not supported for the profile")
            }

            val unavailableSelectableLanguage =
                dataSettings.selectableLanguages.find { lang ->
                    !languagesAvailable.contains(lang)
                }

            if (unavailableSelectableLanguage != null) {
                throw java.lang.IllegalArgumentException(
                    "Selectable language $unavailableSelectableLanguage is not supported for the profile")
            }

            val scenario =
                scenarioRef.get() ?: throw IllegalStateException("Scenario has been disposed")
            scenario.settingsRepository.data = dataSettings
            scenario.settingsRepository.image = imageSettings
            // Only the profile, area and language flags are reported individually; capture scene
            // type and extended settings changes show up only through shouldRestart.
            onSettingsChanged(
                scenario,
                settingsChanged.hasFlag(PROFILE),
                settingsChanged.hasFlag(AREA),
                settingsChanged.hasFlag(RECOGNITION_LANGUAGES),
                shouldRestart)
            // Cleared only after the repository has been written and the callback has returned.
            settingsChanged = 0
            shouldRestart = false
        }
    }

    /**
     * Each flag is a distinct bit (1, 2, 4 … 64), combined with addFlag and tested with hasFlag.
     */
    companion object {
        private const val PROFILE = 1 shl 0
        private const val AREA = 1 shl 1
        private const val RECOGNITION_LANGUAGES = 1 shl 2
        private const val CUSTOM_PROFILE = 1 shl 3
        private const val SCHEME = 1 shl 4
        private const val CAPTURE_SCENE_TYPE = 1 shl 5
        private const val EXTENDED_SETTINGS = 1 shl 6
    }
}
