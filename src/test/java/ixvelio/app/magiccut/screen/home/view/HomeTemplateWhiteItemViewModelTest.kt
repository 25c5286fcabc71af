/*
 * Drives HomeTemplateWhiteItemViewModel through a real EpoxyRecyclerView in an activity. It checks
 * which props are required and how a bind lays out the item and loads its thumbnail. It also
 * checks that a rebind pushes only changed props, that an unbind drops the listener, and how
 * equality treats the listener. Each step sets the models, rebuilds, and idles the main looper
 * before reading the item views.
 */
package ixvelio.app.magiccut.screen.home.view

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bumptech.glide.dpToPx
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.home.idleUntil
import ixvelio.app.magiccut.screen.home.pixel

@RunWith(RobolectricTestRunner::class)
class HomeTemplateWhiteItemViewModelTest {

    /**
     * The empty thumbnail URL means this template's thumbnail shows the rendered blue background
     * preview.
     */
    private val poster = Template("Poster", null, "", 1080, 1620, "#2196F3")
    private var models = listOf<HomeTemplateWhiteItemViewModel>()
    private val list = EpoxyRecyclerView(Robolectric.setupActivity(Activity::class.java)).apply {
        withModels { models.forEach { it.addTo(this) } }
        // With no item animator, added and removed views are in place as soon as the looper is
        // idle.
        itemAnimator = null
        (context as Activity).setContentView(this)
    }

    /**
     * The id comes from the template's hash, so models on the same template share an id across
     * builds and Epoxy rebinds the same view.
     */
    private fun model(template: Template = poster, gridCol: String = "2") =
        HomeTemplateWhiteItemViewModel().apply { id(template.hashCode().toLong()); this.template = template; this.gridCol = gridCol }

    private fun show(vararg shown: HomeTemplateWhiteItemViewModel): List<HomeTemplateWhiteItemView> {
        models = shown.toList()
        list.requestModelBuild()
        // A condition that is always true gives one idle pass of the main looper.
        idleUntil { true }
        return shown.indices.map { list.getChildAt(it) as HomeTemplateWhiteItemView }
    }

    @Test
    fun addsOnlyWithItemAndGridCol() {
        val noGridCol = HomeTemplateWhiteItemViewModel().apply { id(1); template = poster }
        val noItem = HomeTemplateWhiteItemViewModel().apply { id(1); gridCol = "2" }
        // Each model lacks one required prop, so the build throws and names the missing setter.
        for ((model, message) in listOf(noGridCol to "setGridCol", noItem to "setItem")) {
            models = listOf(model)
            val error = assertThrows(IllegalStateException::class.java) { list.requestModelBuild(); idleUntil { true } }
            assertEquals("A value is required for $message", error.message)
        }
        assertEquals(1, show(model()).size)
    }

    @Test
    fun bindsLayoutThumbnailPreviewAndTitle() {
        val png = File("src/main/assets/thumbnail_sale.png").readBytes()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A local server on a free port serves the asset PNG for every path, so the URL load only
        // uses loopback.
        server.createContext("/") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
        server.start()
        var clicks = 0
        val served = poster.copy(optimizeThumbnailUrl = "http://127.0.0.1:${server.address.port}/t.png")
        // The first model has gridCol "4", a "1:1" max dimension, a 48 dp thumbnail and a click
        // counter; the second has a blank title, a 1000 by 500 size and a grid column that is not
        // a number.
        val (first, second) = show(
            model(served, "4").apply { maxDimension = "1:1"; thumbnailSize = 48f; clickListener = View.OnClickListener { clicks++ } },
            model(poster.copy(title = " ", width = 1000, height = 500), "auto"),
        )
        val (one, two) = listOf(first.binding, second.binding)
        val orange = Color.parseColor("#FF9800")
        // Waits until the served image has loaded for the first item and a preview has been set
        // for the second.
        idleUntil { one.viewThumbnail.pixel() == orange && two.viewThumbnail.drawable != null }
        // Stopping the server before the asserts shows that the loaded image does not depend on it
        // staying up.
        server.stop(0)
        first.performClick()

        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val preview = (two.viewThumbnail.drawable as BitmapDrawable).bitmap
        // The preview container takes the template ratio, and the outer container takes
        // maxDimension when it is set, otherwise the template ratio as well.
        assertEquals(
            listOf("1080:1620", "1:1", "1000:500", "1000:500"),
            listOf(one.previewContainer, one.container, two.previewContainer, two.container)
                .map { (it.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio },
        )
        // gridCol "4" gives a quarter of the screen width, while "auto" is not a number and falls
        // back to MATCH_PARENT.
        assertEquals(listOf(screenWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT), listOf(first.layoutParams.width, second.layoutParams.width))
        assertEquals(orange, one.viewThumbnail.pixel())
        // thumbnailSize is in dp and is applied to the thumbnail as a square of that many pixels
        // after conversion.
        assertEquals(48f.dpToPx() to 48f.dpToPx(), one.viewThumbnail.layoutParams.run { width to height })
        // The second preview is half the screen wide at its 2:1 ratio, so on a 1080 px screen it
        // is 540 by 270.
        assertEquals(screenWidth / 2 to screenWidth / 4, preview.width to preview.height)
        assertEquals(Color.parseColor("#2196F3"), two.viewThumbnail.pixel())
        // A blank title hides the title view.
        assertEquals(listOf("Poster", View.VISIBLE, View.GONE), listOf(one.title.text.toString(), one.title.visibility, two.title.visibility))
        assertEquals(1, clicks)
    }

    @Test
    fun rebindPushesChangedPropsAndUnbindDropsTheListener() {
        val other = object : EpoxyModel<View>() {
            override fun getDefaultLayout() = 0
        }
        val loose = HomeTemplateWhiteItemView(list.context, null)
        // Binding against a model of another class pushes every prop to the view.
        model().apply { maxDimension = "1:1"; thumbnailSize = 10f }.bind(loose, other)
        assertEquals(listOf("2", "1:1", 10f, poster), listOf(loose.gridCol, loose.maxDimension, loose.thumbnailSize, loose.getItem()))

        val (view) = show(model())
        // Set directly on the view; the next model has the same null maxDimension, so the rebind
        // leaves this value alone.
        view.setMaxDimension("9:9")
        show(model(gridCol = "3").apply { clickListener = View.OnClickListener {} })
        assertEquals(listOf("3", "9:9", true), listOf(view.gridCol, view.maxDimension, view.clickListener != null))
        // With no models the item is removed, and unbinding it clears the listener.
        show()
        assertNull(view.clickListener)
    }

    @Test
    fun equalsComparesTheListenerByPresence() {
        val withListener = model().apply { clickListener = View.OnClickListener {} }
        val withOther = model().apply { clickListener = View.OnClickListener {} }
        // Different listeners still count as equal, with equal hash codes; only whether a listener
        // is present changes equality.
        assertEquals(withListener, withOther)
        assertEquals(withListener.hashCode(), withOther.hashCode())
        assertNotEquals(withListener, model())
    }
}
