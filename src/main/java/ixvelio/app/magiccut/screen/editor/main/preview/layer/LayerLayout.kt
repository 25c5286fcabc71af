/*
 * Inflates the editor's layer layout into itself and renders its child layers into off-screen
 * bitmaps. The two render methods differ in size and filter. createBitmapForRatio uses the aspect
 * ratio's pixel size and draws only visible ExportLayer children. createBitmap uses the view's
 * current size and draws the SnapshotLayer children other than the background view.
 */
package ixvelio.app.magiccut.screen.editor.main.preview.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import databinding.EditorLayerLayoutViewBinding

import layers.ExportLayer
import layers.SnapshotLayer

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.template.AspectRatio

import viewutils.childViews

open class LayerLayout(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

    val binding: EditorLayerLayoutViewBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_layer_layout_view, this)
        // The binding is created after inflation so that the views it binds already exist in this
        // layout.
        binding = EditorLayerLayoutViewBinding.bind(this)
    }

    val backgroundView: LayerBackgroundView get() = findViewById(R.id.preview_background)

    suspend fun createBitmapForRatio(ratio: AspectRatio): Bitmap {
        val bitmap = Bitmap.createBitmap(ratio.width, ratio.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Layers paint onto one canvas in the order childViews yields them, so a later layer
        // covers an earlier one.
        childViews(this)
            .filter { it.visibility == View.VISIBLE }
            .filterIsInstance<ExportLayer>()
            .forEach { it.drawTo(canvas) }

        return bitmap
    }

    suspend fun createBitmap(): Bitmap {
        // The size is the laid-out size. Before layout it is 0, and Bitmap.createBitmap throws on
        // a zero dimension.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        childViews(this)
            .filter { it != backgroundView }
            .filterIsInstance<SnapshotLayer>()
            .forEach { it.drawSnapshot(canvas) }

        return bitmap
    }
}
