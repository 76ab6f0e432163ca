package model

/** A map as the catalog lists it: its details and the picture shown on its row. */
class ModItem(
    title: String,
    description: String,
    downloads: Int,
    likes: Int,
    dislikes: Int,
    files: List<FileItem>,
    val picture: String?
) : ModDetails(title, description, downloads, likes, dislikes, files)
