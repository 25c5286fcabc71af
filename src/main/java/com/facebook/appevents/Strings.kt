package com.facebook.appevents

import android.content.Context

/**
 * The string resource of the given name, or null when there is none.
 */
fun Context.x(name: String?): String? {
    if (name.isNullOrBlank()) return null
    val id = resources.getIdentifier(name, "string", packageName)
    return if (id == 0) null else getString(id)
}
