/*
 * Displays photo report entries in a RecyclerView. Each row loads its photo file with Glide, shows
 * the creation date, and has a delete icon that reports the photo's id to a callback registered
 * through setOnDeleteClick. Lists given to submitList are diffed by DiffCallback, so only rows
 * that changed are rebound. The callback is looked up at click time, so it may be registered after
 * rows are already bound.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import ru.obmetra.idabonent.databinding.ItemPointPhotoViewBinding
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel

class PhotoReportListAdapter :
    ListAdapter<SalePointPhotoModel, PhotoReportListAdapter.PhotoReportViewHolder>(DiffCallback) {

    /**
     * Null until setOnDeleteClick is called, and clicks before then do nothing. The field is read
     * when a click happens, not when a row is bound, so a later registration also covers rows
     * already on screen.
     */
    private var onDeleteClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoReportViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val itemBinding = ItemPointPhotoViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PhotoReportViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: PhotoReportViewHolder, position: Int) {
        holder.populate(getItem(position))
    }

    /**
     * Only one listener is kept, so a second call replaces the first.
     */
    fun setOnDeleteClick(onDeleteClick: (Int) -> Unit) {
        this.onDeleteClick = onDeleteClick
    }

    inner class PhotoReportViewHolder(private val binding: ItemPointPhotoViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun populate(item: SalePointPhotoModel) {
            with(binding) {
                // DiskCacheStrategy.RESOURCE stores the decoded and transformed image on disk
                // rather than the source data.
                Glide.with(ivPhotoReportItem)
                    .load(item.photoFile)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(ivPhotoReportItem)

                tvPhotoReportItemDate.text = item.createDate
                ivPhotoReportItemDeleteAction.setOnClickListener {
                    // The callback gets the photo's id, not the adapter position, so it still
                    // names the right photo after the list shifts.
                    onDeleteClick?.apply { invoke(item.photoId) }
                }
            }
        }
    }

    /**
     * The companion object is itself the ItemCallback passed to the ListAdapter constructor.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<SalePointPhotoModel>() {
        override fun areItemsTheSame(
            oldItem: SalePointPhotoModel,
            newItem: SalePointPhotoModel
        ): Boolean {
            return oldItem.photoId == newItem.photoId
        }

        override fun areContentsTheSame(
            oldItem: SalePointPhotoModel,
            newItem: SalePointPhotoModel
        ): Boolean {
            // Only id and date are compared, so a change in any other field, such as photoFile,
            // leaves the row un-rebound.
            return oldItem.photoId == newItem.photoId &&
                    oldItem.createDate == newItem.createDate
        }
    }
}
