// Stand-in for Anko Commons (not served by any registry): the reified startActivity / intentFor helpers the app uses.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity [T]; each pair becomes an Intent extra (see AnkoInternals.createIntent). */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/** An Intent for component [T]; each pair becomes an Intent extra (see AnkoInternals.createIntent). */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(this, T::class.java, params)
