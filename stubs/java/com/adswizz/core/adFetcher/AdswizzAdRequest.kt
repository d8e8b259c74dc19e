// Stand-in for AdsWizz's AdswizzAdRequest (only its HttpProtocol enum is used).
package com.adswizz.core.adFetcher

class AdswizzAdRequest {
    enum class HttpProtocol { HTTP, HTTPS }
}
