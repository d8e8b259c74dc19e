/*
 * Opens a web page full screen with JavaScript enabled. Callers build the launch intent with
 * getIntent, which puts the URL under the VIDEO_URI extra key.
 */
package it.obvara.android.radio101.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import it.obvara.android.radio101.activity.common.BaseActivity
import it.obvara.android.radio101.databinding.ActivityWebviewBinding

val VIDEO_URI = "video_url"

/**
 * Shows the video page whose URL comes under [VIDEO_URI].
 */
class WebviewVideoActivity : BaseActivity() {

    companion object {
        fun getIntent(context: Context, url: String): Intent =
            Intent(context, WebviewVideoActivity::class.java).putExtra(VIDEO_URI, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webview.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        binding.webview.webViewClient = WebViewClient()
        // Without the extra, nothing loads and the view stays blank.
        intent.getStringExtra(VIDEO_URI)?.let { binding.webview.loadUrl(it) }
    }
}
