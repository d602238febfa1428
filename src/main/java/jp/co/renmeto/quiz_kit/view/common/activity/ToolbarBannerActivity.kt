/*
 * Base for screens that show a toolbar and an optional footer banner ad. onCreate runs in a fixed
 * order: the subclass hook setObjectsOnCreate, then the title-less window and layout, the toolbar
 * as support action bar, the back button, the optional style, and finally footer banner setup. The
 * views are lazy properties found by id, so they are only valid after setContentView. onResume
 * tracks the page and house-ad impressions on the first resume only, restarts background music
 * through updateControls, and recomputes footer visibility each time. onPause stops all music.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.lifecycle.ActivityTransitions
import jp.co.renmeto.app_kit.ad.AdActivity
import jp.co.renmeto.app_kit.ad.AppKitAdSize
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

abstract class ToolbarBannerActivity : AdActivity() {
    /**
     * ActionBar
     */
    val toolbar: Toolbar by lazy { findToolbar() }

    protected val baseView: LinearLayout by lazy { findBaseLayout() }

    abstract val pageName: String

    abstract val screenNameParam: String

    protected abstract fun hasBanner(): Boolean

    protected abstract fun setObjectsOnCreate()

    protected abstract val layoutResID: Int

    /**
     * Resolved once on first use; both the banner height computation and the per-resume visibility
     * update read it.
     */
    private val footerView: ViewGroup? by lazy { findFooterView() }

    open val autoTrackingFirstOnResume: Boolean
        get() = true

    protected val isPopup: Boolean by lazy { isPopupIntent() }

    /**
     * Either the ad view itself or a black RelativeLayout wrapping it; this is what sits in the
     * footer and what setAdViewEnabled toggles.
     */
    private var adBaseView: View? = null

    private var adView: AdView? = null

    /**
     * True only when a banner was set up in onCreate and is currently VISIBLE.
     */
    val adViewEnabled: Boolean
        get() = adBaseView != null && adBaseView?.visibility == View.VISIBLE

    /**
     * Pixel height rounded up from footerBannerHeightDP and cached after first use.
     */
    val footerBannerHeight: Int by lazy { computeFooterBannerHeightPx() }

    val footerBannerHeightDP: Int by lazy { computeFooterBannerHeightDp() }

    /**
     * Subclasses add ids here; each is sent as a "house_ad" event on the first resume only.
     */
    protected val houseAdOnResumeImpIds: MutableList<String> = ArrayList()

    var isFirstOnResume = true
        private set

    protected open val isPlayMusic: Boolean
        get() = true

    protected open fun qkStyle(): QKStyle? {
        return null
    }

    private fun findBaseLayout(): LinearLayout {
        return findViewById(R.id.qk_base_linear_layout)
    }

    /**
     * 下部広告バナーのセットアップ
     */
    private fun setupFooterBanner() {
        (footerView as LinearLayout).gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        // The ad starts loading before it is attached to the footer.
        val adView = AppState.adManager.footerBannerAdSpot.createAdView(this)
        adView.load(this)
        this.adView = adView

        // 固定サイズのリーダーボード広告は黒背景のレイアウトで中央に配置する
        if (!AppState.adManager.footerBannerAdSpot.adInfo.isAdaptive
            && AppState.adManager.footerBannerAdSpot.adInfo.size == AppKitAdSize.LEADERBOARD
        ) {
            val layout = RelativeLayout(this)
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // -1 is RelativeLayout.TRUE, enabling the centering rule.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            layout.addView(this.adView, layoutParams)
            layout.setBackgroundColor(Color.BLACK)
            adBaseView = layout
        } else {
            adBaseView = this.adView
        }
        // The height is fixed to footerBannerHeight in px, so the footer reserves the computed
        // banner height.
        footerView?.addView(adBaseView, LinearLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            footerBannerHeight
        ))
    }

    private fun computeFooterBannerHeightDp(): Int {
        if (footerView == null) {
            return 0
        }
        // The dp height is 0 unless the subclass has a banner and the footer spot is ad-enabled.
        return if (!hasBanner()) {
            0
        } else if (AppState.adManager.footerBannerAdSpot.adEnabled) {
            AppState.adManager.footerBannerAdSpot.calcFooterBannerHeightDp(this)
        } else {
            0
        }
    }

    private fun computeFooterBannerHeightPx(): Int {
        return ScreenMetrics.dpToPxCeil(footerBannerHeightDP)
    }

    private fun findFooterView(): ViewGroup {
        return findViewById<View>(R.id.qk_footer) as ViewGroup
    }

    private fun shouldShowFooterBanner(): Boolean {
        val adEnabled = resources.getBoolean(R.bool.qk_ad_enabled)
        val forceEnabled = resources.getBoolean(R.bool.qk_footer_view_force_enabled)
        val bannersExist = AppState.adManager.footerBannerAdSpot.adEnabled
        // Example: with qk_ad_enabled false but qk_footer_view_force_enabled true, a screen with
        // hasBanner() and an enabled spot still gets a banner.
        return hasBanner() && bannersExist && (adEnabled || forceEnabled)
    }

    private fun isFooterBannerVisible(): Boolean {
        val isAdFree = UserDataRepositoryImpl.shared.isEnableAdFree
        // Ad-free status is checked only here, so the banner is still created in onCreate and
        // merely hidden on resume.
        return shouldShowFooterBanner() && !isAdFree
    }

    private fun isPopupIntent(): Boolean {
        return ActivityTransitions.isPopupIntent(intent)
    }

    private fun requestNoTitleWindow() {
        //ActionBar非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun findToolbar(): Toolbar {
        return findViewById(R.id.qk_toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 以下クラスをオーバーライドし、インサート等を記述
        setObjectsOnCreate()

        // ボリュームキーでの音調整するように指定
        volumeControlStream = AudioManager.STREAM_MUSIC

        requestNoTitleWindow()
        // requestNoTitleWindow above has to precede this call.
        setContentView(layoutResID)
        //ToolBar設定
        setSupportActionBar(toolbar)
        onCreateLeftButton()

        //QKの基本デザインを変更する場合は、こちらで変更箇所を実装
        setQKStyle()

        //フッター広告
        if (shouldShowFooterBanner()) {
            setupFooterBanner()
        }
    }

    /**
     * 左上部のバック、メニュー
     */
    open fun onCreateLeftButton() {
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * 左上部のボタンのアクション
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button finishes the activity and consumes the event; other items go
            // to the superclass.
            android.R.id.home -> {
                //[バック]ボタンがクリックされた
                finish()
                return true
            }
        }
        //何もしていないので、親クラスへ通知
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        GR.i().stopAllMusic()
        QuizApplication.shared.externalCollaborator.onPause(this)
        super.onPause()
    }

    /**
     * Footer visibility is recomputed on every resume, so a change in ad-free status applies when
     * the user returns to the screen.
     */
    override fun onResume() {
        super.onResume()

        // Page tracking and house-ad events fire once per activity instance, not on every return.
        if (isFirstOnResume) {
            // 初回表示
            isFirstOnResume = false
            if (this.autoTrackingFirstOnResume) {
                AppState.tracker.trackPage(this, pageName, screenNameParam)
            }
            for (impId in houseAdOnResumeImpIds) {
                AppState.tracker.trackEvent(this, "house_ad", impId)
            }
        }
        updateControls()
        QuizApplication.shared.externalCollaborator.onResume(this)

        // フッター設定
        footerView?.visibility = if (isFooterBannerVisible()) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        QuizApplication.shared.externalCollaborator.onStart(this)
    }

    /**
     * INVISIBLE keeps the banner's layout space, so hiding the ad does not shift the rest of the
     * screen.
     */
    fun setAdViewEnabled(enabled: Boolean) {
        if (enabled) {
            adBaseView?.visibility = View.VISIBLE
        } else {
            adBaseView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Does nothing unless the subclass supplies a style and an action bar exists; only the bar
     * background color is changed.
     */
    fun setQKStyle() {
        val style = qkStyle() ?: return
        val ab = supportActionBar ?: return
        ab.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, style.primaryColorResID)))
    }

    /**
     * Called on every resume; background music plays only when this screen allows music and sound
     * is on.
     */
    open fun updateControls() {
        if (isPlayMusic && GR.i().isSoundOn) {
            GR.i().playStudyBGM(applicationContext)
        }
    }
}
