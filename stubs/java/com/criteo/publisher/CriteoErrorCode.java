// Stand-in for Criteo's CriteoErrorCode (a type only for the CriteoBannerAdListener$_CC files).
package com.criteo.publisher;

public enum CriteoErrorCode {
}
