/*
 * Models the rows of a language list. LanguageItem carries a language with its names and the
 * checked, enabled and locked flags that LanguageViewHolder reads, while the other subclasses
 * carry only a letter or a title.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs

import com.mitavik.mobile.rtr.Language

internal sealed class LanguageViewHolderItem {
    data class LanguageItem(
        val language: Language,
        val fullName: String,
        val shortName: String,
        val isChecked: Boolean,
        val isEnabled: Boolean,
        val isLocked: Boolean
    ) : LanguageViewHolderItem()

    class FirstLetterItem(val letter: String) : LanguageViewHolderItem()
    class LanguagesNotFoundItem(val title: String) : LanguageViewHolderItem()
    class LastUsedTitleItem(val title: String) : LanguageViewHolderItem()
}
