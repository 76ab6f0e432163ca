/*
 * Holds one file row, binding its views once and turning a tap on the row into a callback with the
 * row's current adapter position.
 */
package app.files

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import minerguchi.village.maps.databinding.ItemFileBinding

class FileViewHolder(view: View, private val onClick: (Int) -> Unit) : RecyclerView.ViewHolder(view) {
    val binding = ItemFileBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            onClick(adapterPosition)
        }
    }
}
