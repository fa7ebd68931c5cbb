package com.rs.weather.microcosmic.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.ui.adress.WGCitySelectActivity
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.ui.diary.DiaryFragmentST
import com.rs.weather.microcosmic.ui.home.WGDay15Fragment
import com.rs.weather.microcosmic.ui.home.WGHomeFragment
import com.rs.weather.microcosmic.ui.mortgage.MortgageSTFragment
import com.rs.weather.microcosmic.ui.translate.LDTranslationActivity
import com.rs.weather.microcosmic.util.YZCityUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Launcher (singleTask): four tabs (weather, 15 days, diary, mortgage) switched with hide/show so
 * each keeps its state and its EventBus registration, and a button that picks a photo to
 * translate. Screens that add a city come back here with CLEAR_TOP, which shows the weather tab.
 */
class MainActivity : WGBaseActivity() {
    private val tabIds = intArrayOf(R.id.tv_tab_home, R.id.tv_tab_day15, R.id.tv_tab_diary, R.id.tv_tab_mortgage)
    private lateinit var tabs: List<Fragment>
    private var current = 0

    /**
     * Registered as a field, before the activity starts, as the Activity Result API requires.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) openTranslation(uri)
    }

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        val fm = supportFragmentManager
        // After a recreation the fragment manager has restored the tabs, with their hidden state.
        tabs = listOf(WGHomeFragment(), WGDay15Fragment(), DiaryFragmentST(), MortgageSTFragment())
            .mapIndexed { i, f -> fm.findFragmentByTag("tab$i") ?: f }
        // Only on a first start. The restored fragments are already added, and adding them again
        // would throw.
        if (savedInstanceState == null) {
            val tx = fm.beginTransaction()
            tabs.forEachIndexed { i, f ->
                tx.add(R.id.main_container, f, "tab$i")
                // All tabs are added now and all but the first hidden, so switching never
                // recreates their views.
                if (i != 0) tx.hide(f)
            }
            tx.commit()
        } else {
            // The one visible tab becomes current. indexOfFirst gives -1 if none is visible.
            current = tabs.indexOfFirst { !it.isHidden }
        }
        tabIds.forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener {
                // Tapping the weather tab while it shows scrolls the city page back to the top.
                if (i == 0 && current == 0) EventBus.getDefault().post(WGMessageEvent(0, "top")) else showTab(i)
            }
        }
        findViewById<View>(R.id.tv_tab_translate).setOnClickListener { pickPhoto.launch("image/*") }
        // On a first start current is 0, so the weather tab is coloured as selected.
        markTab()
    }

    override fun initData() {
        // First start: no city saved yet, so the city picker opens; backing out of it returns
        // here with the tag "splash".
        if (YZCityUtils.getSelectCitys().isEmpty() && intent.getStringExtra("tag") != "splash") {
            WGCitySelectActivity.show(this, WGCitySelectActivity.TYPE_FROM_SPLASH)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent see this intent, not the one that launched the activity.
        setIntent(intent)
        // Every new intent, such as returning after adding a city, shows the weather tab.
        showTab(0)
    }

    private fun showTab(index: Int) {
        // The weather tab's scroll-to-top on a repeat tap is handled by the click listener, not
        // here.
        if (index == current) return
        supportFragmentManager.beginTransaction().hide(tabs[current]).show(tabs[index]).commit()
        current = index
        markTab()
    }

    /**
     * The selected tab is 0xFF43A1FB and the others grey. toInt() keeps the ARGB value as a signed
     * int.
     */
    private fun markTab() = tabIds.forEachIndexed { i, id ->
        findViewById<TextView>(id).setTextColor(if (i == current) 0xFF43A1FB.toInt() else 0xFF999999.toInt())
    }

    /**
     * LDTranslationActivity reads the photo from a file path, so the picked image is copied to a
     * new cache file; the languages start as that screen's own defaults.
     */
    private fun openTranslation(uri: Uri) {
        // The timestamp gives each pick its own file, so an earlier photo is not overwritten.
        val file = File(cacheDir, "translate_${System.currentTimeMillis()}.jpg")
        // If the stream cannot be opened, it returns without starting the translation screen.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        startActivity(
            Intent(this, LDTranslationActivity::class.java)
                .putExtra("photos", file.path)
                .putExtra("from", "auto")
                .putExtra("to", "en")
                .putExtra("fromTxt", "自动检测")
                .putExtra("toTxt", "英语")
        )
    }
}
