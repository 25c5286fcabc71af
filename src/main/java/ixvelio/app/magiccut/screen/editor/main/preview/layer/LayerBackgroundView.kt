/*
 * A plain view whose background color is the bottom layer of a layer layout. For an export it
 * fills the whole canvas, and for a snapshot it draws itself at its own position.
 */
package ixvelio.app.magiccut.screen.editor.main.preview.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.withTranslation

import layers.ExportLayer
import layers.SnapshotLayer

class LayerBackgroundView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs), ExportLayer, SnapshotLayer {

    /**
     * Only a ColorDrawable background is exported; any other background, or none, leaves the
     * canvas untouched.
     */
    override fun drawTo(canvas: Canvas) {
        (background as? ColorDrawable)?.let { canvas.drawColor(it.color) }
    }

    override fun drawSnapshot(canvas: Canvas) {
        canvas.withTranslation(left.toFloat(), top.toFloat()) { draw(canvas) }
    }
}
