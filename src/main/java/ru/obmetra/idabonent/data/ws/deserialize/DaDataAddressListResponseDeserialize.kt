/*
 * Gson deserializer that reads the suggestions service's JSON into a DaDataAddressListResponse,
 * with each array element read as DaDataAddress.
 */
package ru.obmetra.idabonent.data.ws.deserialize

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataAddress
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataAddressListResponse

/**
 * Reads the suggestions service's answer into [DaDataAddressListResponse].
 */
class DaDataAddressListResponseDeserialize : JsonDeserializer<DaDataAddressListResponse> {
    /**
     * Delegates to toSuggestionsResponse with a fresh response: status becomes success, and a
     * non-object body or missing "suggestions" key yields an empty list.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DaDataAddressListResponse =
        json.toSuggestionsResponse(context, DaDataAddress::class.java, DaDataAddressListResponse())
}
