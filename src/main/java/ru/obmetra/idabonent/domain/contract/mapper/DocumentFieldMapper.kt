/*
 * Maps one User.DocumentItem into a FieldOutModel, or into null when an implementation yields no
 * field.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.activation.User
import ru.obmetra.idabonent.domain.model.document.FieldOutModel

interface DocumentFieldMapper : Mapper<User.DocumentItem, FieldOutModel?>
