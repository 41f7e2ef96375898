/*
 * Maps a DocumentText DTO into a DocumentTextModel, and both input and output are non-null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.common.DocumentText
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel

interface DocumentTextMapper : Mapper<DocumentText, DocumentTextModel>
