/*
 * Sends a tracker report after stamping it with the stored session version code and session token,
 * then serializing it and handing the wrapped text to the repository.
 */
package ru.obmetra.idabonent.domain.usecase.common

import android.content.Context

import ru.obmetra.idabonent.domain.contract.repository.TrackerRepository
import ru.obmetra.idabonent.domain.contract.usecase.SendReportUseCase
import ru.obmetra.idabonent.domain.usecase.common.param.SendReportParam
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

class SendReportInteractor(
    val context: Context,
    private val repository: TrackerRepository
) : SendReportUseCase {
    override fun execute(param: SendReportParam) {
        val preferences = SessionPreferencesUtils

        // These assignments change the caller's param object and happen before toJson, so the
        // serialized text is built after both values are set.
        param.versionCode = preferences.getSessionVersionCode(context)
        param.sessionToken = preferences.getSessionToken(context)

        val json = param.toJson()
        // The report body is sent as a quoted JSON string
        val jsonString = "\"$json\""

        repository.sendReport(jsonString)
    }
}
