/*
 * Maps a FAQ Category DTO into a domain CategoryModel, one per call.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.faq.Category
import ru.obmetra.idabonent.domain.model.faq.CategoryModel

interface CategoryMapper : Mapper<Category, CategoryModel>
