package com.bumptech.glide

import android.content.res.Resources

/**
 * Converts dp to px.
 */
fun Float.L(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
