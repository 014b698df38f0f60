/*
 * Loads and shows a single interstitial ad whose app id and ad unit id are read from Firebase
 * Remote Config. show reads the lateinit ad that only initApp assigns, so loadAds must run first.
 */
package ma.live.alkaicertv.admob

import android.content.Context
import android.util.Log

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class AdmobAds(private var context: Context ) {

    private lateinit var mInterstitialAd: InterstitialAd

    private fun initApp(appId:String,adUnitId:String) {
        MobileAds.initialize(context, appId)
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId =  adUnitId
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    /**
     * Reads the values Remote Config already holds without fetching. If initialisation throws, the
     * error is printed and the ad stays unassigned.
     */
    fun loadAds(){
      val remoteConfig = FirebaseRemoteConfig.getInstance()
       val appId = remoteConfig.getString("appID")
        val adUnitId = remoteConfig.getString("interstitialADS")
      try {
          initApp(appId,adUnitId)
      }catch (e : Exception){
          e.printStackTrace()
      }
    }

    /**
     * Shows the ad only after it has finished loading; otherwise it just logs.
     */
    fun show(){
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            Log.d("isLoaded", "The interstitial wasn't loaded yet.")
        }
    }
}
