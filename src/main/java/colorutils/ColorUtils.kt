package colorutils

import android.graphics.Color

fun String.toColorInt(): Int = Color.parseColor(this)
