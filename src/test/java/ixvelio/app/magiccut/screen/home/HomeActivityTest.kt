/*
 * Starts HomeActivity on the bundled asset and, once loading has finished, checks the title and
 * thumbnail colors of the first three items.
 */
package ixvelio.app.magiccut.screen.home

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import ixvelio.app.magiccut.screen.home.view.HomeTemplateWhiteItemView

/**
 * Runs queued main-looper work, then polls the condition every 10 ms; after 10 seconds it returns
 * without failing and leaves the asserts to fail.
 */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition() || System.currentTimeMillis() > end) return
        Thread.sleep(10)
    }
}

/**
 * The center pixel of a bitmap drawable, or null when the image is empty or not a bitmap.
 */
fun ImageView.pixel() = (drawable as? BitmapDrawable)?.bitmap?.run { getPixel(width / 2, height / 2) }

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun startsOnTheBundledTemplates() {
        val activity = Robolectric.setupActivity(HomeActivity::class.java)
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        val item = { i: Int -> (list.getChildAt(i) as HomeTemplateWhiteItemView).binding }
        // Waits on the last item's color, because thumbnails are set asynchronously after the list
        // is shown.
        idleUntil { list.childCount == 3 && item(2).viewThumbnail.pixel() == Color.parseColor("#FF9800") }

        assertEquals("Summer Sale", item(0).title.text.toString())
        assertEquals(Color.parseColor("#2196F3"), item(1).viewThumbnail.pixel())
        assertEquals(Color.parseColor("#FF9800"), item(2).viewThumbnail.pixel())
    }
}
