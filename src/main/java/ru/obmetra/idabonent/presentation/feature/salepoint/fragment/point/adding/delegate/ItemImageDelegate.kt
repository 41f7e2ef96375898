/*
 * Delegate for IMAGE_POINT fields that shows a label and, when the model has a file, a preview of
 * that file. Taps go to actionClick along with the delegate and the model. It is created for view
 * type 2 and inflates the photo-row layout.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemPointAddPhotoViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

class ItemImageDelegate(
    private val actionClick: ((ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemPointAddPhotoViewBinding>, PointFieldModel) -> Unit)?
) : ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemPointAddPhotoViewBinding> {

    companion object {
        const val TYPE = 2
    }

    override var position: Int = RecyclerView.NO_POSITION

    override fun binding(
        context: Context,
        parent: ViewGroup
    ): ItemPointAddPhotoViewBinding {
        return ItemPointAddPhotoViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun conditionField(input: PointFieldModel.TypeDataModel): Boolean {
        return input == PointFieldModel.TypeDataModel.IMAGE_POINT
    }

    override fun holder(binding: ItemPointAddPhotoViewBinding, model: PointFieldModel) {
        with(binding) {
            itemAddLabelView.text = model.label
            // The listener is set again on every bind, so a recycled row passes the model it shows
            // now.
            root.setOnClickListener { actionClick?.invoke(this@ItemImageDelegate, model) }
            // Both branches set visibility because a recycled row keeps the previous row's state.
            // Without the else branch, a row with no file would still show the last image.
            model.file?.let {
                itemAddImageView.apply {
                    setImageURI(Uri.fromFile(it))
                    isVisible = true
                }
            } ?: run {
                // Invisible rather than gone, so the row keeps the space of the image view even
                // when there is no photo.
                itemAddImageView.isInvisible = true
            }

        }
    }

    override fun conditionType(input: Int): Boolean {
        return input == type()
    }

    override fun type(): Int = TYPE

}
