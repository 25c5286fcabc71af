/*
 * Shadow settings that LayerShadow is built from; only color has no default.
 */
package ixvelio.app.magiccut.data.template

data class Attributes(
    val opacity: Float? = null,
    val blur: Int? = null,
    val color: String,
    val distance: Float? = null,
    val direction: Float? = null,
)
