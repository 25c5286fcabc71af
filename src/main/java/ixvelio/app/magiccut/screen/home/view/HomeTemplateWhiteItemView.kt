/*
 * An item view for one home template that inflates its layout into itself and stores the props its
 * Epoxy model pushes to it. This class only holds the values, and the model's bind and unbind
 * calls go through the public setters. Reads use the getters, and getItem requires a template to
 * have been set first.
 */
package ixvelio.app.magiccut.screen.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import databinding.HomeTemplateWhiteItemViewBinding

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.template.Template

class HomeTemplateWhiteItemView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    val binding: HomeTemplateWhiteItemViewBinding

    init {
        // The layout must be inflated into this before bind, because bind looks the ids up under
        // this view.
        LayoutInflater.from(context).inflate(R.layout.home_template_white_item_view, this)
        binding = HomeTemplateWhiteItemViewBinding.bind(this)
    }

    private var item: Template? = null

    var gridCol: String = ""
        private set

    var maxDimension: String? = null
        private set

    var thumbnailSize: Float? = null
        private set

    var clickListener: OnClickListener? = null
        private set

    /**
     * Throws NullPointerException if called before setItem, or after setItem(null).
     */
    fun getItem(): Template = item!!

    fun setItem(item: Template?) { this.item = item }
    /**
     * null becomes an empty string, which calculateSize treats as not a number and answers with
     * null.
     */
    fun setGridCol(gridCol: String?) { this.gridCol = gridCol ?: "" }
    fun setMaxDimension(maxDimension: String?) { this.maxDimension = maxDimension }
    fun setThumbnailSize(thumbnailSize: Float?) { this.thumbnailSize = thumbnailSize }
    fun setClickListener(clickListener: OnClickListener?) { this.clickListener = clickListener }
}
