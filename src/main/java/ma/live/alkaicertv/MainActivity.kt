/*
 * Sets up the main screen of the app. Throughout onCreate it compares the app's first signing
 * certificate with one fixed hex string, and on a mismatch it finishes and kills the process.
 * Between those checks it loads a banner ad and starts an update check, whose answer comes back
 * through onUpdateCheckListener. Unless the remote config key "apps" is "off", it shows a blocking
 * dialog for each listed package found on the device. It then applies the stored theme choice and
 * wires the bottom navigation. When "vpn" is "on", it starts a thread that calls checkVPN once a
 * second until onDestroy interrupts it.
 */
package ma.live.alkaicertv

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlin.system.exitProcess

import ma.live.alkaicertv.utils.RtlActivity
import ma.live.alkaicertv.utils.UpdateHelper

/**
 * Implements UpdateHelper's listener so the check started in onCreate can call back into
 * onUpdateCheckListener. Between callbacks the activity keeps two pieces of state: the polling
 * thread and a flag that limits the consent request to one per instance.
 */
class MainActivity : RtlActivity(), UpdateHelper.onUpdateCheckListener {

    private lateinit var mDatabase: FirebaseFirestore
    /**
     * Set only when remote config "vpn" is "on". Otherwise it stays null, and the ?. call in
     * onDestroy does nothing.
     */
    private var vpnPoller: Thread? = null
    /**
     * Becomes true the first time checkVPN finds consent missing. Since checkVPN runs every
     * second, this keeps the consent screen to one launch per activity instance.
     */
    private var vpnAsked = false

