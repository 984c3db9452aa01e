// Stand-in for androidx.core.net (core-ktx): String.toUri().
package androidx.core.net

import android.net.Uri

/** Parses this string as a Uri, as Uri.parse does. */
fun String.toUri(): Uri = Uri.parse(this)
