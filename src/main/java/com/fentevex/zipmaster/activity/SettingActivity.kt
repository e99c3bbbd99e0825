/*
 * Shows the settings screen and sends each tap on its rows to the matching action. onCreate
 * inflates activity_setting through data binding and sets the shared title bar so it shows only
 * the back button and the settings title. It then registers this activity as the one click
 * listener for the back button and a set of row layouts. onClick picks a branch by the tapped
 * view's id. Most branches log a Umeng Setting_Click event whose label names the row, then open
 * another activity, a dialog or the system share sheet, or clear the cache.
 */
package com.fentevex.zipmaster.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import binding.AppSettingsBindingBase
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.util.BToast
import com.fentevex.zipmaster.util.CommonUtil
import com.fentevex.zipmaster.util.DialogUtil
import com.fentevex.zipmaster.util.FileUtil
import com.fentevex.zipmaster.util.share2.Share2
import com.umeng.analytics.MobclickAgent
import app.listener.StatusBarActivity
import java.util.Locale

class SettingActivity : StatusBarActivity(), View.OnClickListener {
    lateinit var binding: AppSettingsBindingBase
    /**
     * Counts taps on the version row for the life of this activity instance; it starts at 0 and is
     * not saved anywhere.
     */
    private var versionClickCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any other binding access, since reading the lateinit field before this
        // assignment throws UninitializedPropertyAccessException.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting)
        // Only the back button stays visible; menu, share and save are removed from the layout
        // with GONE rather than just hidden with INVISIBLE.
        binding.titleBar.backButton.visibility = View.VISIBLE
        binding.titleBar.menuButton.visibility = View.GONE
        binding.titleBar.sortButton.visibility = View.GONE
        binding.titleBar.editButton.visibility = View.GONE
        binding.titleBar.titleText.text = getString(R.string.setting)
        // Every registered view shares this single listener, so onClick must tell them apart by
        // view id.
        binding.titleBar.backButton.setOnClickListener(this)
        binding.fileSetLayout.setOnClickListener(this)
        binding.zipSetLayout.setOnClickListener(this)
        binding.clearCacheLayout.setOnClickListener(this)
        binding.shareLayout.setOnClickListener(this)
        binding.pingLayout.setOnClickListener(this)
        binding.contactUsLayout.setOnClickListener(this)
        binding.privacyAgreement.setOnClickListener(this)
        binding.privacyLayout.setOnClickListener(this)
        binding.versionLayout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Declared without a value; Kotlin accepts this because each when branch assigns it at
        // most once before reading it, and the same holds for pageKind.
        val intent: Intent
        val pageKind: String

        when (v.id) {
            R.id.title_back -> onBackPressedDispatcher.onBackPressed()
            R.id.version_layout -> {
                val versionName = CommonUtil.getVersionName(this)
                val versionFormat = getString(R.string.cur_version_1)
                // The version name is put into the cur_version_1 format string, so a pattern
                // ending in %s with version 2.1 gives text ending in 2.1.
                val versionText = String.format(versionFormat, versionName)
                BToast.showToast(this, versionText, 300)
                versionClickCount++
            }
            R.id.contact_us_layout -> {
                // Umeng records every row of this screen under the one event id Setting_Click, and
                // the label tells the rows apart.
                MobclickAgent.onEvent(this, "Setting_Click", "WeChat")
                DialogUtil.showContactusDialog(this)
            }
            R.id.file_set_layout -> {
                intent = Intent(this, SetCompressActivity::class.java)
                MobclickAgent.onEvent(this, "Setting_Click", "fileSetting")
                startActivity(intent)
            }
            R.id.zip_set_layout -> {
                intent = Intent(this, UnZipSetActivity::class.java)
                MobclickAgent.onEvent(this, "Setting_Click", "zipSetting")
                startActivity(intent)
            }
            R.id.privacy_agreement -> {
                pageKind = "agreement"
                MobclickAgent.onEvent(this, "Setting_Click", "agreement")
                // Assigning this.intent replaces the activity's own launch intent through
                // setIntent, so later getIntent calls on this activity return this WebActivity
                // intent; the local intent then refers to the same object.
                this.intent = Intent(this, WebActivity::class.java)
                val language = resources.configuration.locale.language.lowercase(Locale.getDefault())
                // The same page is shown for every language, so the result is unused
                language.startsWith("zh")

                val url = "http://privacy.example/zipmaster/zipmaster_android_user_terms.html"
                // WebActivity gets the page address under url and the kind of page under
                // privacy_or_agreement, here agreement.
                this.intent.putExtra("url", url)
                this.intent.putExtra("privacy_or_agreement", pageKind)
                intent = this.intent
                startActivity(intent)
            }
            R.id.share_layout -> {
                MobclickAgent.onEvent(this, "Setting_Click", "Share")
                // Every value given to the builder is fixed, so each tap shares the same
                // plain-text link and title through the system chooser.
                val share = Share2.Builder(this)
                        .setContentType("text/plain")
                        .setTextContent("http://www.homepage.example/")
                        .setTitle("Home Page")
                        .setOnActivityResult(120)
                        .build()
                share.shareBySystem()
            }
            R.id.privacy_layout -> {
                // Same steps as the agreement branch; only the page address and the privacy value
                // passed as privacy_or_agreement differ.
                pageKind = "privacy"
                MobclickAgent.onEvent(this, "Setting_Click", "privacy")
                this.intent = Intent(this, WebActivity::class.java)
                val language = resources.configuration.locale.language.lowercase(Locale.getDefault())
                // The same page is shown for every language, so the result is unused
                language.startsWith("zh")

                val url = "http://privacy.example/zipmaster/zipmaster_android_privacy.html"
                this.intent.putExtra("url", url)
                this.intent.putExtra("privacy_or_agreement", pageKind)
                intent = this.intent
                startActivity(intent)
            }
            R.id.ping_layout -> {
                MobclickAgent.onEvent(this, "Setting_Click", "ping")
                CommonUtil.startEvaluate(this)
            }
            R.id.clear_cache_layout -> {
                MobclickAgent.onEvent(this, "Setting_Click", "clearCache")
                // No result from clearCache is checked here, so the success toast appears whenever
                // the call returns without throwing.
                FileUtil.clearCache(this)
                BToast.showToast(this, getString(R.string.clear_cache_success), BToast.LENGTH_SHORT)
            }
        }
    }


}
