/*
 * Gson deserializer that reads the suggestions service's JSON into a DaDataInnListResponse, with
 * each element read as DaDataParty.
 */
package ru.obmetra.idabonent.data.ws.deserialize

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataParty
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataInnListResponse

/**
 * Reads the suggestions service's answer into [DaDataInnListResponse].
 */
class DaDataInnListResponseDeserialize : JsonDeserializer<DaDataInnListResponse> {
    /**
     * Delegates to toSuggestionsResponse. For example, {"suggestions":[p]} yields one DaDataParty,
     * while a JSON array or primitive body yields an empty, successful response.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DaDataInnListResponse =
        json.toSuggestionsResponse(context, DaDataParty::class.java, DaDataInnListResponse())
}
