package ru.obmetra.idabonent.domain.model.faq

/** Категория FAQ с заголовком и списком вопросов */
data class CategoryModel(
    val title: String,                   // Заголовок категории
    val questions: List<QuestionModel>  // Список вопросов в категории
)
