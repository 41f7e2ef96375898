package ru.obmetra.idabonent.domain.model.faq

/** Вопрос и ответ FAQ с флагом раскрытия */
data class QuestionModel(
    val question: String,        // Текст вопроса
    val answer: String,          // Текст ответа
    var isExpanded: Boolean = false  // Флаг раскрытия: true = открыт, false = закрыт
)
