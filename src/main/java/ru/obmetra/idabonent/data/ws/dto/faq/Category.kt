/*
 * Gson model of an FAQ category: a title and a nullable list of question-answer pairs.
 */
package ru.obmetra.idabonent.data.ws.dto.faq

import com.google.gson.annotations.SerializedName

/**
 * FAQ category with its questions.
 */
class Category(
    @SerializedName("title")
    val title: String?,
    @SerializedName("questions")
    val questions: List<Question>?
) {
    /**
     * One question with its answer text; either may be null.
     */
    class Question(
        @SerializedName("question")
        val question: String?,
        @SerializedName("answer")
        val answer: String?
    )
}
