// Stand-in for AdsWizz's GDPRConsent.
package com.adswizz.core.privacy

enum class GDPRConsent { GRANTED, DENIED }
