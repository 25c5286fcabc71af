package layers

import android.graphics.Canvas

/**
 * A layer that draws itself onto an export canvas of the output's size.
 */
interface ExportLayer {
    fun drawTo(canvas: Canvas)
}
