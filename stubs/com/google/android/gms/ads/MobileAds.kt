// Stand-in for the Google Mobile Ads SDK: a small local replacement written for this project,
// not the vendor's code. It loads and shows no real ad.

package com.google.android.gms.ads

import android.content.Context

class MobileAds private constructor() {
    companion object {
        /** Accepts the app id; there is nothing to set up locally. */
        @JvmStatic
        fun initialize(context: Context, appId: String?) {
        }
    }
}
