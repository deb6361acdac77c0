/*
 * Runs onPreExecute on the scope's dispatcher, doInBackground on Dispatchers.IO, then
 * onPostExecute with that result back on the scope's context; a throw in doInBackground skips
 * onPostExecute.
 */
package com.seldevia.solving_math_master_project_android.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <R> CoroutineScope.executeAsyncTask(
    onPreExecute: () -> Unit,
    doInBackground: () -> R,
    onPostExecute: (R) -> Unit
): Job = launch {
    onPreExecute()
    val result = withContext(Dispatchers.IO) {
        doInBackground()
    }
    onPostExecute(result)
}
