/*
 * Carries report fields, with platform and OS SDK level defaulted when the object is built, and
 * turns them into JSON via Gson.
 */
package ru.obmetra.idabonent.domain.usecase.common.param

import android.os.Build
import com.google.gson.GsonBuilder

data class SendReportParam(
    var platform: String? = "Android",
    var versionOS: Int? = Build.VERSION.SDK_INT,
    var versionCode: String? = null,
    var sessionToken: String? = null,
    var additionalInfo: String? = null,
    val response: String? = null,
    val className: String? = null,
    val functionName: String? = null,
    val printStackTrace: String? = null
) {
    fun toJson(): String {
        // Gson is built on each call so that SendReportParamAdapter, not default reflection,
        // shapes the output for this class.
        val gson = GsonBuilder().registerTypeAdapter(
            SendReportParam::class.java,
            SendReportParamAdapter()
        ).create()
        return gson.toJson(this)
    }
}
