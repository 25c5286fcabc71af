/*
 * Checks both LayerLayout outputs, using a test layer that paints one solid color. An export draws
 * the visible layers onto a bitmap of the ratio's size. A snapshot draws each layer at its own
 * bounds on a bitmap of the layout's size and leaves the background out.
 */
package ixvelio.app.magiccut.screen.editor.main.preview.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout

import kotlinx.coroutines.runBlocking

import layers.ExportLayer
import layers.SnapshotLayer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import ixvelio.app.magiccut.data.template.AspectRatio

@RunWith(RobolectricTestRunner::class)
class LayerLayoutTest {

    /**
     * Exports over the canvas's left half, snapshots over its own bounds.
     */
    class Layer(color: Int) : View(RuntimeEnvironment.getApplication()), ExportLayer, SnapshotLayer {
        private val paint = Paint().apply { this.color = color }
        override fun drawTo(canvas: Canvas) = canvas.drawRect(0f, 0f, canvas.width / 2f, canvas.height.toFloat(), paint)
        override fun drawSnapshot(canvas: Canvas) = canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
    }

    /**
     * The red background means any pixel that no layer covers shows red in an export.
     */
    private val layout = LayerLayout(RuntimeEnvironment.getApplication(), null).apply { backgroundView.setBackgroundColor(Color.RED) }

    @Test
    fun exportsVisibleLayersAtTheRatioSize() {
        assertSame(layout.backgroundView, layout.binding.previewBackground)
        layout.addView(Layer(Color.GREEN))
        // Blue would also paint the left half after green, so green at (5, 5) shows that invisible
        // layers are skipped.
        layout.addView(Layer(Color.BLUE).apply { visibility = View.INVISIBLE })
        val bitmap = runBlocking { layout.createBitmapForRatio(AspectRatio(40, 30)) }
        // (35, 25) lies in the right half, which only the background covers.
        assertEquals(listOf(40, 30, Color.GREEN, Color.RED), listOf(bitmap.width, bitmap.height, bitmap.getPixel(5, 5), bitmap.getPixel(35, 25)))
    }

    @Test
    fun snapshotsLayersButTheBackgroundWhereTheyStand() {
        // With a 20 px left margin, the layer's bounds are (20, 0, 30, 10), so (25, 5) falls
        // inside it.
        layout.addView(Layer(Color.GREEN), FrameLayout.LayoutParams(10, 10).apply { leftMargin = 20 })
        // Measuring and laying out first gives the layout and its child real sizes for the
        // snapshot.
        layout.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY))
        layout.layout(0, 0, 50, 40)
        val bitmap = runBlocking { layout.createBitmap() }
        // (5, 5) stays transparent even though the background is red, which shows the snapshot
        // leaves the background out.
        assertEquals(listOf(50, 40, Color.GREEN, Color.TRANSPARENT), listOf(bitmap.width, bitmap.height, bitmap.getPixel(25, 5), bitmap.getPixel(5, 5)))
    }
}
