/*
 * Holds the settings of a data-capture scenario as one immutable value. Each with* method returns
 * a modified copy. Switching the profile goes through companion helpers that derive the selectable
 * languages and the area of interest from the profile's name or type. createDefault builds a
 * "Text" profile with no engine. getImageCaptureProfileSettings maps a profile to an
 * ImageCaptureProfile separately from these settings.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.Language
import com.mitavik.mobile.rtr.TextCapture
import com.mitavik.mobile.uicomponents.internal.ui.widget.AreaOfInterestView
import com.mitavik.mobile.uicomponents.internal.utils.isNew
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

/**
 * Every change produces a new instance, so callers must keep the returned value;
 * maxRecognitionLanguageCount is the upper bound that withRecognitionLanguages enforces.
 */
internal data class DataSettings(
        val profile: Profile,
        val maxRecognitionLanguageCount: Int,
        val recognitionLanguages: Set<Language>,
        val selectableLanguages: Set<Language>,
        val areaOfInterest: DataCaptureScenario.AreaOfInterest,
        val areaOfInterestOriented: AreaOfInterestView.AreaOfInterest.Oriented?,
        val captureSceneType: TextCapture.CaptureSceneType,
        val extendedSettings: Map<String, Any?>?
) {

    /**
     * Recognition languages are reset to English alone whatever was chosen before, and
     * areaOfInterestOriented is kept unchanged, unlike in withAreaOfInterest; English is not
     * checked against the newly computed selectable set.
     */
    fun withProfile(profile: Profile, engine: Engine): DataSettings {
        val selectableLanguages = getAllSelectableLanguageForProfile(profile, engine)
        val areaOfInterest = getAreaOfInterest(profile)
        return copy(profile = profile,
                recognitionLanguages = setOf(Language.English),
                selectableLanguages = selectableLanguages,
                areaOfInterest = areaOfInterest)
    }

    fun withExtendedSettings(extendedSettings: Map<String, Any?>?): DataSettings {
        return copy(extendedSettings = extendedSettings)
    }

    fun withRecognitionLanguages(languages: Set<Language>): DataSettings {
        // Both require calls throw IllegalArgumentException; with the default limit of 3, sets of
        // one to three languages pass, while an empty set or a set of four fails.
        require(languages.isNotEmpty()) { "Recognition languages list should not be empty" }
        require(languages.size <= maxRecognitionLanguageCount) { "Recognition languages list should contain up to $maxRecognitionLanguageCount values" }
        return copy(recognitionLanguages = languages)
    }

    /**
     * No validation here, and the current recognitionLanguages are not checked against the new
     * selectable set.
     */
    fun withSelectableRecognitionLanguages(languages: Set<Language>): DataSettings =
            copy(selectableLanguages = languages)

    // Changing the area of interest drops the previously oriented area
    fun withAreaOfInterest(areaOfInterest: DataCaptureScenario.AreaOfInterest) =
            copy(areaOfInterest = areaOfInterest, areaOfInterestOriented = null)

    fun withAreaOfInterestOriented(areaOfInterestOriented: AreaOfInterestView.AreaOfInterest.Oriented?) =
            copy(areaOfInterestOriented = areaOfInterestOriented)

    fun withCaptureSceneType(captureSceneType: TextCapture.CaptureSceneType) =
            copy(captureSceneType = captureSceneType)

    /**
     * Both subclasses are plain classes with identity equality, so two DataSettings built with
     * separate but equal-looking profiles are not equal as data classes.
     */
    sealed class Profile {
        class WithName(val name: String) : Profile()
        class Custom(val scheme: DataCaptureScenario.DataCaptureSettings.Scheme) : Profile()
    }

    companion object {
        /**
         * The engine is null here, so the selectable languages come from all Language values
         * rather than from an engine's available list.
         */
        fun createDefault(): DataSettings {
            val defaultProfile = Profile.WithName("Text")
            return DataSettings(
                    profile = defaultProfile,
                    maxRecognitionLanguageCount = 3,
                    recognitionLanguages = setOf(Language.English),
                    selectableLanguages = getAllSelectableLanguageForProfile(defaultProfile, null),
                    areaOfInterest = getAreaOfInterest(defaultProfile),
                    areaOfInterestOriented = null,
                    captureSceneType = TextCapture.CaptureSceneType.Document,
                    extendedSettings = null)
        }

        /**
         * Custom and "Text" use the engine's OCR language list, and "BusinessCards" uses its BCR
         * list; with a null engine, all Language values are used. Entries for which isNew() is
         * true are dropped. Any other name yields an empty set, so "MRZ" has no selectable
         * languages.
         */
        private fun getAllSelectableLanguageForProfile(profile: Profile, engine: Engine?): Set<Language> {
            return when (profile) {
                is Profile.Custom -> (engine?.languagesAvailableForOcr ?: Language.values())
                        .filterNot { it.isNew() }
                        .toSet()
                is Profile.WithName -> when (profile.name) {
                    "Text" -> (engine?.languagesAvailableForOcr
                            ?: Language.values())
                            .filterNot { it.isNew() }
                            .toSet()
                    "BusinessCards" -> (engine?.languagesAvailableForBcr
                            ?: Language.values())
                            .filterNot { it.isNew() }
                            .toSet()
                    else -> setOf()
                }
            }
        }

        /**
         * Custom always gets ONE_LINE. For named profiles, exact names are tested first, then
         * case-insensitive substrings, and the first match wins: "ID_Passport" hits the "ID_"
         * branch and gets the business-card ratio, not the passport one. Unmatched names fall back
         * to the A4 ratio.
         */
        private fun getAreaOfInterest(profile: Profile): DataCaptureScenario.AreaOfInterest {
            return when (profile) {
                is Profile.Custom -> DataCaptureScenario.AreaOfInterest.ONE_LINE
                is Profile.WithName -> {
                    val name = profile.name
                    when {
                        name == "Text" ->
                            DataCaptureScenario.AreaOfInterest.withAspectRatioForOrientations(2.5f, 2.5f)
                        name == "BusinessCards" || name == "BankCards" ->
                            ImageCaptureScenario.DocumentSize.BUSINESS_CARD.let {
                                // The aspect ratio is the document width divided by its height.
                                DataCaptureScenario.AreaOfInterest.withAspectRatio(it.width / it.height)
                            }
                        name == "MRZ" ->
                            DataCaptureScenario.AreaOfInterest.withAspectRatioForOrientations(2f, 2f)
                        name == "IBAN" ->
                            DataCaptureScenario.AreaOfInterest.withAspectRatioForOrientations(4f, 4f)
                        name.contains("DriverLicense", true) || name.contains("ID_", true) ->
                            ImageCaptureScenario.DocumentSize.BUSINESS_CARD
                                    .let { DataCaptureScenario.AreaOfInterest.withAspectRatio(it.width / it.height) }
                        name.contains("Passport", true) ->
                            DataCaptureScenario.AreaOfInterest.withAspectRatio(0.71022725f)
                        else -> ImageCaptureScenario.DocumentSize.A4
                                .let { DataCaptureScenario.AreaOfInterest.withAspectRatio(it.width / it.height) }
                    }
                }
            }
        }

        /**
         * Uses the same branch order as getAreaOfInterest but groups names differently:
         * "BusinessCards" and "BankCards" share an area of interest yet get different float values
         * here. Unknown names get ANY with 1f and 0f, while Custom gets ANY with 0f and 0f.
         */
        fun getImageCaptureProfileSettings(profile: Profile): ImageCaptureProfile {
            return when (profile) {
                is Profile.WithName -> {
                    val name = profile.name
                    when {
                        name == "Text" || name == "MRZ" || name == "IBAN" ->
                            ImageCaptureProfile(ImageCaptureScenario.DocumentSize.ANY, 0f, 0f)
                        name == "BusinessCards" ->
                            ImageCaptureProfile(ImageCaptureScenario.DocumentSize.BUSINESS_CARD, 1.388f, 2.084f)
                        // The substring checks ignore case, so a name such as "us_driverlicense"
                        // also lands in this branch.
                        name == "BankCards" ||
                                name.contains("DriverLicense", true) ||
                                name.contains("ID_", true) ->
                            ImageCaptureProfile(ImageCaptureScenario.DocumentSize.BUSINESS_CARD, 1.42f, 1.75f)
                        name.contains("Passport", true) ->
                            ImageCaptureProfile(ImageCaptureScenario.DocumentSize(125f, 176f), 1.267f, 1.549f)
                        else ->
                            ImageCaptureProfile(ImageCaptureScenario.DocumentSize.ANY, 1f, 0f)
                    }
                }
                is Profile.Custom -> ImageCaptureProfile(ImageCaptureScenario.DocumentSize.ANY, 0f, 0f)
            }
        }
    }
}
