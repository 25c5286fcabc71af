/*
 * A template's size, either as a "width:height" string or as a pair.
 */
package templates

import ixvelio.app.magiccut.data.template.Template

fun Template.getAspectRatio(): String = "$width:$height"

fun Template.getDimension(): Pair<Int, Int> = width to height
