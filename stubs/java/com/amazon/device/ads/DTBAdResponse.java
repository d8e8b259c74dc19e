// Stand-in for Amazon Publisher Services' DTBAdResponse (never made: bids fail).
package com.amazon.device.ads;

public class DTBAdResponse {
}
