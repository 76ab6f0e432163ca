package model

/** What the map screen shows of a map. */
open class ModDetails(
    val title: String,
    val description: String,
    val downloads: Int,
    val likes: Int,
    val dislikes: Int,
    val files: List<FileItem>
)
