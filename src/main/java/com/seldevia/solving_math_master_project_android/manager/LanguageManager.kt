/*
 * Loads translations for the device language from a raw JSON resource and uses them to translate
 * step titles, single keys and the plain words inside LaTeX strings. The device language is
 * reduced to one of eleven supported codes, with English as the fallback. The JSON object for that
 * language is cached together with its code and is re-read only when the device language changes.
 * A key with no translation comes back unchanged.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.content.Context
import com.seldevia.solving_math_master_project_android.R
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

object LanguageManager {
    fun getDeviceLanguage(): String {
        val languages = arrayOf("de", "en", "es", "fr", "ja", "ko", "pt", "ru", "zh", "hi", "id")
        val language = Locale.getDefault().language
        // Java's Locale can report Indonesian as "in", so it is mapped to "id". For example, "in"
        // gives "id", "de" stays "de", and "it" falls back to "en".
        return if ((language == "in" || language in languages)) {
            if(language == "in"){
                "id"
            }else{
                language
            }
        } else {
            getDefaultLanguage()
        }
    }

    private var localizedJson: JSONObject? = null
    private var localizedLanguage: String = "en"
    private fun getLocalizedLanguageJson(context: Context): JSONObject? {
        // A cached object is reused only if it was read for the current language, so a language
        // change forces a reload.
        if (localizedJson != null && localizedLanguage == getDeviceLanguage()) {
            return localizedJson
        }

        return try {
            val inputStream: InputStream = context.resources.openRawResource(R.raw.strings)
            val text = inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(text)
            localizedLanguage = getDeviceLanguage()
            // Only IOException is caught, so a malformed file or a missing language object throws
            // JSONException to the caller.
            localizedJson = json.getJSONObject(localizedLanguage)
            localizedJson
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }


    fun getDefaultLanguage(): String {
        return "en"
    }

    fun translateTitle(stepTitle: String?, context: Context): String {
        if (stepTitle.isNullOrEmpty()) return ""
        val json = getLocalizedLanguageJson(context) ?: return stepTitle

        var newStepTitle = stepTitle
        // A title such as "Step 2    solveX" splits on four spaces. Its last part "solveX" is the
        // key, and a key with no entry stays as it is. Because there is more than one part, "Step"
        // is translated too.
        val titleParts =
            newStepTitle.split("    ")

        val key = titleParts.last()
        if (key.isNotEmpty()) {
            val foundString = translateKey(key, context)
            // replace swaps every occurrence of the key in the title, not just the last part.
            newStepTitle = newStepTitle.replace(key, foundString)
        }

        if (titleParts.size > 1) {
            // getString throws if "Step" has no entry, because, unlike translateKey, there is no
            // fallback here.
            val foundString = json.getString("Step")
            newStepTitle = newStepTitle.replace("Step", foundString)
        }

        return newStepTitle
    }

    fun translateKey(key: String, context: Context): String {
        if (key.isEmpty()) return ""
        val json = getLocalizedLanguageJson(context) ?: return key
        return try {
            json.getString(key)
        } catch (e: JSONException) {
            key
        }
    }

    fun localizeKeys(inLatexString: String, context: Context): String {
        // Replacement runs on the full string with its commands intact, and each word is replaced
        // at every occurrence.
        val keys = extractKeys(inLatexString)
        var localizedString = inLatexString

        for (key in keys) {
            val translatedKey = translateKey(key, context)
            localizedString = localizedString.replace(key, translatedKey)
        }
        return localizedString
    }

    private fun extractKeys(input: String): Array<String> {
        // Strips backslash commands first, then takes runs of three or more letters. For example,
        // "\frac{x}{total} ab" becomes "{x}{total} ab", which yields only "total".
        val latexRegex = Regex("\\\\[a-zA-Z]+")
        val cleanedString = latexRegex.replace(input, "").trim()
        val wordRegex = Regex("[a-zA-Z]{3,}")
        val matches = wordRegex.findAll(cleanedString).map { it.value }.filter { !it.contains("_") }
        // toSet drops duplicates, so each word is translated once.
        return matches.toSet().toTypedArray()
    }
}
