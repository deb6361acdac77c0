/*
 * Shows tutorial videos as WebView rows, one per URL that updateVideoUrls copies from
 * StorageViewModel, rewriting watch and shorts links to embed form before loading. Every bind
 * turns on JavaScript, adds an AndroidBridge and sets fresh clients on the row's WebView, then
 * loads the URL. When the player asks for fullscreen, its view moves into videoFullScreenView and
 * the main ViewPager is locked until fullscreen ends. A script injected after each page load
 * starts fullscreen on play and reports the state through AndroidBridge, whose flag all rows
 * share.
 */
package com.seldevia.solving_math_master_project_android.ui.main

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.databinding.ItemVideoBinding
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel

/**
 * videoFullScreenView hosts the player while in fullscreen; solutionRecyclerView is scrolled to
 * position solutionStepsCount when fullscreen ends.
 */
class VideoAdapter(
    private val context: Context,
    val videoFullScreenView: FrameLayout,
    val solutionRecyclerView: RecyclerView,
    val solutionStepsCount: Int
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    /**
     * Empty until updateVideoUrls runs, so the adapter shows no rows before that; positions index
     * straight into it.
     */
    private var videoUrls: List<String> = listOf()

    override fun getItemCount(): Int {
        return videoUrls.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false)
        return VideoViewHolder(view)
    }

    /**
     * Setup comes before loading so the clients and bridge are in place when the page finishes; a
     * recycled holder gets clients bound to itself.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        setupWebView(holder)
        loadVideo(position, holder)
    }

    /**
     * Replaces the list without notifying the RecyclerView of the change.
     */
    fun updateVideoUrls() {
        videoUrls = StorageViewModel.sharedInstance.localizedTutorialUrls
    }

    private fun setupWebView(holder: VideoViewHolder) {
        holder.binding.webView.settings.javaScriptEnabled = true
        // The name must match the global object the injected script calls; each bind adds a new
        // AndroidBridge, but they all read one companion flag.
        holder.binding.webView.addJavascriptInterface(AndroidBridge(), "AndroidBridge")
        holder.binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                // Paging is switched off so swipes reach the player instead of the ViewPager, and
                // the inline WebView hides while its player view sits in the host.
                StorageViewModel.sharedInstance.mainViewPager?.isUserInputEnabled = false
                holder.binding.webView.visibility = View.GONE
                videoFullScreenView.visibility = View.VISIBLE
                videoFullScreenView.addView(view)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                // Undoes onShowCustomView: paging back on, inline WebView shown, host hidden and
                // emptied so the next fullscreen starts with no stale view, then the first video
                // is paused.
                StorageViewModel.sharedInstance.mainViewPager?.isUserInputEnabled = true
                holder.binding.webView.visibility = View.VISIBLE
                solutionRecyclerView.scrollToPosition(solutionStepsCount)
                videoFullScreenView.visibility = View.GONE
                videoFullScreenView.removeAllViews()
                holder.binding.webView.evaluateJavascript("document.querySelector('video')?.pause();", null)
            }
        }

        holder.binding.webView.webViewClient = object : WebViewClient() {
            // Runs after every page load, so the script below is injected again for each URL
            // loaded into this WebView.
            override fun onPageFinished(view: WebView, url: String) {
                Log.d("WebView", "Seite geladen: $url")
                // Polls every 500 ms until a video element exists, then stops polling; on play it
                // clicks the player's fullscreen button if the bridge flag is false, and a
                // fullscreenchange with no fullscreen element resets the flag.
                val javascript = """
                (function() {
                    console.log('JavaScript initialisiert');

                    // Funktion zum Fullscreen aktivieren
                    function enterFullscreen() {
                        var fullscreenButton = document.querySelector('.ytp-fullscreen-button');
                        if (fullscreenButton) {
                            fullscreenButton.click();
                            console.log('Fullscreen aktiviert');
                            AndroidBridge.setFullscreenEnabled(true);
                        } else {
                            console.log('Fullscreen-Button nicht gefunden');
                        }
                    }

                    // Funktion zum Überprüfen des Fullscreen-Status
                    function checkFullscreenExit() {
                        if (!document.fullscreenElement && AndroidBridge.isFullscreenEnabled()) {
                            console.log('Fullscreen manuell beendet');
                            AndroidBridge.setFullscreenEnabled(false);
                        }
                    }

                    // Video-Element überwachen
                    function checkVideo() {
                        var video = document.querySelector('video');
                        if (video) {
                            console.log('Video gefunden');
                            video.addEventListener('play', function() {
                                if (!AndroidBridge.isFullscreenEnabled()) {
                                    console.log('Video läuft, aktiviere Fullscreen');
                                    enterFullscreen();
                                }
                            });

                            // Fullscreen-Exit überwachen
                            document.addEventListener('fullscreenchange', checkFullscreenExit);
                            clearInterval(videoCheckInterval);
                        }
                    }

                    // Kontinuierlich nach Video suchen
                    var videoCheckInterval = setInterval(checkVideo, 500);
                })();
            """.trimIndent()
                view.evaluateJavascript(javascript) { result: String? ->
                    Log.d("WebView", "JavaScript ausgeführt: $result")
                }
            }
        }
    }

    /**
     * position must be below videoUrls.size, which getItemCount keeps true for RecyclerView binds.
     */
    private fun loadVideo(position: Int, holder: VideoViewHolder) {
        val youtubeUrl: String = videoUrls[position]
        val adjustedYoutubeUrl = getAdjustedYoutubeUrl(youtubeUrl)
        holder.binding.webView.loadUrl(adjustedYoutubeUrl)
    }

    /**
     * Example: watch?v=abc&t=42s becomes embed/abc&t=42s, then every &t turns into ?&start giving
     * embed/abc?&start=42s, and the trailing s is dropped to leave embed/abc?&start=42.
     */
    private fun getAdjustedYoutubeUrl(url: String): String {
        var adjustedUrl = url.replace("watch?v=", "embed/")
        adjustedUrl = adjustedUrl.replace("shorts", "embed")
        if (adjustedUrl.contains("&t=")) {
            adjustedUrl = adjustedUrl.replace("&t", "?&start")
            if (adjustedUrl.endsWith("s")) {
                adjustedUrl = adjustedUrl.dropLast(1)
            }
        }
        return adjustedUrl
    }

    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var binding: ItemVideoBinding = ItemVideoBinding.bind(view)
    }

    class AndroidBridge {
        companion object {
            /**
             * Lives in the companion, so every AndroidBridge instance and every row share one
             * flag; nothing here resets it when a page reloads.
             */
            var isFullscreenEnabled = false
        }

        @JavascriptInterface
        fun isFullscreenEnabled(): Boolean {
            return isFullscreenEnabled
        }

        @JavascriptInterface
        fun setFullscreenEnabled(enabled: Boolean) {
            isFullscreenEnabled = enabled
            Log.d("WebView", "Fullscreen-Status aktualisiert: $isFullscreenEnabled")
        }
    }

}
