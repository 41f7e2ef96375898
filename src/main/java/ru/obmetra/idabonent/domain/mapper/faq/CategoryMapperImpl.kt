/*
 * Converts an FAQ Category into a CategoryModel. A null title becomes empty, a null question list
 * gives no questions, and each null question or answer becomes empty text.
 */
package ru.obmetra.idabonent.domain.mapper.faq

import ru.obmetra.idabonent.data.ws.dto.faq.Category
import ru.obmetra.idabonent.domain.contract.mapper.CategoryMapper
import ru.obmetra.idabonent.domain.model.faq.CategoryModel
import ru.obmetra.idabonent.domain.model.faq.QuestionModel

class CategoryMapperImpl : CategoryMapper {
    override fun map(input: Category): CategoryModel = CategoryModel(
        title = input.title.orEmpty(),
        questions = input.questions.orEmpty().map { QuestionModel(it.question.orEmpty(), it.answer.orEmpty()) }
    )
}
