/*
 * One home-screen template: titles, thumbnail link, pixel size and a background color string.
 */
package ixvelio.app.magiccut.data.template

data class Template(
    val title: String?,
    val titleIdName: String?,
    val optimizeThumbnailUrl: String?,
    val width: Int,
    val height: Int,
    val backgroundColor: String,
)
