package com.facebook.appevents

import android.content.Context

/**
 * The app's own helper, not part of the Facebook SDK: the string resource of that name, or null.
 */
fun Context.getStringByName(name: String?): String? {
    if (name.isNullOrBlank()) return null
    val id = resources.getIdentifier(name, "string", packageName)
    return if (id == 0) null else getString(id)
}