    /**
     * setContentView has to run before every findViewById below. The signature array is read once
     * here, and each later comparison in this method reuses that same array.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // GET_SIGNATURES fills packageInfo.signatures. Only element 0 is compared, as the hex text
        // that toCharsString produces.
        val packageInfo = packageManager.getPackageInfo (
        packageName, PackageManager.GET_SIGNATURES)
        val signature = packageInfo.signatures

        // Tapping this text hides the whole myads container. The ad listener set further down is
        // what makes the text visible in the first place.
        findViewById<TextView>(R.id.textView).setOnClickListener{
            findViewById<LinearLayout>(R.id.myads).visibility = View.GONE
        }
        // The result is delivered to onUpdateCheckListener on this activity. The activity passes
        // itself as the listener, which is why the class implements the interface.
        UpdateHelper.with(this)
            .onUpdateCheck(this)
            .check()
        // The values read from this instance decide the ad ids and whether the package checks and
        // the VPN polling run. getString returns the static default when a key has no value.
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val id = firebaseRemoteConfig.getString("appID")
        // On any difference, finish() and killProcess end the app at once, so nothing below runs
        // for a build signed with another certificate. On a match the only effect is a print to
        // standard output.
        if (signature[0].toCharsString() == "308202bd308201a5a00302010202044ef9e4c5300d06092a864886f70d01010b0500300f310d300b060355040313046164696c301e170d3230303931323136343031385a170d3435303930363136343031385a300f310d300b060355040313046164696c30820122300d06092a864886f70d01010105000382010f003082010a028201010080d49d9593f8d37c6fb585e1476bcbe42f20e91c673a8e9db12814631224911ea3da31ee563cd325ec8a2ca362a20135552e7acb0f3d15ede9abf9cff4a5541a903899f55773b2e125b7bd263391dbded3791fbb666bcc8af326dc5d89c11a9aa2d22a38024ce737492ef7ecd232c8c44a395d933764554fdfed8c3c0f0c1d0b2028ba1f105494a7c713130d1881dfa3dbc742a1a5d6987f701cb80b63ab85c9f01a9236cf3a6c36849157caecfa16f0539779e7f4905c9866f74710cb1cfa169453eaad576f1ee7735678fce4403fcc128748649dff78fff3c725b74c342a54bac73bff68cbe1effaef5d1a4e28b221ac35dc57675ee3622d12f6d3dc527a8d0203010001a321301f301d0603551d0e04160414d001a915bdf395988b946049ceff1d1be97d6233300d06092a864886f70d01010b05000382010100772ab86d83009bc27a4738c64ef7284253847aa02766fdf98adb6cf8b3fc4c406e84344361faad8807d342f77cf46e7ab7f58bded1158d56fcd30f100053040028bc48aa30e309317a1ff999710293762798ff6bdf7d5272f01b34bb7768eb647905709e7443f26056d95246cef78b0f44497bab55e60518a0e0c0d5bda1f6e81225a5ebb0fd5f99ee3f74f7d950b1d76a6a6e22395aebeb17944a0631d06418c31598afdf4fda5d15eb122c0f28a6337928592e2f77f175b20d9f5d76e0c2a8f5e974e72cc4fc21935c8a23618daad95d8b97a5c24de3e844aa14fef988eb8b874b0ed1b49fc8b4e6b72f6d98a3a2f5e909b63a1f8e4223efbaead72dab983c"){
            System.out.print("Clean")
        } else {
            finish()
            Process.killProcess(Process.myPid())
        }
        // The banner's unit id comes from remote config. The view gets a fixed BANNER size before
        // any loading starts.
        val bannerId = firebaseRemoteConfig.getString("bannerID")
        val googleadView = AdView(this)
        googleadView.adSize = AdSize.BANNER
        // Nv repeats the certificate comparison, but with a newly fetched PackageInfo rather than
        // the array read above.
        Nv()
        // Initialises the Mobile Ads SDK with the remote appID before the first loadAd call on the
        // banner.
        MobileAds.initialize(applicationContext, id)
        googleadView.adUnitId = bannerId
        // The builder marks one device id as a test device, and the finished request is passed to
        // loadAd.
        val adRequest = AdRequest.Builder()
           .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build()
        googleadView.loadAd(adRequest)

        if (googleadView.adSize != null || googleadView.adUnitId != null) {
            // The banner is added to the adView container after loadAd has been called, so loading
            // begins before the view is in the layout.
            val relativeLayout = findViewById<RelativeLayout>(R.id.adView)
            relativeLayout.addView(googleadView)
        }
        // Repeats the certificate comparison after the banner setup. A mismatch ends the process
        // before the ad listener and the package checks are reached.
        if (signature[0].toCharsString() == "308202bd308201a5a00302010202044ef9e4c5300d06092a864886f70d01010b0500300f310d300b060355040313046164696c301e170d3230303931323136343031385a170d3435303930363136343031385a300f310d300b060355040313046164696c30820122300d06092a864886f70d01010105000382010f003082010a028201010080d49d9593f8d37c6fb585e1476bcbe42f20e91c673a8e9db12814631224911ea3da31ee563cd325ec8a2ca362a20135552e7acb0f3d15ede9abf9cff4a5541a903899f55773b2e125b7bd263391dbded3791fbb666bcc8af326dc5d89c11a9aa2d22a38024ce737492ef7ecd232c8c44a395d933764554fdfed8c3c0f0c1d0b2028ba1f105494a7c713130d1881dfa3dbc742a1a5d6987f701cb80b63ab85c9f01a9236cf3a6c36849157caecfa16f0539779e7f4905c9866f74710cb1cfa169453eaad576f1ee7735678fce4403fcc128748649dff78fff3c725b74c342a54bac73bff68cbe1effaef5d1a4e28b221ac35dc57675ee3622d12f6d3dc527a8d0203010001a321301f301d0603551d0e04160414d001a915bdf395988b946049ceff1d1be97d6233300d06092a864886f70d01010b05000382010100772ab86d83009bc27a4738c64ef7284253847aa02766fdf98adb6cf8b3fc4c406e84344361faad8807d342f77cf46e7ab7f58bded1158d56fcd30f100053040028bc48aa30e309317a1ff999710293762798ff6bdf7d5272f01b34bb7768eb647905709e7443f26056d95246cef78b0f44497bab55e60518a0e0c0d5bda1f6e81225a5ebb0fd5f99ee3f74f7d950b1d76a6a6e22395aebeb17944a0631d06418c31598afdf4fda5d15eb122c0f28a6337928592e2f77f175b20d9f5d76e0c2a8f5e974e72cc4fc21935c8a23618daad95d8b97a5c24de3e844aa14fef988eb8b874b0ed1b49fc8b4e6b72f6d98a3a2f5e909b63a1f8e4223efbaead72dab983c"){
            System.out.print("Clean")
        } else {
            finish()
            Process.killProcess(Process.myPid())
        }
        // Set after loadAd. When a banner arrives, onAdLoaded shows the textView, and tapping that
        // text later hides the myads container.
        googleadView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                val myads = findViewById<TextView>(R.id.textView)
                myads.visibility = View.VISIBLE

            }
        }
        // Any value other than "off" runs the package checks that follow. With "off", the code
        // only prints a line.
        val apps = firebaseRemoteConfig.getString("apps")
        if (apps == "off") {
            System.out.print("App Codding By Sample Author")
        } else {
            // Each block asks appInstalledOrNot about one package name. If the package is found,
            // it shows a dialog with no buttons and setCancelable(false), whose Arabic message
            // asks the user to remove the named app before using this one. If it is absent, it
            // just prints a line. Every package found gets its own dialog, so several can stack on
            // top of each other.
            if (appInstalledOrNot("com.guoshi.httpcanary")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق HttpCanary - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("de.robv.android.xposed.installer")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Xposed - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.topjohnwu.magisk")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Magisk Manager - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("org.meowcat.edxposed.manager")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق EdXposed Manager - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.gmail.heagoo.apkeditor.pro")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق APK Editor Pro - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.applisto.appcloneR")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق App Cloner - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.applisto.appcloner")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق App Cloner - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("ru.wghjebnk.dblzlasmh")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Lucky Patcher - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.packagesniffer.frtparlak")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Package Sniffer - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("jp.co.taosoftware.android.packetcapture")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق tPacketCapture - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.minhui.networkcapture.pro")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق NetKeeper - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("de.feuerbergsoftware.ssl_checker")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق SSL Toolkit - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("app.greyshirts.sslcapture")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Packet Capture - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.minhui.networkcapture")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق NetCapture - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("ch.rmy.android.http_shortcuts")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق HTTP Request Shortcuts - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("eu.chainfire.supersu")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق SuperSu - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.minhui.networkcapture.pro")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق NetKeeper - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("ru.TiElaGQA.CXFcbsYix")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق LuckyPatcher - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.android.vending.billing.InAppBillingService.LOCK")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق LuckyPatcher - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.android.vending.billing.InAppBillingService.LOCK")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق LuckyPatcher - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.android.vending.billing.InAppBillingService.CRAC")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق LuckyPatcher - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.adguard.android.contentblocker")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Adguard - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.adguard.android")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Adguard+ - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.gmail.heagoo.apkeditor.parser")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق APK Parser (Apk Editor) - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("per.pqy.apktool")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Apk Tool - لإستخدام هذا التطبيق")
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
        }
        // layoutDirection exists only from API 17. On those versions the decor view is forced to
        // right-to-left whatever the device locale is.
        if (Build.VERSION.SDK_INT >= 17) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        // nav_view and nav_host_fragment must both be in activity_main. findNavController looks up
        // the NavController owned by that host fragment.
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        // AppSettingsPrefs stores NightMode (default true) and FirstStart (default false). With
        // those defaults, a fresh install takes the else branch of the theme choice below.
        val appSettingsPrefs: SharedPreferences = getSharedPreferences("AppSettingsPrefs", MODE_PRIVATE)
        val isNightModeOn = appSettingsPrefs.getBoolean("NightMode", true)
        val firstStart = appSettingsPrefs.getBoolean("FirstStart", false)
        val sharedPreferencesEdit = appSettingsPrefs.edit()

        // Repeats the certificate comparison before the theme and navigation setup. A mismatch
        // still finishes and kills the process.
        if (signature[0].toCharsString() == "308202bd308201a5a00302010202044ef9e4c5300d06092a864886f70d01010b0500300f310d300b060355040313046164696c301e170d3230303931323136343031385a170d3435303930363136343031385a300f310d300b060355040313046164696c30820122300d06092a864886f70d01010105000382010f003082010a028201010080d49d9593f8d37c6fb585e1476bcbe42f20e91c673a8e9db12814631224911ea3da31ee563cd325ec8a2ca362a20135552e7acb0f3d15ede9abf9cff4a5541a903899f55773b2e125b7bd263391dbded3791fbb666bcc8af326dc5d89c11a9aa2d22a38024ce737492ef7ecd232c8c44a395d933764554fdfed8c3c0f0c1d0b2028ba1f105494a7c713130d1881dfa3dbc742a1a5d6987f701cb80b63ab85c9f01a9236cf3a6c36849157caecfa16f0539779e7f4905c9866f74710cb1cfa169453eaad576f1ee7735678fce4403fcc128748649dff78fff3c725b74c342a54bac73bff68cbe1effaef5d1a4e28b221ac35dc57675ee3622d12f6d3dc527a8d0203010001a321301f301d0603551d0e04160414d001a915bdf395988b946049ceff1d1be97d6233300d06092a864886f70d01010b05000382010100772ab86d83009bc27a4738c64ef7284253847aa02766fdf98adb6cf8b3fc4c406e84344361faad8807d342f77cf46e7ab7f58bded1158d56fcd30f100053040028bc48aa30e309317a1ff999710293762798ff6bdf7d5272f01b34bb7768eb647905709e7443f26056d95246cef78b0f44497bab55e60518a0e0c0d5bda1f6e81225a5ebb0fd5f99ee3f74f7d950b1d76a6a6e22395aebeb17944a0631d06418c31598afdf4fda5d15eb122c0f28a6337928592e2f77f175b20d9f5d76e0c2a8f5e974e72cc4fc21935c8a23618daad95d8b97a5c24de3e844aa14fef988eb8b874b0ed1b49fc8b4e6b72f6d98a3a2f5e909b63a1f8e4223efbaead72dab983c"){
            System.out.print("Clean")
        } else {
            finish()
            Process.killProcess(Process.myPid())
        }
        // Following the system theme needs API 28 or later and a stored FirstStart of true. That
        // branch also skips the push topic subscription below.
        if ((Build.VERSION.SDK_INT >= 28) && firstStart) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        } else {
            // NightMode true selects MODE_NIGHT_NO, and false selects MODE_NIGHT_YES. For example,
            // a fresh install reads the default true and starts in the light theme.
            if (isNightModeOn) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) else AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
            // Not while the menu's push switch (switch1) holds the user's opt-out.
            if (!getSharedPreferences("SHARED_PREFS", MODE_PRIVATE).getBoolean("PREF_SWITCH_PUSH", false))
                FirebaseMessaging.getInstance().subscribeToTopic("ALL")
        }
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_home, R.id.navigation_category,
                R.id.navigation_movie, R.id.navigation_matches
            )
        )
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                // This listener runs when navigateUp cannot move up from the current destination.
                // Returning false reports that the up action was not handled.
                false
            }
            .build()
        // The action bar title and up arrow follow the controller. The four destinations in the
        // set above show no up arrow.
        setupActionBarWithNavController(navController, appBarConfiguration)
        // Item ids in the bottom menu must match destination ids in the navigation graph; that
        // match is how a tap selects a destination.
        navView.setupWithNavController(navController)
        // With "vpn" set to "on", a background thread posts checkVPN to the UI thread every 1000
        // ms. It runs until onDestroy interrupts it, and an InterruptedException simply ends the
        // loop. While the permission is not granted, the first tick launches the system consent
        // screen; later ticks leave the user's answer alone.
        val vpn = firebaseRemoteConfig.getString("vpn")
        if (vpn == "on") {
            // polls the VPN permission once a second
            vpnPoller = object : Thread() {
                // An interrupt that comes between sleeps is caught by the isInterrupted check. One
                // that comes during sleep throws InterruptedException. Either way the loop ends
                // and the thread finishes.
                override fun run() {
                    try {
                        while (!isInterrupted) {
                            sleep(1000)
                            // checkVPN starts activities and calls activity methods, so each tick
                            // is posted to the main thread instead of running on the polling
                            // thread.
                            runOnUiThread {
                                checkVPN()
                            }
                        }
                    } catch (e: InterruptedException) {
                    }
                }
            }.apply { start() }
        } else {
            // Only prints. No thread is created, so vpnPoller stays null.
            System.out.print("App Codding By Sample Author")
        }
        // Last certificate comparison. It can run after the polling thread has started, and
        // killProcess stops that thread along with the rest of the process.
        if (signature[0].toCharsString() == "308202bd308201a5a00302010202044ef9e4c5300d06092a864886f70d01010b0500300f310d300b060355040313046164696c301e170d3230303931323136343031385a170d3435303930363136343031385a300f310d300b060355040313046164696c30820122300d06092a864886f70d01010105000382010f003082010a028201010080d49d9593f8d37c6fb585e1476bcbe42f20e91c673a8e9db12814631224911ea3da31ee563cd325ec8a2ca362a20135552e7acb0f3d15ede9abf9cff4a5541a903899f55773b2e125b7bd263391dbded3791fbb666bcc8af326dc5d89c11a9aa2d22a38024ce737492ef7ecd232c8c44a395d933764554fdfed8c3c0f0c1d0b2028ba1f105494a7c713130d1881dfa3dbc742a1a5d6987f701cb80b63ab85c9f01a9236cf3a6c36849157caecfa16f0539779e7f4905c9866f74710cb1cfa169453eaad576f1ee7735678fce4403fcc128748649dff78fff3c725b74c342a54bac73bff68cbe1effaef5d1a4e28b221ac35dc57675ee3622d12f6d3dc527a8d0203010001a321301f301d0603551d0e04160414d001a915bdf395988b946049ceff1d1be97d6233300d06092a864886f70d01010b05000382010100772ab86d83009bc27a4738c64ef7284253847aa02766fdf98adb6cf8b3fc4c406e84344361faad8807d342f77cf46e7ab7f58bded1158d56fcd30f100053040028bc48aa30e309317a1ff999710293762798ff6bdf7d5272f01b34bb7768eb647905709e7443f26056d95246cef78b0f44497bab55e60518a0e0c0d5bda1f6e81225a5ebb0fd5f99ee3f74f7d950b1d76a6a6e22395aebeb17944a0631d06418c31598afdf4fda5d15eb122c0f28a6337928592e2f77f175b20d9f5d76e0c2a8f5e974e72cc4fc21935c8a23618daad95d8b97a5c24de3e844aa14fef988eb8b874b0ed1b49fc8b4e6b72f6d98a3a2f5e909b63a1f8e4223efbaead72dab983c"){
            System.out.print("Clean")
        } else {
            finish()
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * VpnService.prepare returns a consent intent while the user has not yet approved this app as
     * a VPN app, and null once they have. For example, on the first tick without consent the
     * intent is started and vpnAsked becomes true. Later ticks, with consent still missing, do
     * nothing. After approval, every tick calls onActivityResult directly with RESULT_OK.
     */
    fun checkVPN() {
        // asks once for the VPN permission while it is not granted
        val vpnIntent = VpnService.prepare(applicationContext)
        if (vpnIntent != null) { if (!vpnAsked) startActivityForResult(vpnIntent, 0); vpnAsked = true } else onActivityResult(
            0,
            Activity.RESULT_OK,
            null
        )
    }

