package com.seldevia.solving_math_master_project_android.manager.error

import android.content.Context
import android.widget.EditText
import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.manager.LanguageManager
import com.seldevia.solving_math_master_project_android.manager.TextFieldStates
import com.seldevia.solving_math_master_project_android.manager.ToastManager
import org.json.JSONObject

/**
 * Manager to encapsulate the error logic.
 *
 * Logs errors, marks text fields as error/warning and presents error toasts.
 *
 * The [SoMaError] enum stores all currently possible error cases.
 */
object ErrorManager {

    /**
     * Starts handling a [errorJson] that is registered on all [allFields].
     * @param errorJson The error JSON containing the error message and the affected tags.
     * @param allFields All text fields that may be marked as warning or error.
     */
    fun makeErrorCall(errorJson: JSONObject, allFields: Array<EditText>, context: Context?) {
        // getString throws if "errorMessage" is absent, so nothing is marked or shown for such a
        // JSON. The full message, including any § arguments, is what gets logged.
        Firebase.analytics.logEvent("error_app", bundleOf("user_entry" to errorJson.getString("errorMessage")))
        val message = errorJson.getString("errorMessage")
        // Only a message equal to the bare key matches here. This case marks every empty field
        // instead of using tags.
        if(message == SoMaError.NotEnoughInputValues.errorKey) {
            markMissingFields(allFields)
        } else {
            // With no tags in the JSON the list is empty and no field is marked, but the toast
            // still follows.
            markErrorFields(allFields, getErrorTags(fromErrorJson = errorJson))
        }
        present(errorCase = message, inContext = context)
    }

    /**
     * Marks text fields that are left empty as warning.
     *
     * @param allFields An array of all textfields.
     */
    private fun markMissingFields(allFields: Array<EditText>) {
        allFields.forEach {
            if (it.text.isEmpty()) {
                ColorManager.setupColor(it, withState = TextFieldStates.WARNING)
            }
        }
    }

    /**
     * Extracts the error tag from the received error [JSONObject].
     *
     * @param fromErrorJson The received error JSONObject.
     * @return A list of all error tags that were extracted.
     */
    private fun getErrorTags(fromErrorJson: JSONObject): List<String> {
        var errorTags = arrayListOf<String>()

        // "tag" wins if both keys are present. If neither is present, an empty list is returned.
        if (fromErrorJson.has("tag")) {
            errorTags = arrayListOf(fromErrorJson.getString("tag"))
        } else if (fromErrorJson.has("tags")) {
            val tags = arrayListOf<String>()
            for (i in 0 until fromErrorJson.getJSONArray("tags").length()) {
                tags.add(fromErrorJson.getJSONArray("tags").getString(i))
            }
            errorTags = tags
        }

        return errorTags
    }

    /**
     * Marks the text fields that are referenced in the error tags as error.
     *
     * @param allFields An array of all text fields.
     * @param errorTags The error tags that were extracted.
     */
    private fun markErrorFields(allFields: Array<EditText>, errorTags: List<String>) {
        // Matching uses the view tag's string form. A field without a tag yields "null" and only
        // matches a literal "null" tag.
        allFields.filter { errorTags.contains(it.tag.toString()) }.forEach {
            ColorManager.setupColor(it, withState = TextFieldStates.ERROR)
        }
    }

    /**
     * Presents the error with a short toast.
     *
     * @param errorCase The error string that was received.
     */
    private fun present(errorCase: String, inContext: Context?) {
        // A null context skips only the toast. Logging and field marking have already happened.
        if(inContext == null) {
            return
        }

        // Format is key§arg0§arg1. For example, "mustBeGreaterThanX§5" gives
        // ["mustBeGreaterThanX", "5"], and "%0" in the translation becomes "5".
        val messages = errorCase.split("§")

        // If a range error has the wrong argument count, no toast is shown at all. Unknown keys
        // give null and skip this check.
        when(SoMaError.fromErrorKey(key = messages[0])) {
            SoMaError.MustBeBiggerThanXAndLessThanY -> {
                if(messages.size != 3) {
                    return
                }
            }
            SoMaError.MustBeGreaterThanX, SoMaError.MustBeLessThanX -> {
                if(messages.size != 2) {
                    return
                }
            }
            else -> {
                // nothing needs to be done
            }
        }

        var message = LanguageManager.translateKey(key = messages[0], context = inContext)
        // Any other size leaves the placeholders in the translated text untouched.
        when(messages.size) {
            2 -> {
                message = message.replace("%0", messages[1])
            }
            3 -> {
                message = message.replace("%0", messages[1]).replace("%1", messages[2])
            }
        }

        ToastManager.makeToast(forContext = inContext, withText = message)
    }
}
