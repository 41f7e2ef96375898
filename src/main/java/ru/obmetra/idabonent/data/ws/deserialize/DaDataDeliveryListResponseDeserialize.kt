/*
 * Gson deserializer that reads the suggestions service's JSON into a DaDataDeliveryResponse, with
 * each element read as DaDataDelivery.
 */
package ru.obmetra.idabonent.data.ws.deserialize

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataDelivery
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataDeliveryResponse

/**
 * Reads the suggestions service's answer into [DaDataDeliveryResponse].
 */
class DaDataDeliveryListResponseDeserialize : JsonDeserializer<DaDataDeliveryResponse> {
    /**
     * A new response is built on every call, and its status is always set to success. A body
     * without a "suggestions" key gives an empty list, not null.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DaDataDeliveryResponse =
        json.toSuggestionsResponse(context, DaDataDelivery::class.java, DaDataDeliveryResponse())
}
