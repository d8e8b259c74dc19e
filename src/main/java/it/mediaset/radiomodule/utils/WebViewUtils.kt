package it.mediaset.radiomodule.utils

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 * Shows an HTML fragment in the given colours, scaled to the screen width. The container is hidden
 * when there is nothing to show.
 */
fun WebView.initWebView(container: ViewGroup, html: String, textColor: String, backgroundColor: String) {
    container.visibility = if (html.isBlank()) View.GONE else View.VISIBLE
    setBackgroundColor(Color.parseColor(backgroundColor))
    val page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
        "<style>body{color:$textColor;background-color:$backgroundColor;margin:0;}" +
        "img,iframe,video{max-width:100%;height:auto;}</style></head><body>$html</body></html>"
    loadDataWithBaseURL(null, page, "text/html", "UTF-8", null)
}
