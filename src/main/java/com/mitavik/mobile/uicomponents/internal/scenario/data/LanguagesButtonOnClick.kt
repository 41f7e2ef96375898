/*
 * Click handler that ignores the view and asks the presenter to open language settings.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.view.View

internal class LanguagesButtonOnClick(
    private val presenter: DataCaptureViewPresenter
) : (View) -> Unit {

    override fun invoke(button: View) {
        presenter.openLanguageSettings()
    }
}
