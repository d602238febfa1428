// Stand-in for the Google Mobile Ads SDK's Ad Manager banner (see com.google.android.gms.ads.AdView)
package com.google.android.gms.ads.admanager

import android.content.Context
import com.google.android.gms.ads.BaseAdView

class AdManagerAdView(context: Context) : BaseAdView(context)
