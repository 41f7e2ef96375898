package ru.obmetra.idabonent.domain.mapper.activation

import ru.obmetra.idabonent.data.ws.dto.activation.User
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.contract.mapper.NullableInputListMapperImpl
import ru.obmetra.idabonent.domain.model.user.UserModel

/**
 * Document items with an unknown label are dropped; a missing user gives an empty, unconfirmed one.
 */
class UserMapperImpl : Mapper<User?, UserModel> {
    override fun map(input: User?): UserModel = UserModel(
        documentData = NullableInputListMapperImpl(DocumentFieldMapperImpl()).map(input?.documentItems).filterNotNull(),
        isConfirmUser = input?.idState == UserModel.CONFIRMED_USER_STATE,
        userDataSourceID = input?.userDataSourceID
    )
}
