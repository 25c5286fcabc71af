/*
 * Gives typed access to the four views of a home template item, each found by its id under a root
 * view.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ixvelio.app.magiccut.R

class HomeTemplateWhiteItemViewBinding(
    val container: ConstraintLayout,
    val previewContainer: FrameLayout,
    val viewThumbnail: ImageView,
    val title: TextView,
) {
    companion object {
        /**
         * bind only looks the views up, so the layout must already be inflated under root.
         */
        @JvmStatic
        fun bind(root: View) = HomeTemplateWhiteItemViewBinding(
            root.findViewById(R.id.container),
            root.findViewById(R.id.preview_container),
            root.findViewById(R.id.view_thumbnail),
            root.findViewById(R.id.title),
        )
    }
}
