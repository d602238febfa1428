/*
 * Shows a quiz category's survival rankings as a list screen built on GridStudyActivity, with a
 * share menu for the top entry. setObjectsOnCreate reads the category from the launching Intent
 * and keeps its first ranking. createCellViewModels then builds one row model per ranking.
 * onCreate, the menu and the share text all read these two lateinit fields, so they must be set
 * before any of them runs.
 */
package jp.co.renmeto.quiz_kit.view.survival

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import intents.QuizCategoryIntentReader
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.study.activity.GridStudyActivity
import jp.co.renmeto.quiz_kit.view.study.viewmodel.SurvivalRankingViewModel
import app.util.AppLauncher

/** サバイバルランキング画面 */
class SurvivalRankingActivity : GridStudyActivity() {
    /** クイズジャンル */
    lateinit var quizCategory: QuizCategory

    /** ランキング */
    lateinit var ranking: SurvivalRanking

    /** ページ名 */
    override val pageName: String
        get() = "survival_rankings"

    /** スクリーン名パラメータ */
    override val screenNameParam: String
        get() = quizCategory.id

    /** グリッドモードか？ */
    override val isGridMode: Boolean
        get() = false

    override fun hasGearMenu(): Boolean = false

    /** 広告バナーを表示する？ */
    override fun hasBanner(): Boolean {
        return true
    }

    /** セルのViewModelを生成します。 */
    override fun createCellViewModels(): List<SurvivalRankingViewModel> {
        // Rows keep the order of quizCategory.survival.rankings, so the first row is the same
        // ranking held in ranking; every row shares clickLocker and the category's style.
        val models = mutableListOf<SurvivalRankingViewModel>()
        quizCategory.survival.rankings.forEach {
            models.add(SurvivalRankingViewModel(
                it,
                clickLocker,
                quizCategory.qkStyle
            ))
        }
        return models
    }

    /** リソースID */
    override val layoutResID: Int = R.layout.qk_survival_ranking

    /** この画面のQKStyle */
    override fun qkStyle(): QKStyle? {
        return quizCategory.qkStyle
    }

    /** Intentからクイズジャンルとランキングを設定します。 */
    override fun setObjectsOnCreate() {
        quizCategory = QuizCategoryIntentReader.read(intent)
        // Only the first ranking is kept for the menu and the share text; an empty rankings list
        // throws here.
        ranking = quizCategory.survival.rankings[0]
    }

    /** タイトルとリストの見出しを設定します。 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading quizCategory after super.onCreate works only if setObjectsOnCreate has already
        // run by then; otherwise the lateinit access throws.
        title = quizCategory.name

        val listTitle = findViewById<TextView>(R.id.tv_list_title)
        listTitle.setText(R.string.qk_high_score)
    }

    /** メニューの生成 */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The share item is inflated only for a valid first ranking; true is still returned, so
        // the menu is shown even when it is empty.
        if (ranking.isValid) {
            menuInflater.inflate(R.menu.qk_survival_ranking, menu)
        }
        return true
    }

    /** メニュー選択 */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.qk_menu_share_ranking -> {
                // With a study subject the two names are joined with no separator, as subject name
                // followed by category name; otherwise the game mode string is used. The format
                // arguments go in the order name, points, ranking name, app name.
                val name = if (AppState.model.hasStudySubject) {
                    quizCategory.subject.name  + quizCategory.name
                } else {
                    getString(R.string.qk_game_mode)
                }
                val message = AppState.app.getShareAppMessage(
                    this, getString(R.string.qk_challenge_survival_share_message, name, ranking.pointString, ranking.name, getString(
                        R.string.qk_app_name
                    )))
                AppLauncher.shareContent(this, ShareType.Others, getString(R.string.qk_challenge_survival_share_title), message, null)
                return true
            }
        }
        // Items other than the share item fall through to the base class.
        return super.onOptionsItemSelected(item)
    }
}
