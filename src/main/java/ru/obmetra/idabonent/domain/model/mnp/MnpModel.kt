package ru.obmetra.idabonent.domain.model.mnp

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class MnpModel(

    val operator: String, // Имя оператора
    val region: String, // Имя региона
    val minDate: Date, // Минимальная дата
    var phone: String? = null // Номер телефона
) : Parcelable{
    companion object: Parceler<MnpModel>
    {
        override fun create(`in`: Parcel): MnpModel = fromParcel(`in`)

        override fun MnpModel.write(out: Parcel, flags: Int) = write(this, out)

        /** Создаёт модель из Parcel */
        fun fromParcel(parcel: Parcel): MnpModel {
            // Reads fields in the order write() puts them (operator, region, minDate millis,
            // phone); changing one order without the other shifts every later field.
            return MnpModel(
                operator = parcel.readString() ?: "",
                region = parcel.readString() ?: "",
                minDate = Date(parcel.readLong()),
                phone = parcel.readString())
        }

        /** Записывает модель в Parcel; отсутствующий телефон пишется пустой строкой */
        fun write(model: MnpModel, parcel: Parcel)
        {
            parcel.writeString(model.operator)
            parcel.writeString(model.region)
            parcel.writeLong(model.minDate.time)
            // A null phone comes back as an empty string after a round trip, never as null.
            parcel.writeString(model.phone ?: "")
        }
    }// Класс объект описывающий модель для работы с мнп оператора
}
