/*
 * Default helpers that turn values into OkHttp multipart form bodies. Objects and arrays are
 * serialized to JSON with the Gson from NetworkUtils, while plain strings and files become
 * form-typed bodies.
 */
package ru.obmetra.idabonent.domain.contract.repository

import java.io.File

import okhttp3.MultipartBody
import okhttp3.RequestBody

import ru.obmetra.idabonent.presentation.utils.NetworkUtils

interface BaseRepository {

    fun <T> requestObject(
        value: T,
    ): RequestBody = RequestBody.create(
        MultipartBody.FORM,
        NetworkUtils.createGson()
            .toJson(value)
    )

    /**
     * toJsonTree(...).asJsonArray throws when the value does not serialize to a JSON array.
     */
    fun <T> requestArray(
        value: T,
    ): RequestBody = RequestBody.create(
        MultipartBody.FORM,
        NetworkUtils.createGson()
            .toJsonTree(value).asJsonArray.toString()
    )

    fun <T> jsonArray(
        value: T,
    ): String = NetworkUtils.createGson()
        .toJsonTree(value).asJsonArray.toString()

    /**
     * A null value is sent as an empty string body.
     */
    fun requestValue(
        value: String?,
    ): RequestBody = RequestBody.create(MultipartBody.FORM, value ?: "")

    fun requestFile(
        key: String,
        file: File?,
    ): MultipartBody.Part? {
        // A null file yields a null part instead of an empty one.
        if (file == null) return null
        val requestBody = RequestBody.create(MultipartBody.FORM, file)
        return MultipartBody.Part.createFormData(
            key,
            file.name,
            requestBody
        )
    }
}
