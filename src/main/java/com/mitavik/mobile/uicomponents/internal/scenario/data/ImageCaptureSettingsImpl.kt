/*
 * Exposes a scenario's image-capture settings as properties backed by its settings repository,
 * holding the scenario only through a weak reference. Reads of aspect ratios and document size
 * prefer the user-defined override and fall back to the base image settings. Writes to those three
 * values go into the user-defined copy, while gallery size, view ratio and named properties use
 * the base image settings directly. Each successful setter stores a modified copy and then calls
 * onSettingsChanged with the scenario, so listeners see the value already stored.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageSettings
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureSettings

import java.lang.ref.WeakReference

/**
 * onSettingsChanged runs synchronously on the caller's thread, and only after a value passes
 * validation and is stored.
 */
internal class ImageCaptureSettingsImpl(
    scenario: DataCaptureScenario,
    private val onSettingsChanged: (DataCaptureScenario) -> Unit
) : ImageCaptureSettings {

    /**
     * Because the reference is weak, these settings do not keep the scenario reachable; once it is
     * collected, every accessor below throws IllegalStateException.
     */
    private val scenarioRef = WeakReference(scenario)

    override var aspectRatioMax: Float
        get() {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            val settingsRepository = scenario.settingsRepository
            // A user-set value wins over the base value, including an explicit 0f; only null falls
            // through.
            return settingsRepository.userDefinedImage.aspectRatioMax
                ?: settingsRepository.image.aspectRatioMax
        }
        set(maxValue) {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            // Accepts 0 or anything from 1 upward: 0.5f fails both tests and throws, while 1f and
            // 3.2f pass. NaN also throws, because NaN >= 1f is false and NaN != 0f is true.
            if (!(maxValue >= 1f) && maxValue != 0f) {
                throw IllegalArgumentException("Aspect ratio max should be 0 or greater than or equal to 1")
            }
            val settingsRepository = scenario.settingsRepository
            settingsRepository.userDefinedImage =
                settingsRepository.userDefinedImage.copy(aspectRatioMax = maxValue)
            onSettingsChanged(scenario)
        }

    override var aspectRatioMin: Float
        get() {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            val settingsRepository = scenario.settingsRepository
            return settingsRepository.userDefinedImage.aspectRatioMin
                ?: settingsRepository.image.aspectRatioMin
        }
        set(minValue) {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            // Same rule as the maximum; the two bounds are checked independently of each other.
            if (!(minValue >= 1f) && minValue != 0f) {
                throw IllegalArgumentException("Aspect ratio min should be 0 or greater than or equal to 1")
            }
            val settingsRepository = scenario.settingsRepository
            settingsRepository.userDefinedImage =
                settingsRepository.userDefinedImage.copy(aspectRatioMin = minValue)
            onSettingsChanged(scenario)
        }

    override var documentSize: ImageCaptureScenario.DocumentSize
        get() {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            val settingsRepository = scenario.settingsRepository
            return settingsRepository.userDefinedImage.documentSize
                ?: settingsRepository.image.documentSize
        }
        set(documentSize) {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            val settingsRepository = scenario.settingsRepository
            // User ratios that were never set become 0f here and are passed positionally to copy
            // with the new size, so they are no longer null in the stored copy.
            val oldAspectRatioMin = settingsRepository.userDefinedImage.aspectRatioMin ?: 0f
            val oldAspectRatioMax = settingsRepository.userDefinedImage.aspectRatioMax ?: 0f
            settingsRepository.userDefinedImage =
                settingsRepository.userDefinedImage.copy(
                    documentSize,
                    oldAspectRatioMin,
                    oldAspectRatioMax
                )
            onSettingsChanged(scenario)
        }

    override var imageFromGalleryMaxSize: Int
        get() {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            // Read only from the base image settings; this value has no user-defined layer.
            return scenario.settingsRepository.image.imageFromGalleryMaxSize
        }
        set(size) {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            // Only strictly positive sizes are stored; 0 or -1 throws before the repository or
            // callback is touched.
            if (size <= 0) throw IllegalArgumentException("Image max size cannot be negative or zero")
            val settingsRepository = scenario.settingsRepository
            settingsRepository.image =
                settingsRepository.image.copy(imageFromGalleryMaxSize = size)
            onSettingsChanged(scenario)
        }

    override var minimumDocumentToViewRatio: Float
        get() {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            return scenario.settingsRepository.image.minimumDocumentToViewRatio
        }
        set(ratio) {
            val scenario = scenarioRef.get()
                ?: throw IllegalStateException("Scenario has been disposed")
            // The range is closed: 0f and 1f are accepted, 1.01f throws, and NaN throws because it
            // is not in the range.
            if (ratio !in 0f..1f) {
                throw IllegalArgumentException("Document minimum area ratio should be in range from 0.0 to 1.0")
            }
            val settingsRepository = scenario.settingsRepository
            settingsRepository.image = settingsRepository.image.copy(minimumDocumentToViewRatio = ratio)
            onSettingsChanged(scenario)
        }

    /**
     * Always reports false and discards writes, so it never triggers onSettingsChanged.
     */
    override var isCropEnabled: Boolean
        get() = false
        set(value) {}

    override fun setNamedProperty(name: String, value: Any?) {
        val scenario = scenarioRef.get() ?: throw IllegalStateException("Scenario has been disposed")
        // A null map is treated as empty. Adding the pair overwrites any earlier value under the
        // same name, and a null value is stored as an entry rather than removing the key.
        scenario.settingsRepository.image =
            scenario.settingsRepository.image.copy(
                extendedSettings = (scenario.settingsRepository.image.extendedSettings ?: mapOf()) + Pair(
                    name,
                    value
                )
            )
        onSettingsChanged(scenario)
    }
}
