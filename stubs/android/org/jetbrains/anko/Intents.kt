// Stand-in for the part of the Anko library that the app calls (no registry here serves Anko):
// an explicit Intent for an activity class, and starting it.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Unlike Anko, this takes no extra pairs.
 */
inline fun <reified T : Activity> Context.intentFor(): Intent = Intent(this, T::class.java)

inline fun <reified T : Activity> Context.startActivity() = startActivity(intentFor<T>())
