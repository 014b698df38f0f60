// Stand-in for the Google Mobile Ads SDK: a small local replacement written for this project,
// not the vendor's code. It loads and shows no real ad.

package com.google.android.gms.ads

/** An ad request; it only carries the test device ids given to its builder. */
class AdRequest private constructor(internal val testDevices: Set<String>) {

    class Builder {
        private val testDevices = LinkedHashSet<String>()

        fun addTestDevice(id: String): Builder {
            testDevices.add(id)
            return this
        }

        fun build(): AdRequest = AdRequest(LinkedHashSet(testDevices))
    }
}
