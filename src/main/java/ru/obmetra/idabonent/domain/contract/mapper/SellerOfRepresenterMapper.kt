/*
 * Contract that converts a SellerOfRepresenter DTO from the data layer into the domain
 * SellerOfRepresenterModel.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.representer.SellerOfRepresenter
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

interface SellerOfRepresenterMapper : Mapper<SellerOfRepresenter, SellerOfRepresenterModel>
