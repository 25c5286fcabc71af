/*
 * Copies a view group's current children into a list.
 */
package viewutils

import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

fun childViews(viewGroup: ViewGroup): List<View> = viewGroup.children.toList()
