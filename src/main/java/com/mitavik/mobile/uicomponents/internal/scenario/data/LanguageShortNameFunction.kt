/*
 * Maps an SDK Language to its short name by delegating to the XmlUISettings.Language given at
 * construction.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.rtr.Language
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings

internal class LanguageShortNameFunction(
    private val xmlLanguage: XmlUISettings.Language
) : (Language) -> String {

    override fun invoke(language: Language): String {
        return xmlLanguage.getShortName(language)
    }
}
