/*
 * On creation, reads the bundled templates.json asset into Template objects. It then shows them as
 * item models with two grid columns in an EpoxyRecyclerView that fills the whole content.
 */
package ixvelio.app.magiccut.screen.home

import android.app.Activity
import android.os.Bundle

import com.airbnb.epoxy.EpoxyRecyclerView

import org.json.JSONArray

import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.home.view.HomeTemplateWhiteItemViewModel

class HomeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing asset or malformed JSON throws here and fails onCreate.
        val json = JSONArray(assets.open("templates.json").bufferedReader().use { it.readText() })
        val templates = (0 until json.length()).map { i ->
            with(json.getJSONObject(i)) {
                // Absent title fields become null, while a missing width, height or
                // backgroundColor throws JSONException.
                Template(
                    optString("title", null), optString("titleIdName", null), optString("optimizeThumbnailUrl", null),
                    getInt("width"), getInt("height"), getString("backgroundColor"),
                )
            }
        }
        setContentView(EpoxyRecyclerView(this).apply {
            withModels {
                templates.forEachIndexed { i, template ->
                    HomeTemplateWhiteItemViewModel().apply {
                        // The list index is the model id, so ids stay unique and stable for a
                        // given asset.
                        id(i.toLong())
                        this.template = template
                        gridCol = "2"
                    }.addTo(this)
                }
            }
        })
    }
}
