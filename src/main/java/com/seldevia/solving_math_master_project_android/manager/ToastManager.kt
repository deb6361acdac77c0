/*
 * Shows long toasts one at a time on the main thread. A flag marks a toast as running. Calls made
 * while it is set relaunch themselves every second until it clears, which happens one second after
 * show().
 */
package com.seldevia.solving_math_master_project_android.manager

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ToastManager {
    private var isToastRunning = false
    fun makeToast(forContext: Context, withText: String) {
        // While a toast is showing, new toasts are retried after a delay
        if (isToastRunning) {
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                makeToast(forContext, withText)
            }
            return
        }

        isToastRunning = true
        GlobalScope.launch(Dispatchers.Main) {
            try {
                Toast.makeText(forContext, withText, Toast.LENGTH_LONG).show()
                delay(1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached even if show throws, so waiting calls are not blocked forever.
            isToastRunning = false
        }
    }

}
