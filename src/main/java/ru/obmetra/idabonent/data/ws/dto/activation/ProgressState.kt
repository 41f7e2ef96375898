package ru.obmetra.idabonent.data.ws.dto.activation

import com.google.gson.annotations.SerializedName

/**
 * Title and progress of the current activation/service state.
 */
class ProgressState(
    @SerializedName("title")
    val title: String?,
    @SerializedName("progress")
    val progress: Float?
)