    /**
     * The poller is interrupted before super.onDestroy. Without this, the thread would keep
     * posting checkVPN for an activity that is already destroyed.
     */
    override fun onDestroy() {
        vpnPoller?.interrupt()
        super.onDestroy()
    }

    /**
     * Assigns the flags rather than adding to them, so any flags already on the intent are
     * replaced by FLAG_INCLUDE_STOPPED_PACKAGES. An exception here is printed and then ignored.
     */
    private fun startServiceCompat(intent: Intent) {
        try {
            intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives both the consent screen's answer (request code 0) and the direct calls from
     * checkVPN. requestCode is not checked, so any RESULT_OK leads to startServiceCompat with an
     * intent for this activity.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            startServiceCompat(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. Other exceptions are not caught and propagate into onCreate.
     */
    private fun appInstalledOrNot(appPackage: String): Boolean {
        val pm: PackageManager = packageManager
        try {
            pm.getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    /**
     * Called back by UpdateHelper with the link to download. The dialog says a new version exists,
     * and its only button is "download". urlApp is forced non-null with !!, so a null link throws
     * when the button is tapped.
     */
    override fun onUpdateCheckListener(urlApp: String?) {
        val alertDialog = AlertDialog.Builder(this@MainActivity, R.style.Alert)
            .setTitle("إصدار جديد")
            .setMessage("حمل الآن آخر إصدار من تطبيق القيصر تيفي للإستفادة من مميزات جديدة.")
            .setPositiveButton("تحميل") { _, _ ->
                setIntentView(urlApp!!)
                // After the view intent has been started, exitProcess(0) ends this app, so it does
                // not stay open behind the app that opens the link.
                exitProcess(0)
            }.create()
        alertDialog.show()
        // getButton returns the button only after show(), which is why the accent colour is
        // applied after the dialog is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(resources.getColor(R.color.colorAccent))
        // This still takes effect after show(). Back presses and outside taps do not dismiss the
        // dialog, so the download button is the only way to leave it.
        alertDialog.setCancelable(false)
    }

    /**
     * Opens the link with ACTION_VIEW. Uri.parse does not validate the string, and startActivity
     * throws ActivityNotFoundException if no installed app handles the intent.
     */
    private fun setIntentView(lnk: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(lnk)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true makes the inflated menu appear in the toolbar that was set as the action
        // bar in onCreate.
        return true
    }

    /**
     * The menu and search items each open their own activity and return true to mark the event as
     * handled. Any other id is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_menu -> {
                startActivity(Intent(this, MenuActivity::class.java))
                true
            }
            R.id.action_search -> {
                startActivity(Intent(this, SearchActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun Nv(){
        val packageInfo = packageManager.getPackageInfo (
            packageName, PackageManager.GET_SIGNATURES)
        val signature = packageInfo.signatures
        if (signature[0].toCharsString() == "308202bd308201a5a00302010202044ef9e4c5300d06092a864886f70d01010b0500300f310d300b060355040313046164696c301e170d3230303931323136343031385a170d3435303930363136343031385a300f310d300b060355040313046164696c30820122300d06092a864886f70d01010105000382010f003082010a028201010080d49d9593f8d37c6fb585e1476bcbe42f20e91c673a8e9db12814631224911ea3da31ee563cd325ec8a2ca362a20135552e7acb0f3d15ede9abf9cff4a5541a903899f55773b2e125b7bd263391dbded3791fbb666bcc8af326dc5d89c11a9aa2d22a38024ce737492ef7ecd232c8c44a395d933764554fdfed8c3c0f0c1d0b2028ba1f105494a7c713130d1881dfa3dbc742a1a5d6987f701cb80b63ab85c9f01a9236cf3a6c36849157caecfa16f0539779e7f4905c9866f74710cb1cfa169453eaad576f1ee7735678fce4403fcc128748649dff78fff3c725b74c342a54bac73bff68cbe1effaef5d1a4e28b221ac35dc57675ee3622d12f6d3dc527a8d0203010001a321301f301d0603551d0e04160414d001a915bdf395988b946049ceff1d1be97d6233300d06092a864886f70d01010b05000382010100772ab86d83009bc27a4738c64ef7284253847aa02766fdf98adb6cf8b3fc4c406e84344361faad8807d342f77cf46e7ab7f58bded1158d56fcd30f100053040028bc48aa30e309317a1ff999710293762798ff6bdf7d5272f01b34bb7768eb647905709e7443f26056d95246cef78b0f44497bab55e60518a0e0c0d5bda1f6e81225a5ebb0fd5f99ee3f74f7d950b1d76a6a6e22395aebeb17944a0631d06418c31598afdf4fda5d15eb122c0f28a6337928592e2f77f175b20d9f5d76e0c2a8f5e974e72cc4fc21935c8a23618daad95d8b97a5c24de3e844aa14fef988eb8b874b0ed1b49fc8b4e6b72f6d98a3a2f5e909b63a1f8e4223efbaead72dab983c"){
            System.out.print("Clean")
        } else {
            finish()
            Process.killProcess(Process.myPid())
        }
    }

}
