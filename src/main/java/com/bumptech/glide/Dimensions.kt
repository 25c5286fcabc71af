package com.bumptech.glide

import android.content.res.Resources

/**
 * The app's own helper, not part of Glide: dp to px.
 */
fun Float.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
