/*
 * Gson deserializer that reads the suggestions service's JSON into a DaDataCodeListResponse, with
 * each element read as DaDataCode.
 */
package ru.obmetra.idabonent.data.ws.deserialize

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataCode
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataCodeListResponse

/**
 * Reads the suggestions service's answer into [DaDataCodeListResponse].
 */
class DaDataCodeListResponseDeserialize : JsonDeserializer<DaDataCodeListResponse> {
    /**
     * Items go through the context, so any adapter registered for DaDataCode applies. For example,
     * {"suggestions":[x,y]} gives two items, and {} gives none.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DaDataCodeListResponse =
        json.toSuggestionsResponse(context, DaDataCode::class.java, DaDataCodeListResponse())
}
