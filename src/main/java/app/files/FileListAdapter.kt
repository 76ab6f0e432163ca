/*
 * Shows files as rows titled with each item's name, inflating item_file for every row; the click
 * callback is not called here but handed to each view holder, which reports the tapped row's
 * position.
 */
package app.files

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import minerguchi.village.maps.R

import model.FileItem

class FileListAdapter(
    private val files: List<FileItem>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<FileViewHolder>() {
    override fun getItemCount(): Int =
        files.size

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.binding.textViewFileTitle.text = files[position].name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
        FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false), onClick)
}
