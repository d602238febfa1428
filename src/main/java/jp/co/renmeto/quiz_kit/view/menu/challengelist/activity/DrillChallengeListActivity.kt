/*
 * Shows the drill challenge list for one quiz category and switches between a V2 layout and the
 * base-class list using a feature flag. When V2 is on, the list cells are built in a fixed order
 * (award certificate, study contents, loaded quizzes, then a banner ad). The navigation bar also
 * gets items for the question player, bookmarks, test sheet and survival mode. A menu item either
 * opens a confirmation dialog or starts a flow right away; every start plays the select sound and
 * opens another screen with the category or a quiz in the intent. The cell view models and the
 * certificate dialog share the same clickLocker.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier

import app.quiz.menu.AwardCertificateViewModel
import app.quiz.menu.ListBannerAdViewModel
import app.quiz.menu.QuizViewModel
import app.quiz.menu.StudyContentViewModel

import intents.QuizCategoryIntentReader
import intents.QuizIntentReader

import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.ChallengeListUIV2Feature
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.QuizCategoryAwardCertificateFeature
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main.ChallengeListNavigator
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main.ChallengeListScreen
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main.MainViewModel
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.study.builder.NullStudyContentManager
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.survival.SurvivalChallengeActivity
import jp.co.renmeto.quiz_kit.view.survival.SurvivalRankingActivity
import jp.co.valmera.quiz_kit.question_player.activity.QuestionPlayerAction

import app.lifecycle.AwardCertificateDialog
import app.lifecycle.QuizLauncher

/**
 * Overrides the base list's cell building, layout choice and options menu only when the V2 feature
 * flag is on; otherwise each override defers to the base class.
 */
class DrillChallengeListActivity : ChallengeListBaseActivity() {

    /**
     * Adds nothing unless house ads are enabled in the ad manager. When HouseAdFeature is on, the
     * work goes to addHouseAdFromFeature and the list-banner path below is skipped.
     */
    private fun addListBannerAd(vms: MutableList<CellViewModel>) {
        if (!AppState.adManager.houseAdEnabled) {
            return
        }
        if (HouseAdFeature.enabled) {
            addHouseAdFromFeature(vms)
            return
        }
        // The banner is always the bottom slot here. A null view (disabled spot) adds no cell, but
        // it is still passed to setListBannerView.
        val view = createBannerView(AppState.adManager.listBannerAdSpot, false)
        if (view != null) {
            vms.add(ListBannerAdViewModel(this, quizCategory, view, clickLocker))
        }
        setListBannerView(view)
    }

    /**
     * Adds no cell in two cases: the feature check reports the certificate button on the
     * navigation bar, or the category has no certificate.
     */
    private fun addAwardCertificateItem(viewModels: MutableList<CellViewModel>) {
        if (QuizCategoryAwardCertificateFeature.isQuizCategoryAwardCertificateButtonOnNavigationBar(
                this
            )
        ) {
            return
        }
        val certificate = quizCategory.awardCertifiacate
        if (certificate == null) {
            return
        }
        viewModels.add(
            AwardCertificateViewModel(
                quizCategory,
                certificate,
                clickLocker
            )
        )
    }

    private fun openAwardCertificate(
        activity: DrillChallengeListActivity,
        certificate: AwardCertificate
    ) {
        AwardCertificateDialog.showCertificateWithLocker(
            activity,
            certificate,
            false,
            true,
            false,
            activity.clickLocker
        )
    }

    /**
     * Adds one QuizViewModel per loaded quiz, in the category's order; an empty list adds no
     * cells.
     */
    private fun addLoadedQuizzes(viewModels: MutableList<CellViewModel>) {
        val quizzes = quizCategory.quizzes.loadedQuizzes
        for (quiz in quizzes) {
            viewModels.add(QuizViewModel(quiz, clickLocker))
        }
    }

