/*
 * Maps a document text DTO to its model, resolving the identifier to a known type. The value is
 * kept as text, and for the OPTIONS identifier it is also parsed as a JSON list of options.
 */
package ru.obmetra.idabonent.domain.mapper.common

import com.google.gson.reflect.TypeToken
import ru.obmetra.idabonent.data.ws.dto.activation.Operator.Option
import ru.obmetra.idabonent.data.ws.dto.common.DocumentText
import ru.obmetra.idabonent.domain.contract.mapper.DocumentTextMapper
import ru.obmetra.idabonent.domain.contract.mapper.NullableInputListMapperImpl
import ru.obmetra.idabonent.domain.mapper.activation.OptionMapperImpl
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.common.IdentifiersTypeModel
import ru.obmetra.idabonent.presentation.utils.NetworkUtils

class DocumentTextMapperImpl : DocumentTextMapper {

    override fun map(input: DocumentText): DocumentTextModel {
        // A null identifier is looked up as an empty string. Any unmatched identifier becomes
        // UNKNOWN.
        val identifier = IdentifiersTypeModel.valueBy(input.identifier ?: "") ?: IdentifiersTypeModel.UNKNOWN
        val value = input.value
        val options = value?.let {
            // Options are parsed only for OPTIONS with a non-empty value. Every other case,
            // including a null value, yields an empty list.
            if (identifier === IdentifiersTypeModel.OPTIONS) {
                if (value.isNotEmpty()) {
                    val typeToken = object : TypeToken<List<Option>?>() {}.type
                    // The value is read by Gson as a JSON array of Option. Each entry is then
                    // mapped through OptionMapperImpl by the list wrapper.
                    val optionTypes: List<Option> = NetworkUtils.createGson().fromJson(value, typeToken)
                    return@let NullableInputListMapperImpl(OptionMapperImpl()).map(optionTypes)
                }

                return@let emptyList()
            }

            return@let emptyList()
        } ?: emptyList()

        // The raw value is kept even for OPTIONS, with null turned into an empty string.
        return DocumentTextModel(identifier, value ?: "", options)
    }

}
