// Stand-in for AdsWizz's AfrConfig (the stream ad server settings).
package com.adswizz.core.streaming

import com.adswizz.core.adFetcher.AdswizzAdRequest

class AfrConfig(val protocol: AdswizzAdRequest.HttpProtocol, val server: String, val linearServerRoute: String)
