package ru.obmetra.idabonent.domain.model.representer

/**
 * Модель для передачи информации об изображении ТТ
 */
data class SalePointPhotoModel(

        /**
         * идентификатор фотографии
         */
        val photoId:Int,

        /**
         * файл фотографии
         */
        val photoFile:String,

        /**
         * дата создания фотографии
         */
        val createDate:String)
