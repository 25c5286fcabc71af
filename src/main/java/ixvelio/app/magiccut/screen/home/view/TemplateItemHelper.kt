/*
 * Size math and preview rendering for template items. One function derives a cell size from the
 * screen width and a column count. The other renders a background-only layer layout into the
 * item's thumbnail.
 */
package ixvelio.app.magiccut.screen.home.view

import android.content.res.Resources

import androidx.core.graphics.toColorInt

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.preview.layer.LayerLayout

object TemplateItemHelper {

    /**
     * (height, width) in px of a gridCol-th of the screen width, or null when gridCol is no number.
     */
    fun calculateSize(gridCol: String, dimension: Pair<Int, Int>): Pair<Int, Int>? {
        val col = gridCol.toFloatOrNull() ?: return null
        val width = (Resources.getSystem().displayMetrics.widthPixels / col).toInt()
        // For example, gridCol "2" on a 1080 px screen gives width 540, and a 1080 by 1620
        // dimension then gives 540 * 1620 / 1080 = 810, returned as (810, 540).
        return width * dimension.second / dimension.first to width
    }

    fun loadPreview(view: HomeTemplateWhiteItemView, template: Template, width: Int, onDone: () -> Unit) {
        val layout = LayerLayout(view.context, null)
        layout.backgroundView.setBackgroundColor(template.backgroundColor.toColorInt())
        // Integer math: width 540 for a 1000 by 500 template gives 540 * 500 / 1000 = 270; a
        // template width of zero throws ArithmeticException.
        val ratio = AspectRatio(width, width * template.height / template.width)
        // The bitmap is rendered and set on the main thread, and onDone runs only after the image
        // is in place.
        MainScope().launch {
            view.binding.viewThumbnail.setImageBitmap(layout.createBitmapForRatio(ratio))
            onDone()
        }
    }
}
