/*
 * Builds a menu screen that applies the saved day or night theme and forces right-to-left layout.
 * When the push preference allows, it subscribes to the "ALL" messaging topic, and unless remote
 * config "apps" is "off" it shows a blocking dialog for each listed package found on the device.
 * It then wires two preference-backed switches, four cards that open remote-config strings as
 * ACTION_VIEW URIs and, when "vpn" is "on", a one-second poller that drives checkVPN. The last
 * step of onCreate compares the signing certificate with a stored hex string and kills the process
 * on a mismatch; onDestroy stops the poller.
 */
package ma.live.alkaicertv

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import com.google.android.material.card.MaterialCardView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import ma.live.alkaicertv.utils.RtlActivity

class MenuActivity : RtlActivity() {
    private var mDatabase: FirebaseFirestore? = null
    /**
     * Kept so onDestroy can interrupt the poller; it stays null when remote config "vpn" is
     * anything other than "on".
     */
    private var vpnPoller: Thread? = null
    /**
     * Becomes true the first time checkVPN gets a consent intent, so the consent screen starts at
     * most once per activity instance even though checkVPN runs every second.
     */
    private var vpnAsked = false
    /**
     * The order matters: theme and topic setup, then package checks, then switch and card wiring,
     * then the poller, and the signature check last, so a signature mismatch ends the process
     * after everything else is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //setCntent activity_menu.xml
        setContentView(R.layout.activity_menu)
        // The toolbar must be installed as the action bar before onCreateOptionsMenu runs, or the
        // search item has nowhere to appear.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        //back button listener to finish activity
        val backbutton = findViewById<ImageView>(R.id.backbutton)
        backbutton.setOnClickListener {
            finish()
        }
        // set direction Layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Layout direction exists only from API 17, which is why the version guard is needed;
            // below that the layout keeps its default direction.
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        // The literal file and key names here match the PREF, FIRST_START and NIGHT_MODE constants
        // at the bottom of the file.
        val sharedPrefs = getSharedPreferences("AppSettingsPrefs", Context.MODE_PRIVATE)
        // NightMode uses inverted meaning: true selects the light theme. A fresh install has no
        // stored value, reads the default true and gets MODE_NIGHT_NO.
        val NightMode = sharedPrefs.getBoolean("NightMode", true)
        // Defaults to false, so the follow-system branch runs only on API 28 or later and only
        // when FirstStart has been stored as true.
        val FirstStart = sharedPrefs.getBoolean("FirstStart", false)
        // The switch2 listeners below capture this editor and write NightMode and FirstStart
        // through it.
        val editor = sharedPrefs.edit()
        // When this branch is taken, the theme follows the system and the topic subscription in
        // the else branch is skipped for this launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && FirstStart) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        else {
            // Worked case: NightMode true selects MODE_NIGHT_NO (light), and NightMode false
            // selects MODE_NIGHT_YES (dark).
            if (NightMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            //subscribe to Topic, unless switch1 holds the user's opt-out
            if (!getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("PREF_SWITCH_PUSH", false))
                FirebaseMessaging.getInstance().subscribeToTopic("ALL")
        }

        //switch Function
        val switch2 = findViewById<Switch>(R.id.switch2)

        // Reads the cached, activated remote config values; no fetch happens here. Any "apps"
        // value other than "off" runs the package checks.
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val apps = firebaseRemoteConfig.getString("apps")
        if (apps=="off"){
            print("App Codding By Sample Author")
        }
        else{
            // Each check is independent, so every listed package that is found adds its own
            // dialog, and several can stack. The dialogs have no buttons and cannot be cancelled,
            // so they stay up until the activity goes away.
            if (appInstalledOrNot("com.guoshi.httpcanary")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق HttpCanary - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                // println only writes to standard output, which Android routes to Logcat; the user
                // never sees it.
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("de.robv.android.xposed.installer")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Xposed - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }

            if (appInstalledOrNot("com.topjohnwu.magisk")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Magisk Manager - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("org.meowcat.edxposed.manager")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق EdXposed Manager - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }

            if (appInstalledOrNot("com.gmail.heagoo.apkeditor.pro")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق APK Editor Pro - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }

            if (appInstalledOrNot("com.applisto.appcloneR")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق App Cloner - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.applisto.appcloner")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق App Cloner - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.packagesniffer.frtparlak")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Package Sniffer - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("jp.co.taosoftware.android.packetcapture")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق tPacketCapture - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.minhui.networkcapture.pro")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق NetKeeper - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("de.feuerbergsoftware.ssl_checker")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق SSL Toolkit - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("app.greyshirts.sslcapture")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Packet Capture - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.minhui.networkcapture")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق NetCapture - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("ch.rmy.android.http_shortcuts")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق HTTP Request Shortcuts - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("eu.chainfire.supersu")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق SuperSu - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.minhui.networkcapture.pro")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق NetKeeper - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            // A package that is not installed only reaches the println branch. appInstalledOrNot
            // catches just NameNotFoundException, so any other exception from it would abort
            // onCreate at this point.
            if (appInstalledOrNot("ru.TiElaGQA.CXFcbsYix")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق LuckyPatcher - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.android.vending.billing.InAppBillingService.LOCK")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق LuckyPatcher - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.android.vending.billing.InAppBillingService.LOCK")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق LuckyPatcher - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.android.vending.billing.InAppBillingService.CRAC")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق LuckyPatcher - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.adguard.android.contentblocker")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Adguard - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.adguard.android")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Adguard+ - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("com.gmail.heagoo.apkeditor.parser")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق APK Parser (Apk Editor) - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
            if (appInstalledOrNot("per.pqy.apktool")) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("يرجى حذف التطبيق Apk Tool - لإستخدام هذا التطبيق")
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                println("Your Phone Is Clean")
            }
        }

        // This is the same "SHARED_PREFS" file that onSwitch uses for switch1; switch2 keeps its
        // state under PREF_SWITCH_EMAIL.
        val shPref = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
        // editor2 is shared by both switch2 listeners. Each listener applies it at its end, so
        // PREF_SWITCH_EMAIL is saved on every toggle.
        val editor2 = shPref.edit()
        // Wires switch1 and restores its state before switch2 is touched.
        onSwitch()
        // The saved state is restored before any listener is attached, so restoring it does not
        // trigger a theme change or recreate.
        switch2.isChecked = shPref.getBoolean("PREF_SWITCH_EMAIL", false)
        // A CompoundButton holds only one change listener, so this one is replaced by the
        // identical listener set below.
        switch2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editor2.putBoolean("PREF_SWITCH_EMAIL", true)
                // Checking the switch while NightMode is already false changes only
                // PREF_SWITCH_EMAIL and leaves the theme as it is.
                if (NightMode) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    editor.putBoolean("FirstStart", false)
                    editor.putBoolean("NightMode", false)
                    editor.apply()
                    // recreate runs onCreate again, which reads the NightMode just written and
                    // applies the matching theme on the new instance.
                    recreate()
                }
            } else {
                editor2.putBoolean("PREF_SWITCH_EMAIL", false)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                editor.putBoolean("FirstStart", false)
                editor.putBoolean("NightMode", true)
                editor.apply()
                recreate()
            }
            editor2.apply()
        }
        // setChecked notifies its listener only when the state actually changes. The value here
        // equals the one set above, so the listener does not fire.
        switch2.isChecked = shPref.getBoolean("PREF_SWITCH_EMAIL", false)
        // Checking the switch while the NightMode read in this onCreate is true selects the dark
        // theme and stores NightMode false. Unchecking it selects the light theme and stores
        // NightMode true, as onCreate reads them.
        switch2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editor2.putBoolean("PREF_SWITCH_EMAIL", true)
                if (NightMode) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    editor.putBoolean("FirstStart", false)
                    editor.putBoolean("NightMode", false)
                    editor.apply()
                    recreate()
                }
            } else {
                editor2.putBoolean("PREF_SWITCH_EMAIL", false)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                editor.putBoolean("FirstStart", false)
                editor.putBoolean("NightMode", true)
                editor.apply()
                recreate()
            }
            editor2.apply()
        }
        // getInstance returns the same singleton used for the "apps" check, so these strings come
        // from the same activated values.
        val frc = FirebaseRemoteConfig.getInstance()
        val iptv = frc.getString("iptv")
        val cccam = frc.getString("cccam")
        val youtube = frc.getString("youtube")
        val site = frc.getString("site")
        val iptvb = findViewById<MaterialCardView>(R.id.channels_card)
        // Each card passes its remote-config string unchanged to setIntentView. The value is read
        // once here, so a later config change has no effect until onCreate runs again.
        iptvb.setOnClickListener { setIntentView(iptv) }
        val cccambtn = findViewById<MaterialCardView>(R.id.channels_cardcmcam)
        cccambtn.setOnClickListener { setIntentView(cccam) }
        val youtubebtn = findViewById<MaterialCardView>(R.id.channels_cardytb)
        youtubebtn.setOnClickListener { setIntentView(youtube) }
        val sitebutton = findViewById<MaterialCardView>(R.id.channels_cardcntc)
        sitebutton.setOnClickListener { setIntentView(site) }
        val vpn = frc.getString("vpn")
        // Only the exact string "on" starts the poller; any other value just prints.
        if (vpn == "on") {
            // When remote config "vpn" is "on", this thread posts checkVPN to the UI thread once a
            // second. The loop ends when onDestroy interrupts the thread, and the
            // InterruptedException thrown by sleep is the exit path.
            vpnPoller = object : Thread() {
                override fun run() {
                    try {
                        // The loop can end two ways. An interrupt during sleep throws the
                        // exception caught below, and an interrupt between iterations fails this
                        // check.
                        while (!isInterrupted) {
                            sleep(1000)
                            // checkVPN starts activities, so it is posted to the UI thread rather
                            // than called on this background thread.
                            runOnUiThread { checkVPN() }
                        }
                    } catch (e: InterruptedException) {
                    }
                }
            }.apply { start() }
        } else {
            print("App Codding By Sample Author")
        }
        // Runs last, so any dialogs, listeners and the poller already exist when a mismatch
        // finishes the activity and kills the process.
        signValide()
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. toCharsString renders the certificate encoding as
     * hex, and only the first signature is compared with sign2, character for character.
     */
    private fun signValide() {
        val sign2 = "308202bd308201a5a00302010202044ef9e4c5300d06092a864886f70d01010b0500300f310d300b060355040313046164696c301e170d3230303931323136343031385a170d3435303930363136343031385a300f310d300b060355040313046164696c30820122300d06092a864886f70d01010105000382010f003082010a028201010080d49d9593f8d37c6fb585e1476bcbe42f20e91c673a8e9db12814631224911ea3da31ee563cd325ec8a2ca362a20135552e7acb0f3d15ede9abf9cff4a5541a903899f55773b2e125b7bd263391dbded3791fbb666bcc8af326dc5d89c11a9aa2d22a38024ce737492ef7ecd232c8c44a395d933764554fdfed8c3c0f0c1d0b2028ba1f105494a7c713130d1881dfa3dbc742a1a5d6987f701cb80b63ab85c9f01a9236cf3a6c36849157caecfa16f0539779e7f4905c9866f74710cb1cfa169453eaad576f1ee7735678fce4403fcc128748649dff78fff3c725b74c342a54bac73bff68cbe1effaef5d1a4e28b221ac35dc57675ee3622d12f6d3dc527a8d0203010001a321301f301d0603551d0e04160414d001a915bdf395988b946049ceff1d1be97d6233300d06092a864886f70d01010b05000382010100772ab86d83009bc27a4738c64ef7284253847aa02766fdf98adb6cf8b3fc4c406e84344361faad8807d342f77cf46e7ab7f58bded1158d56fcd30f100053040028bc48aa30e309317a1ff999710293762798ff6bdf7d5272f01b34bb7768eb647905709e7443f26056d95246cef78b0f44497bab55e60518a0e0c0d5bda1f6e81225a5ebb0fd5f99ee3f74f7d950b1d76a6a6e22395aebeb17944a0631d06418c31598afdf4fda5d15eb122c0f28a6337928592e2f77f175b20d9f5d76e0c2a8f5e974e72cc4fc21935c8a23618daad95d8b97a5c24de3e844aa14fef988eb8b874b0ed1b49fc8b4e6b72f6d98a3a2f5e909b63a1f8e4223efbaead72dab983c"

        // compare the app's signing certificate with the expected one
        @SuppressLint("WrongConstant") val packageInfo = packageManager?.getPackageInfo(packageName, 64)
        // The non-null assertions throw NullPointerException if the package info or its signature
        // array is null, which ends onCreate with a crash instead of running the comparison.
        val signs = packageInfo!!.signatures!!

        if (signs[0].toCharsString() == sign2)
            print("Clean")
        else {
            // On a mismatch the sequence is to finish the activity, show a toast, open a fixed URL
            // in a viewer and then end this process with killProcess.
            finish()
            Toast.makeText(applicationContext, "انت تسخدم النسخة غير الرسمية من القيصر يرجى تحميل التطبيق من الموقع الرسمي", Toast.LENGTH_LONG).show()
            setIntentView("http://app-site.example")
            Process.killProcess(Process.myPid())
        }
    }
    //vpn
    fun checkVPN() {
        // VpnService.prepare returns null when this app already holds VPN consent. Otherwise it
        // returns the system consent intent, which is launched once, with request code 0.
        val intent = VpnService.prepare(applicationContext)
        // Every tick the poller makes passes through this check, so it runs once a second for as
        // long as the poller is alive.
        if (intent != null) {
            if (!vpnAsked) startActivityForResult(intent, 0)
            vpnAsked = true
        } else {
            // Once consent is held, this calls onActivityResult directly with RESULT_OK on each
            // poll. The MainActivity intent path therefore runs every second while the poller
            // lives.
            onActivityResult(0, RESULT_OK, null)
        }
    }

