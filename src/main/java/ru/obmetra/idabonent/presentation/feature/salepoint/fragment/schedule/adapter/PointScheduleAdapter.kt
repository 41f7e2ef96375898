/*
 * Shows ScheduleFieldModel rows, each with a checkbox and start and end time views, and writes
 * edits straight back into the shown models. populate binds a row and fixes a start time that is
 * not before its end. renderIsEnabledTimeViews keeps the checkbox, enabled state and text style in
 * step, and time taps go to the callbacks from setActions.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import java.util.concurrent.TimeUnit
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemPointScheduleViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleFieldModel
import ru.obmetra.idabonent.presentation.utils.extensions.textAppearanceCompat
import ru.obmetra.idabonent.presentation.utils.extensions.timeHHMMFormat

class PointScheduleAdapter : RecyclerListAdapter<ScheduleFieldModel, PointScheduleAdapter.ItemScheduleViewHolder>() {

	/**
	 * Both stay null until set, and a tap then does nothing; they receive the shown time text, the
	 * row position and the row's model.
	 */
	var startAction: ((String, Int, ScheduleFieldModel) -> Unit)? = null
	var endAction: ((String, Int, ScheduleFieldModel) -> Unit)? = null

	fun setActions(
		startAction: ((String, Int, ScheduleFieldModel) -> Unit),
		endAction: ((String, Int, ScheduleFieldModel) -> Unit)
	) {
		this.startAction = startAction
		this.endAction = endAction
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
		ItemScheduleViewHolder(
			ItemPointScheduleViewBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)

	override fun onBindCustomViewHolder(holder: ItemScheduleViewHolder, position: Int) {
		val item = getItem(position)
		holder.populate(item)
	}

	inner class ItemScheduleViewHolder(val binding: ItemPointScheduleViewBinding) :
		RecyclerView.ViewHolder(binding.root) {

		fun populate(item: ScheduleFieldModel) {
			binding.itemScheduleCheckboxView.apply {
				text = item.name.uppercase()
				// Set before the final renderIsEnabledTimeViews call, so a recycled checkbox that
				// flips state writes to this row's item, not the previous one's.
				setOnCheckedChangeListener { _, isChecked ->
					renderIsEnabledTimeViews(isChecked)
					// Copies isChecked, so a re-set of the same state on rebind keeps the flag.
					item.isWork = isChecked
				}
			}
			binding.itemScheduleStartTimeView.apply {
				var startTime = item.startTime
				// Start time must precede end time, otherwise it is moved to one hour before the end
				if (!startTime.before(item.endTime)) {
					// Example: start 18:00 with end 09:00, or both 09:00, gives 08:00; the result
					// is stored in item during binding.
					startTime = Date(
						item.endTime.time.minus(
							TimeUnit.HOURS.toMillis(
								1
							)
						)
					).also { item.startTime = it }
				}

				text = startTime.timeHHMMFormat()
				setOnClickListener {
					// The position is read at tap time and is RecyclerView.NO_POSITION if the
					// holder is no longer bound.
					startAction?.invoke(
						text.toString(),
						bindingAdapterPosition,
						item
					)
				}
			}

			binding.itemScheduleEndTimeView.apply {
				text = item.endTime.timeHHMMFormat()
				setOnClickListener {
					endAction?.invoke(
						text.toString(),
						bindingAdapterPosition,
						item
					)
				}
			}

			renderIsEnabledTimeViews(item.isWork)
		}

		/**
		 * Setting isChecked fires the checkbox listener only on a real change, and its call back
		 * here uses the same value, so it stops after one round; disabled time views get no
		 * clicks.
		 */
		fun renderIsEnabledTimeViews(isEnabled: Boolean) {
			val textAppearance = if (isEnabled) R.style.TextView_Regular_Black_15sp
			else R.style.TextView_Regular_Grey_15sp

			binding.itemScheduleCheckboxView.isChecked = isEnabled
			binding.itemScheduleStartTimeView.apply {
				this.isEnabled = isEnabled
				textAppearanceCompat(textAppearance)
			}

			binding.itemScheduleEndTimeView.apply {
				this.isEnabled = isEnabled
				textAppearanceCompat(textAppearance)
			}
		}
	}
}
