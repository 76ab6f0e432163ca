package model

/**
 * One downloadable file of a map: the name shown in the files dialog and the URL it is fetched from.
 */
class FileItem(val name: String, val url: String)
