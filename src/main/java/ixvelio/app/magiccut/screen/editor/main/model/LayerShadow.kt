/*
 * Holds one layer's shadow settings as an immutable, parcelable value and turns its polar offset
 * into x and y components. Values come from a template's Attributes, from a Parcel, or from the
 * five preset constants in the companion object. Distance and direction are stored as a length and
 * an angle in degrees, and distanceX and distanceY recompute the components on every read.
 * writeToParcel and CREATOR.createFromParcel must use the same field order, because the Parcel
 * carries no field names.
 */
package ixvelio.app.magiccut.screen.editor.main.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.core.graphics.toColorInt

import ixvelio.app.magiccut.data.template.Attributes

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

@Keep
data class LayerShadow(
    val id: String,
    val intensity: Int, //0-100
    val blur: Int,
    val color: Int,
    val distance: Float, //0-100f
    val direction: Float,
) : Parcelable {

    /**
     * Opacity is read as a fraction, so 0.45 becomes intensity 45, and a missing opacity gives
     * full intensity 100. Distance is capped at 100 from above only. The color string is parsed
     * with toColorInt, which throws IllegalArgumentException on a format it can't parse.
     */
    constructor(attributes: Attributes) : this(
        id = System.currentTimeMillis().toString(),
        intensity = attributes.opacity?.let { it * 100 }?.toInt() ?: 100,
        blur = attributes.blur ?: 20,
        color = attributes.color.toColorInt(),
        distance = min(100f, attributes.distance ?: 0f),
        direction = attributes.direction ?: 0f,
    )

    /**
     * Scales 0–100 to 0–255 and truncates: intensity 45 gives 45 * 255 / 100 = 114.75, so 114.
     */
    val intensity255: Int get() = (intensity * 255f / 100).toInt()

    /**
     * The angle is negated before cos and sin, so negative directions give positive y. Below
     * (-90°, 25) gives x ≈ 0 and y = 25, BelowRight (-45°) gives about 17.68 on both axes, and
     * Right (0°) gives x = 25 and y = 0.
     */
    val distanceX: Float get() = distance * cos(-direction * PI / 180f).toFloat()
    val distanceY: Float get() = distance * sin(-direction * PI / 180f).toFloat()

    override fun describeContents(): Int = 0

    /**
     * Writes the six fields in declaration order. createFromParcel reads them back in exactly this
     * order, so adding or reordering a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(intensity)
        dest.writeInt(blur)
        dest.writeInt(color)
        dest.writeFloat(distance)
        dest.writeFloat(direction)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LayerShadow> = object : Parcelable.Creator<LayerShadow> {
            // A null id string is read back as an empty string rather than failing.
            override fun createFromParcel(parcel: Parcel): LayerShadow = LayerShadow(
                id = parcel.readString() ?: "",
                intensity = parcel.readInt(),
                blur = parcel.readInt(),
                color = parcel.readInt(),
                distance = parcel.readFloat(),
                direction = parcel.readFloat(),
            )

            override fun newArray(size: Int): Array<LayerShadow?> = arrayOfNulls(size)
        }

        /**
         * Uses the same 45/20/black values as the other presets but a distance of only 0.01, so
         * distanceX is about 0.01 and distanceY is almost 0.
         */
        @JvmField
        val None = LayerShadow(
            id = "None",
            intensity = 45,
            blur = 20,
            color = Color.BLACK,
            distance = 0.01f,
            direction = 0.01f,
        )

        @JvmField
        val Below = LayerShadow(
            id = "Below",
            intensity = 45,
            blur = 20,
            color = Color.BLACK,
            distance = 25f,
            direction = -90f
        )

        @JvmField
        val Right = LayerShadow(
            id = "Right",
            intensity = 45,
            blur = 20,
            color = Color.BLACK,
            distance = 25f,
            direction = 0f
        )

        @JvmField
        val BelowRight = LayerShadow(
            id = "BelowRight",
            intensity = 45,
            blur = 20,
            color = Color.BLACK,
            distance = 25f,
            direction = -45f
        )

        @JvmField
        val BelowLeft = LayerShadow(
            id = "BelowLeft",
            intensity = 45,
            blur = 20,
            color = Color.BLACK,
            distance = 25f,
            direction = -135f
        )
    }
}
