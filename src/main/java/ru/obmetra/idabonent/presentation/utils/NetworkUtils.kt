/*
 * Builds the Gson used to read and write network responses: dates use a pattern with minutes but
 * no seconds, and five DaData response classes get their own deserializers. createGson holds no
 * state and builds a new instance on each call, so callers own what they receive.
 */
package ru.obmetra.idabonent.presentation.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import ru.obmetra.idabonent.data.ws.deserialize.DaDataAddressListResponseDeserialize
import ru.obmetra.idabonent.data.ws.deserialize.DaDataCodeListResponseDeserialize
import ru.obmetra.idabonent.data.ws.deserialize.DaDataDeliveryListResponseDeserialize
import ru.obmetra.idabonent.data.ws.deserialize.DaDataInnListResponseDeserialize
import ru.obmetra.idabonent.data.ws.deserialize.DaDataNameListResponseDeserialize
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataAddressListResponse
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataCodeListResponse
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataDeliveryResponse
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataInnListResponse
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataNameListResponse

object NetworkUtils {

    /**
     * Create the Gson that serializes/deserializes Responses
     *
     * @return Gson that serializes/deserializes Responses
     */
    fun createGson(): Gson {
        // registerTypeAdapter binds each deserializer to that exact class only, so a subclass of
        // one of these response types would fall back to Gson's default reflective handling.
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm")
            .registerTypeAdapter(DaDataAddressListResponse::class.java, DaDataAddressListResponseDeserialize())
            .registerTypeAdapter(DaDataDeliveryResponse::class.java, DaDataDeliveryListResponseDeserialize())
            .registerTypeAdapter(DaDataCodeListResponse::class.java, DaDataCodeListResponseDeserialize())
            .registerTypeAdapter(DaDataNameListResponse::class.java, DaDataNameListResponseDeserialize())
            .registerTypeAdapter(DaDataInnListResponse::class.java, DaDataInnListResponseDeserialize())
            .create()
    }
}
