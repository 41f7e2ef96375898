package com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs

import com.mitavik.mobile.rtr.Language

internal interface OnLanguageCheckedListener {
    /**
     * @return false to reject the change (the row reverts its check box).
     */
    fun onLanguageChecked(language: Language, isChecked: Boolean): Boolean
}
