package ru.obmetra.idabonent.data.ws.deserialize

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import ru.obmetra.idabonent.data.ws.response.BaseResponse

private const val KEY_SUGGESTIONS = "suggestions"

/**
 * The suggestions service answers {"suggestions":[...]}; this turns that into a successful
 * [BaseResponse] whose data is the list of suggestions (empty when the key is absent).
 */
internal fun <T, R : BaseResponse<List<T>>> JsonElement.toSuggestionsResponse(
    context: JsonDeserializationContext,
    itemClass: Class<T>,
    response: R
): R {
    val suggestions = takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray(KEY_SUGGESTIONS)
    response.status = BaseResponse.TYPE_SUCCESS
    response.data = suggestions?.map { context.deserialize<T>(it, itemClass) }.orEmpty()
    return response
}
