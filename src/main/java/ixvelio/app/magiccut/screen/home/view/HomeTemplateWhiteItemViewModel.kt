/*
 * Epoxy model that binds a Template to a HomeTemplateWhiteItemView in the home grid. bind pushes
 * this model's fields into the view: all of them when there is no comparable previous model,
 * otherwise only the changed ones. handlePostBind then reads those values back from the view to
 * size the preview and container, load either a thumbnail URL or a rendered preview, and set the
 * title and click listener. The template and gridCol setters record themselves in setFlags, and
 * addTo rejects the model until both have been set.
 */
package ixvelio.app.magiccut.screen.home.view

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import coil.imageLoader
import coil.request.ImageRequest

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.bumptech.glide.dpToPx
import com.facebook.appevents.getStringByName

import java.util.BitSet

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.template.Template

import templates.getAspectRatio
import templates.getDimension

class HomeTemplateWhiteItemViewModel : EpoxyModel<HomeTemplateWhiteItemView>(),
    GeneratedModel<HomeTemplateWhiteItemView> {
    /**
     * Assigning template, even to null, sets bit 0 of setFlags. gridCol sets bit 1, and addTo
     * checks both bits.
     */
    var template: Template? = null
        set(value) { field = value; setFlags.set(0) }
    var gridCol: String? = null
        set(value) { field = value; setFlags.set(1) }
    val setFlags = BitSet(5)
    var maxDimension: String? = null
    var thumbnailSize: Float? = null
    var clickListener: View.OnClickListener? = null

    /**
     * Throws, through Epoxy's validation, if a field changed after the model was added to the
     * controller.
     */
    override fun handlePreBind(holder: EpoxyViewHolder, view: HomeTemplateWhiteItemView, modelPosition: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", modelPosition)
    }

    override fun handlePostBind(view: HomeTemplateWhiteItemView, modelPosition: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", modelPosition)
        // Runs after bind, so every value below is read from the view (getItem, gridCol,
        // maxDimension, thumbnailSize), not from this model.
        val binding = view.binding
        with(binding.previewContainer) {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = view.getItem().getAspectRatio()
            layoutParams = params
        }

        with(binding.container) {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // The container takes maxDimension when it is set, otherwise the same aspect ratio as
            // the preview.
            params.dimensionRatio = view.maxDimension ?: view.getItem().getAspectRatio()
            layoutParams = params
        }

        // Only the second value of the computed pair is used, as the item width. A null result
        // leaves the layout params unchanged.
        TemplateItemHelper.calculateSize(view.gridCol, view.getItem().getDimension())?.let { size ->
            view.updateLayoutParams<ViewGroup.LayoutParams> {
                width = size.second
            }
        }

        // Per-column width hint for the preview. With gridCol "3" on a 1080 px screen, w = 360. A
        // value that doesn't parse counts as 2 columns, which gives 540.
        val col = view.gridCol.toFloatOrNull() ?: 2f
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val w = screenWidth / col

        // thumbnail
        val thumbnailUrl = view.getItem().optimizeThumbnailUrl
        val hasThumbnail = !thumbnailUrl.isNullOrBlank()

        with(binding.viewThumbnail) {
            if (hasThumbnail) {
                val loader = context.imageLoader
                ImageRequest.Builder(context)
                    .data(thumbnailUrl)
                    .target(this)
                    .placeholder(R.drawable.ic_image_place_holder)
                    .build()
                    .also { loader.enqueue(it) }

                // thumbnailSize is given in dp and makes the thumbnail square. Without it, the
                // layout's own size stays.
                view.thumbnailSize?.let { thumbnailSize ->
                    val size = thumbnailSize.dpToPx()
                    updateLayoutParams<ViewGroup.LayoutParams> {
                        width = size
                        height = size
                    }
                }
            } else {
                // With no thumbnail URL, the image view fills its parent and a preview is rendered
                // at width w instead. The callback invalidates the item so the loaded result gets
                // drawn.
                updateLayoutParams<ViewGroup.LayoutParams> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }

                TemplateItemHelper.loadPreview(view, view.getItem(), w.toInt()) {
                    view.invalidate()
                }
            }
        }

        // text
        val text: String = view.context.getStringByName(view.getItem().titleIdName)
            ?: view.getItem().title
            ?: ""

        // The title is looked up by resource name first, then taken from the template's title,
        // then left empty. A blank result hides the title view.
        with(binding.title) {
            visibility = if (text.isBlank()) View.GONE else View.VISIBLE
            setText(text)
        }

        view.setOnClickListener(view.clickListener)
    }

    /**
     * Epoxy's own checks run first. Then a missing gridCol throws, and after that a missing
     * template throws.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
        if (!setFlags.get(1)) {
            throw IllegalStateException("A value is required for setGridCol")
        }
        if (!setFlags.get(0)) {
            throw IllegalStateException("A value is required for setItem")
        }
    }

    override fun bind(
        view: HomeTemplateWhiteItemView,
        previousModel: EpoxyModel<*>,
    ) {
        // A previous model of another type can't be diffed, so every field is pushed in the same
        // order as in bind(view).
        if (previousModel !is HomeTemplateWhiteItemViewModel) {
            view.setClickListener(clickListener)
            view.setMaxDimension(maxDimension)
            view.setGridCol(gridCol)
            view.setThumbnailSize(thumbnailSize)
            view.setItem(template)
            return
        }
        // Listeners are compared only by whether they are null. Replacing one non-null listener
        // with another does not call setClickListener again.
        if (clickListener == null != (previousModel.clickListener == null)) {
            view.setClickListener(clickListener)
        }
        if (maxDimension != previousModel.maxDimension) {
            view.setMaxDimension(maxDimension)
        }
        if (gridCol != previousModel.gridCol) {
            view.setGridCol(gridCol)
        }
        if (thumbnailSize != previousModel.thumbnailSize) {
            view.setThumbnailSize(thumbnailSize)
        }
        // Template is compared with equals, so an equal but distinct Template instance is not
        // pushed again.
        if (template != previousModel.template) {
            view.setItem(template)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is HomeTemplateWhiteItemViewModel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        if (template != other.template) {
            return false
        }
        if (gridCol != other.gridCol) {
            return false
        }
        if (maxDimension != other.maxDimension) {
            return false
        }
        if (thumbnailSize != other.thumbnailSize) {
            return false
        }
        // Follows the same rule as bind: two models whose non-null listeners differ still count as
        // equal.
        return clickListener == null == (other.clickListener == null)
    }

    /**
     * Same order as the full push in bind(view, previousModel), with the item set last.
     */
    override fun bind(view: HomeTemplateWhiteItemView) {
        view.setClickListener(clickListener)
        view.setMaxDimension(maxDimension)
        view.setGridCol(gridCol)
        view.setThumbnailSize(thumbnailSize)
        view.setItem(template)
    }

    /**
     * The view is built in code with full width and content height, which is why getDefaultLayout
     * throws instead of returning a layout resource.
     */
    override fun buildView(parent: ViewGroup): View {
        val view = HomeTemplateWhiteItemView(parent.context, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    override fun getDefaultLayout(): Int {
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")
    }

    override fun getViewType(): Int {
        return 0
    }

    /**
     * Folds in the same fields as equals, with the listener contributing only 1 or 0, so models
     * that are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + (template?.hashCode() ?: 0)
        result = 31 * result + (gridCol?.hashCode() ?: 0)
        result = 31 * result + (maxDimension?.hashCode() ?: 0)
        result = 31 * result + (thumbnailSize?.hashCode() ?: 0)
        result = 31 * result + if (clickListener != null) 1 else 0
        return result
    }

    /**
     * Each item takes the whole row, whatever the total span count is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun id(id: Long): EpoxyModel<HomeTemplateWhiteItemView> {
        super.id(id)
        return this
    }

    /**
     * Clears the click listener so that a recycled view no longer calls this model's handler.
     */
    override fun unbind(view: HomeTemplateWhiteItemView) {
        view.setClickListener(null)
    }

    override fun toString(): String {
        return "HomeTemplateWhiteItemViewModel_{" +
                "item_Template=" + template +
                ", gridCol_String=" + gridCol +
                ", maxDimension_String=" + maxDimension +
                ", thumbnailSize_Float=" + thumbnailSize +
                ", clickListener_OnClickListener=" + clickListener +
                "}" + super.toString()
    }
}
