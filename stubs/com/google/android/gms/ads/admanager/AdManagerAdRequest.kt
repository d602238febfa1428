// Stand-in for the Google Mobile Ads SDK's Ad Manager request (see com.google.android.gms.ads.MobileAds)
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.AdRequest

class AdManagerAdRequest private constructor() : AdRequest() {
    class Builder : AdRequest.Builder() {
        override fun build() = AdManagerAdRequest()
    }
}
