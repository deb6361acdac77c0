package com.seldevia.solving_math_master_project_android.service

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class ApiService {
    companion object {
        @Throws(IOException::class)
        fun makePostRequest(stringUrl: String?, payload: String?): String {
            val url = URL(stringUrl)
            val connection = url.openConnection() as HttpURLConnection
            val sb = StringBuffer()
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            connection.requestMethod = "POST"
            connection.doInput = true
            connection.doOutput = true
            connection.instanceFollowRedirects = false
            connection.connect()

            val out = OutputStreamWriter(connection.outputStream, "UTF-8")
            out.write(payload) //post parameter
            out.close()

            // Read failures, including HTTP error statuses that make inputStream throw, are printed
            // and passed on to the caller, so a failed read never comes back as an answer.
            try {
                val bufferedReader = BufferedReader(
                    InputStreamReader(connection.inputStream)
                )
                var inputLine: String?
                while (bufferedReader.readLine().also { inputLine = it } != null) sb.append(
                    inputLine
                )
                bufferedReader.close()
            } catch (exception: Exception) {
                exception.printStackTrace()
                throw exception
            } finally {
                // Runs even when reading failed, so the connection is always released.
                connection.disconnect()
            }

            return sb.toString()
        }
    }
}
