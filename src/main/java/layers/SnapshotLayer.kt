package layers

import android.graphics.Canvas

/**
 * A layer that draws itself where it stands onto a canvas of its parent's size.
 */
interface SnapshotLayer {
    fun drawSnapshot(canvas: Canvas)
}