    private fun addStudyContentManagers(viewModels: MutableList<CellViewModel>) {
        val studyContents = quizCategory.studyContentManagers
        for (study in studyContents) {
            // Identity comparison with the NullStudyContentManager.I singleton drops placeholder
            // entries, so only real study contents become cells.
            if (study === NullStudyContentManager.I) {
                continue
            }
            viewModels.add(
                StudyContentViewModel(
                    quizCategory,
                    study,
                    clickLocker
                )
            )
        }
    }

    // Compose版の画面は現在無効
    private val isComposeEnabled: Boolean
        get() = false
    /**
     * Read on every access, so the cell list, the layout, the menu and item handling each check
     * the feature at the moment they run.
     */
    private val isChallengeListUIV2Enabled: Boolean
        get() = ChallengeListUIV2Feature.enabled(this)

    /**
     * A menu item with a custom action view does not route its clicks to onOptionsItemSelected by
     * itself, so the badge click is forwarded here by hand.
     */
    private fun onBookmarkActionClicked(
        activity: DrillChallengeListActivity,
        item: MenuItem,
        it: View?
    ) {
        activity.onOptionsItemSelected(item)
    }

    /**
     * Plays the select sound and stops the background music at once. The launch is posted to the
     * main looper and runs about 500 ms later.
     */
    private fun startQuizChallenge() {
        val snd = GR.i()
        snd.oggSoundPlayer.play(AppState.style.selectQuizResID())
        snd.stopBGM()
        // 500ms後にブックマークのクイズを開始する
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            { this.launchQuizChallengeActivity(this) },
            500L
        )
    }

    /**
     * The bookmark quiz is created when the delayed launch runs, not when the dialog is confirmed.
     * It uses the bookmarks as they stand at that moment.
     */
    private fun launchQuizChallengeActivity(activity: DrillChallengeListActivity) {
        val i = Intent(activity, QuizChallengeActivity::class.java)
        val quiz = activity.quizCategory.bookmarks.createQuiz(activity)
        activity.startActivity(QuizIntentReader.putQuiz(i, quiz))
    }

    private fun showBookmarkDialog() {
        // With zero bookmarks, only an info dialog appears; its OK button unlocks clickLocker, and
        // the method returns before the start dialog.
        if (quizCategory.bookmarks.questionsCount == 0) {
            AlertDialog.Builder(this)
                .setMessage(R.string.qk_feature_bookmarks_no_bookmarks_message)
                .setPositiveButton(
                    R.string.qk_ok,
                    DialogInterface.OnClickListener { dlg: DialogInterface?, i: Int ->
                        this.clickLocker.unlock()
                    })
                .setCancelable(false)
                .show()
            return
        }

        // The message is formatted with the bookmark count, for example 12 questions. Start goes
        // through the delayed launch, and Cancel only closes the dialog.
        val dialog = AlertDialog.Builder(this)
        dialog
            .setTitle(R.string.qk_feature_bookmarks)
            .setMessage(
                this.getString(
                    R.string.qk_feature_bookmarks_dialog_message,
                    quizCategory.bookmarks.questionsCount
                )
            )
            .setPositiveButton(
                R.string.qk_start,
                DialogInterface.OnClickListener { dlg: DialogInterface?, i: Int ->
                    this.startQuizChallenge()
                })
            .setNeutralButton(
                R.string.qk_cancel,
                DialogInterface.OnClickListener { dlg: DialogInterface?, i: Int -> })
            .setCancelable(false)
            .show()
    }

    /**
     * Unlike the bookmark quiz, this plays the sound but leaves the music on and opens
     * SurvivalChallengeActivity right away, with the category stored in the intent.
     */
    private fun startSurvivalChallenge() {
        val snd = GR.i()
        snd.oggSoundPlayer.play(AppState.style.selectQuizResID())

        val intent = Intent(this, SurvivalChallengeActivity::class.java)
        QuizCategoryIntentReader.putQuizCategory(intent, this.quizCategory)
        this.startActivity(intent)
    }

    /**
     * Three choices, none cancelable by tapping outside: the negative button opens the ranking,
     * the positive button starts survival mode, and the neutral button only closes the dialog.
     */
    private fun showGameModeDialog() {
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
        dialog
            .setTitle(R.string.game_mode_dialog_title)
            .setMessage(R.string.game_mode_dialog_message)
            .setNegativeButton(
                R.string.game_mode_dialog_ranking_button_title,
                DialogInterface.OnClickListener { dlg: DialogInterface?, i: Int ->
                    this.startSurvivalRanking()
                })
            .setPositiveButton(
                R.string.qk_start,
                DialogInterface.OnClickListener { dlg: DialogInterface?, i: Int ->
                    this.startSurvivalChallenge()
                })
            .setNeutralButton(
                R.string.qk_cancel,
                DialogInterface.OnClickListener { dlg: DialogInterface?, i: Int -> })
            .setCancelable(false)
            .show()
    }

    /**
     * Plays the select sound, then hands the category to QuestionPlayerAction, which decides how
     * the player starts.
     */
    private fun startQuestionPlayer() {
        val snd = GR.i()
        snd.oggSoundPlayer.play(AppState.style.selectQuizResID())
        QuestionPlayerAction.execute(this, this.quizCategory)
    }

    /**
     * Same pattern as the survival start, but it opens SurvivalRankingActivity for the category.
     */
    private fun startSurvivalRanking() {
        val snd = GR.i()
        snd.oggSoundPlayer.play(AppState.style.selectQuizResID())

        val intent = Intent(this, SurvivalRankingActivity::class.java)
        QuizCategoryIntentReader.putQuizCategory(intent, this.quizCategory)
        this.startActivity(intent)
    }

    /**
     * The category's special quiz is started through QuizLauncher's delayed launch, right after
     * the select sound.
     */
    private fun startSpecialQuiz() {
        val snd = GR.i()
        snd.oggSoundPlayer.play(AppState.style.selectQuizResID())
        QuizLauncher.launchQuizChallengeDelayed(
            this,
            quizCategory.quizzes.specialQuiz
        )
    }

    /**
     * The message takes two numbers from the special quiz, answerCount then mantenCount, in that
     * format order.
     */
    private fun showTestSheetDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.qk_feature_test_quiz)
            .setMessage(
                this.getString(
                    R.string.qk_feature_test_quiz_dialog_message,
                    quizCategory.quizzes.specialQuiz.answerCount,
                    quizCategory.quizzes.specialQuiz.mantenCount
                )
            )
            .setPositiveButton(
                R.string.qk_start,
                DialogInterface.OnClickListener { dlg: DialogInterface?, i: Int ->
                    this.startSpecialQuiz()
                })
            .setNeutralButton(
                R.string.qk_cancel,
                DialogInterface.OnClickListener { dlg: DialogInterface?, i: Int -> })
            .setCancelable(false)
            .show()
    }

    /**
     * Returns null when the ad spot is disabled. Otherwise it builds an adaptive banner for the
     * "challenge_list/top" or "challenge_list/bottom" slot, using the same margin resource on both
     * sides, the ad cell background and the cell text string.
     */
    private fun createBannerView(spot: AdSpot, top: Boolean): AdaptiveListBannerView? {
        if (!spot.enabled) {
            return null
        }
        val slot = if (top) "challenge_list/top" else "challenge_list/bottom"
        val margin = R.dimen.qk_challenge_list_quiz_cell_layout_margin
        val bg = R.drawable.qk_challenge_list_ad_cell_background
        val msg: String = resources.getString(R.string.qk_challenge_list_ad_cell_text_string)
        return AdaptiveListBannerView(this, spot, slot, margin, margin, bg, msg)
    }

    /**
     * The order of the add calls is the order of the cells on screen: certificate first, then
     * study contents, quizzes and finally the banner ad.
     */
    override fun createCellViewModels(): List<CellViewModel> {
        if (this.isChallengeListUIV2Enabled) {
            val viewModels: MutableList<CellViewModel> = ArrayList<CellViewModel>()
            addAwardCertificateItem(viewModels)
            addStudyContentManagers(viewModels)
            addLoadedQuizzes(viewModels)
            addListBannerAd(viewModels)
            return viewModels
        }

        return super.createCellViewModels()
    }

    override fun setupView() {
        // The base setup always runs first. The Compose content is applied only when
        // isComposeEnabled is true, and setContent then replaces the view tree that super set up.
        super.setupView()
        if (this.isComposeEnabled) {
            this.setContent {
                ChallengeListScreen(
                    Modifier,
                    MainViewModel(
                        this@DrillChallengeListActivity.quizCategory,
                        ChallengeListNavigator(this@DrillChallengeListActivity)
                    )
                )
            }
        }
    }

    /**
     * The V2 layout is used only while the V2 flag is on; otherwise the plain list layout is used.
     */
    override val layoutResID: Int get() {
        return if (this.isChallengeListUIV2Enabled) R.layout.qk_challenge_list_v2 else R.layout.qk_list
    }

    /**
     * Called by the base class when it builds the non-V2 list, so both paths produce the same quiz
     * cell type.
     */
    override fun createQuizViewModel(quiz: Quiz): CellViewModel {
        return QuizViewModel(quiz, clickLocker)
    }


    /**
     * Each menu resource is inflated only when its base-class visibility check passes. The
     * inflation order sets the item order: player, bookmark, test sheet, game.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (this.isChallengeListUIV2Enabled) {
            if (isQuestionPlayerVisible()) {
                menuInflater.inflate(R.menu.navigation_menu_item_player, menu)
            }
            if (isBookmarksVisible()) {
                menuInflater.inflate(R.menu.navigation_menu_item_bookmark, menu)
                val item: MenuItem = menu.findItem(R.id.item_bookmark)
                // The bookmark item is given a badge layout as its action view; the item's own
                // icon is copied into the badge image.
                item.setActionView(R.layout.qk_badge_icon)
                item.getActionView()?.setOnClickListener(View.OnClickListener { v: View? ->
                    this.onBookmarkActionClicked(this@DrillChallengeListActivity, item, v)
                })

                val iconView = item.getActionView()
                    ?.findViewById<View?>(R.id.icon_image) as ImageView?
                if (iconView != null) {
                    iconView.setImageDrawable(item.getIcon())
                }

                val textView = item.getActionView()
                    ?.findViewById<View?>(R.id.text_count) as TextView?
                val bookmarkCount: Int = quizCategory.bookmarks.questionsCount
                if (textView != null) {
                    textView.setText(bookmarkCount.toString())
                }
                if (textView != null) {
                    // A count of zero hides the badge text with INVISIBLE rather than GONE, so the
                    // badge keeps its size; for example, 3 bookmarks shows "3".
                    textView.setVisibility(if (bookmarkCount == 0) View.INVISIBLE else View.VISIBLE)
                }
            }

            if (isSpecialQuizVisible()) {
                menuInflater.inflate(R.menu.navigation_menu_item_testsheet, menu)
            }
            if (isSurvivalModeVisible()) {
                menuInflater.inflate(R.menu.navigation_menu_item_game, menu)
            }
            return true
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Picks the V2 action by item id; ids not listed here are ignored. The call always ends in
     * super, and its result is returned even when the item was handled here.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (this.isChallengeListUIV2Enabled) {
            val id = item.itemId
            if (id == R.id.item_player) {
                startQuestionPlayer()
            } else if (id == R.id.item_bookmark) {
                showBookmarkDialog()
            } else if (id == R.id.item_testsheet) {
                showTestSheetDialog()
            } else if (id == R.id.item_game) {
                showGameModeDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
