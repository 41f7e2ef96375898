/*
 * Serializes a report parameter for Gson, copying nine of its values into one JSON object.
 */
package ru.obmetra.idabonent.domain.usecase.common.param

import java.lang.reflect.Type

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

/**
 * Writes a [SendReportParam] as a flat JSON object; absent values are left out.
 */
class SendReportParamAdapter : JsonSerializer<SendReportParam> {
    /**
     * Keys are literal strings, so renaming a SendReportParam property leaves the JSON unchanged,
     * and a property without a line here is not sent.
     */
    override fun serialize(src: SendReportParam, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // Keys appear in the output in this order, because JsonObject keeps insertion order.
            addProperty("platform", src.platform)
            addProperty("versionOS", src.versionOS)
            addProperty("versionCode", src.versionCode)
            addProperty("sessionToken", src.sessionToken)
            addProperty("additionalInfo", src.additionalInfo)
            addProperty("response", src.response)
            addProperty("className", src.className)
            addProperty("functionName", src.functionName)
            addProperty("printStackTrace", src.printStackTrace)
        }
}
