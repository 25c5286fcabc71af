/*
 * A width and height pair, used as the pixel size of an exported bitmap.
 */
package ixvelio.app.magiccut.data.template

data class AspectRatio(
    val width: Int,
    val height: Int,
)
