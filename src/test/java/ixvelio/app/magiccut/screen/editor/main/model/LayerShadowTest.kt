/*
 * Checks how LayerShadow is built from Attributes and what alpha and x/y offsets its named presets
 * give. It also checks that a preset survives a round trip through a Parcel.
 */
package ixvelio.app.magiccut.screen.editor.main.model

import android.graphics.Color
import android.os.Parcel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import ixvelio.app.magiccut.data.template.Attributes

@RunWith(RobolectricTestRunner::class)
class LayerShadowTest {

    /**
     * Flattens the five fields so that one assertEquals compares them all.
     */
    private fun LayerShadow.values() = listOf(intensity, blur, color, distance, direction)

    @Test
    fun buildsFromAttributes() {
        // Opacity 0.45 is expected as intensity 45 and distance 150 as 100; the second line pins
        // the defaults when only a color is given.
        assertEquals(listOf(45, 8, Color.RED, 100f, 30f), LayerShadow(Attributes(0.45f, 8, "#FF0000", 150f, 30f)).values())
        assertEquals(listOf(100, 20, Color.BLACK, 0f, 0f), LayerShadow(Attributes(color = "#000000")).values())
    }

    @Test
    fun givesAlphaAndOffsets() {
        assertEquals(114, LayerShadow.Below.intensity255)
        // Each preset lies 25 along its direction, so BelowRight splits that into 25 × √2 / 2 ≈
        // 17.68 on both axes.
        for ((shadow, x, y) in listOf(
            Triple(LayerShadow.Below, 0f, 25f),
            Triple(LayerShadow.BelowRight, 17.68f, 17.68f),
            Triple(LayerShadow.Right, 25f, 0f),
        )) {
            assertEquals(x, shadow.distanceX, 0.01f)
            assertEquals(y, shadow.distanceY, 0.01f)
        }
    }

    @Test
    fun comesBackFromAParcel() {
        val parcel = Parcel.obtain()
        LayerShadow.BelowLeft.writeToParcel(parcel, 0)
        // Rewinds to the start so that the read sees what was just written.
        parcel.setDataPosition(0)
        assertEquals(LayerShadow.BelowLeft, LayerShadow.CREATOR.createFromParcel(parcel))
    }
}
