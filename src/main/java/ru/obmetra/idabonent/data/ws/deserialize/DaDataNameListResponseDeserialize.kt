/*
 * Gson deserializer that reads the suggestions service's JSON into a DaDataNameListResponse, with
 * each element read as DaDataName.
 */
package ru.obmetra.idabonent.data.ws.deserialize

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataName
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataNameListResponse

/**
 * Reads the suggestions service's answer into [DaDataNameListResponse].
 */
class DaDataNameListResponseDeserialize : JsonDeserializer<DaDataNameListResponse> {
    /**
     * Each element is deserialized through the context into DaDataName. A missing key gives an
     * empty list, and the status is set to success regardless.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DaDataNameListResponse =
        json.toSuggestionsResponse(context, DaDataName::class.java, DaDataNameListResponse())
}
