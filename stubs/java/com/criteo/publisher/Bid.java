// Stand-in for Criteo's Bid (never made: bids come back empty).
package com.criteo.publisher;

public class Bid {
}