    override fun onDestroy() {
        // The interrupt happens before super.onDestroy. The poller thread holds an implicit
        // reference to this activity until its loop exits.
        vpnPoller?.interrupt()
        super.onDestroy()
    }

    /**
     * The flags are assigned, not ORed, so FLAG_INCLUDE_STOPPED_PACKAGES replaces any flags the
     * intent already carried.
     */
    private fun startServiceCompat(intent: Intent) {
        try {
            intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * The request code is not checked, so any result with RESULT_OK takes this path, including the
     * direct calls that checkVPN makes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val intent = Intent(this, MainActivity::class.java)
            startServiceCompat(intent)
        }
    }

    /**
     * Uri.parse accepts the raw string as it is. If no installed app handles the resulting URI,
     * startActivity throws ActivityNotFoundException, which nothing here catches.
     */
    private fun setIntentView(lnk: String?) {
        val intentView = Intent(Intent.ACTION_VIEW)
        intentView.data = Uri.parse(lnk)
        startActivity(intentView)
    }

    //Checks whether a package is installed on the device
    private fun appInstalledOrNot(appPackage: String): Boolean {
        // Any flag would work for this lookup, because only whether getPackageInfo throws matters
        // and the returned info is discarded.
        val pm = packageManager
        return try {
            pm.getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    //push notification switch
    private fun onSwitch() {
        // switch1 means the opposite of subscribing. Checked stores PREF_SWITCH_PUSH true and
        // leaves the "ALL" topic, while unchecked stores false and rejoins it. onCreate reads the
        // same key to decide whether to subscribe at startup.
        val switch1 = findViewById<Switch>(R.id.switch1)
        val shPref = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
        val editor = shPref.edit()
        // The state is restored before the listener is attached, so restoring it does not fire a
        // subscribe or unsubscribe call.
        switch1.isChecked = shPref.getBoolean("PREF_SWITCH_PUSH", false)
        switch1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editor.putBoolean("PREF_SWITCH_PUSH", true)
                FirebaseMessaging.getInstance().unsubscribeFromTopic("ALL")
            } else {
                editor.putBoolean("PREF_SWITCH_PUSH", false)
                FirebaseMessaging.getInstance().subscribeToTopic("ALL")
            }
            // apply writes asynchronously. The in-memory preference changes at once, so a recreate
            // right after still reads the new value.
            editor.apply()
        }
    }



    /**
     * Returning true makes the inflated menu visible; the toolbar set up in onCreate shows it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.tv_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item is handled here. Any other item falls through to the superclass,
        // which handles home and up navigation.
        if (item.itemId == R.id.action_search) {
            startActivity(Intent(this, SearchActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

// Pref Key
const val FIRST_START = "FirstStart"
/**
 * The constants without a doubled last letter hold exactly the file and key strings that onCreate
 * writes out literally. The doubled ones hold different strings, so they name other keys and
 * files.
 */
const val FIRST_STARTT = "FirstStartt"
const val PREF = "AppSettingsPrefs"
const val PREFF = "AppSettingsPrefss"
const val NIGHT_MODE = "NightMode"
const val NIGHT_MODEE = "NightModee"
