/*
 * Holds the preview background view of a layer layout, which bind finds by its id under a given
 * root view.
 */
package databinding

import android.view.View

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.main.preview.layer.LayerBackgroundView

class EditorLayerLayoutViewBinding(
    val previewBackground: LayerBackgroundView,
) {
    companion object {
        @JvmStatic
        fun bind(root: View) = EditorLayerLayoutViewBinding(root.findViewById(R.id.preview_background))
    }
}
