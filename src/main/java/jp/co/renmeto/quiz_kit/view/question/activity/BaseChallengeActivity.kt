/*
 * Runs one quiz challenge on screen, from the ready view through each question to the final
 * result, then starts a retry or the next challenge. onCreate builds the views and components
 * through a builder taken from the challenge's category, and the first global layout calls
 * startChallenge. The ready view's finish shows the first question, startQuestionIfReady starts
 * the timer and music, and answers go through handleAnswer into the result view holder. The flags
 * questionInProgress, pendingStartQuestion, pendingUserAnswer and paused are shared between the
 * answer handlers and the lifecycle callbacks. onPause stops timers and sounds and saves, and
 * onResume either starts a deferred question or resumes the interrupted one.
 */
package jp.co.renmeto.quiz_kit.view.question.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import helper.DelayedRunnable
import util.RandomSource

import java.io.IOException

import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.service.common.ActionWithWallAd
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.builder.ChallengeActivityBuilderInterface
import jp.co.renmeto.quiz_kit.view.challenge.common.BitmapManager
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivityNavigationBarManager
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeImageHelpView
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeReadyViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.common.activity.ToolbarBannerActivity
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder

import app.inquiry.QuestionInquiry
import instruction.ChallengeInstructionPresenter
import instruction.ChallengeInstructionPresenterFactory
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import app.util2.addFullScreenToWindow

/**
 * Abstract base activity that receives callbacks from the question timer, the question result view
 * holder and the ready view holder; subclasses supply the challenge, the ready view and UI
 * refresh.
 */
abstract class BaseChallengeActivity : ToolbarBannerActivity(), QuestionTimerInterface.QuestionTimerDelegateInterface, QuestionResultViewHolder.QuestionResultViewDelegateInterface, ChallengeReadyViewHolder.Delegate {
    /**
     * True between onPause and the end of the next onResume; a challenge result that arrives in
     * that window skips the result promoter.
     */
    private var paused = false
    lateinit var challenge: Challenge
    lateinit var challengeService: ChallengeService
    /**
     * Assigned in setObjectsOnCreate, and onCreate reads it right after super.onCreate, so it must
     * be set by then.
     */
    lateinit var builder: ChallengeActivityBuilderInterface
    lateinit var navigationBarManager: ChallengeActivityNavigationBarManager
    /**
     * Root container: the content, result, ready and challenge-result views are all added as
     * children of this group, and the visibility helpers walk its children.
     */
    lateinit var view: ViewGroup
    var adView: AdView? = null
        private set
    private var playMusic = false
    var questionContentViewHolder: QuestionContentViewHolder? = null
        private set
    private var questionIndexView: QuestionIndexViewInterface? = null
    var questionResultViewHolder: QuestionResultViewHolder? = null
        private set
    private var questionTimer: QuestionTimerInterface? = null
    private var musicPlayer: ChallengeMusicPlayer? = null
    private var readyViewHolder: ChallengeReadyViewHolder? = null
    private var challengeResultViewHolder: ChallengeResultViewHolder? = null
    /**
     * Read from the builder after building; when true, handleAnswer holds an early BATSU answer
     * instead of ending the question.
     */
    private var canAnswerWithMaru = false
    /**
     * The first BATSU answer held while canAnswerWithMaru applies; when the question ends, it is
     * recorded in place of the later answer. Cleared for each new question.
     */
    private var pendingUserAnswer: UserAnswer? = null
    /**
     * True from beginQuestion until an answer is accepted; decides abort versus stop on pause and
     * whether resumeQuestion restarts the timer.
     */
    private var questionInProgress = false
    /**
     * Set by retryChallenge or nextChallenge; while true, startQuestionIfReady does nothing and
     * onResume performs the deferred start.
     */
    private var pendingStartQuestion = false
    /**
     * Both executors are created once per activity; loadWallAds preloads them when the last
     * question begins.
     */
    val nextWallActionExecutor: ActionWithWallAd.Executor = AppState.adManager.nextWallAction.createExecutor()
    val retryWallActionExecutor: ActionWithWallAd.Executor = AppState.adManager.retryWallAction.createExecutor()
    override val layoutResID = R.layout.qk_challenge

    /**
     * Page tracking for this screen is done by explicit trackPage calls in startChallenge,
     * handleAnswer and the result flow.
     */
    override val autoTrackingFirstOnResume: Boolean
        get() = false

    /**
     * Starts as the factory's instance and is replaced in buildComponents; showHelpDialogIfNeeded
     * compares it by identity against create().
     */
    var instructionPresenter: ChallengeInstructionPresenter = ChallengeInstructionPresenterFactory.create()
        private set
    /**
     * The layout listener is never removed and fires on every layout pass, so this flag limits
     * startChallenge(false) to the first one.
     */
    private var firstLayoutPending = true
    /**
     * Main-thread handler whose pending callbacks are all removed in onPause.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runnables from addDelayedRunnable that have not finished; each is posted again 200 ms after
     * onResume.
     */
    private val delayedRunnables: MutableList<DelayedRunnable> = ArrayList()
    override val isPlayMusic: Boolean
        get() = playMusic

    //---------------------------------------------------------------------------------------- //
    //---- Base member
    override fun setObjectsOnCreate() {
        // setupChallenge runs first because the builder is read from the new challenge's category.
        this.setupChallenge(createChallenge(intent))
        builder = challenge.quizCategory.challengeActivityBuilder
    }

    protected abstract fun createChallenge(intent: Intent?): Challenge

    protected abstract fun updateUi()

    protected override fun hasBanner(): Boolean {
        return true
    }

    override val pageName: String
        get() = "challenges"
    override val screenNameParam: String
        get() = challenge.challengeID
    override fun qkStyle(): QKStyle? {
        return challenge.quizCategory.qkStyle
    }

    /**
     * Returns early unless instructionPresenter is the identical object a new create() call
     * returns, or when help is already marked shown for this builder class. A description text
     * wins over a help image: description ID nonzero shows a dialog; description 0 and image
     * nonzero shows a full-screen image view; both 0 show nothing.
     */
    private fun showHelpDialogIfNeeded() {
        if (instructionPresenter !== ChallengeInstructionPresenterFactory.create()) return
        if (RandomSource.isHelpShown("ChallengeActivity.IsHelpDialogShown_" + builder.javaClass.name)) return
        if (builder.challengeDescriptionResID != 0) {
            val descriptionResID = builder.challengeDescriptionResID
            // This tag is built from the resource ID, while the check above uses a key built from
            // the builder class name.
            val tag = String.format("ChallengeActivity.IsHelpDialogShown_%d", builder.challengeDescriptionResID)
            RandomSource.showHelpDialog(this, descriptionResID, tag)
            return
        }
        val imageResID = builder.challengeHelpImageResID
        if (imageResID != 0) {
            val layoutInflater = LayoutInflater.from(this)
            val imageHelpView = ChallengeImageHelpView.createFrom(layoutInflater)
            imageHelpView.setImageResource(imageResID)
            imageHelpView.addFullScreenToWindow()
        }
    }

    //---- Base member
    //---------------------------------------------------------------------------------------- //
    protected fun buildComponents() {
        // The navigation bar manager builds its objects first so its question bar button item
        // exists when the timer delegate list is assembled.
        navigationBarManager.onBuildObjectsViaChallengeActivityBuilder()
        val timerDelegates: MutableList<QuestionTimerInterface.QuestionTimerDelegateInterface> = ArrayList()
        // Delegates are this activity first, then the bar button item if present; resumeQuestion
        // rebuilds the same list.
        timerDelegates.add(this)
        navigationBarManager.getQuestionBarButtonItem()?.let { timerDelegates.add(it) }
        questionTimer = builder.buildQuestionTimer(this, timerDelegates)
        musicPlayer = builder.buildChallengeMusicPlayer(this)
        instructionPresenter = builder.buildChallengeInstructionPresenter(this)
    }

    /**
     * The content view is added before the result view, so the result view is the later child and
     * is drawn above it.
     */
    protected open fun buildQuestionViews() {
        questionContentViewHolder = builder.buildQuestionContentViewHolder(this)
        questionResultViewHolder = builder.buildQuestionResultViewHolder(this, builder.buildQuestionResultEffectViewHolder(this))
        questionResultViewHolder?.delegate = this
        questionIndexView = questionContentViewHolder?.asIndexView
        val contentView = questionContentViewHolder?.contentView
        if (contentView != null) {
            view.addView(contentView)
        }
        val resultView = questionResultViewHolder?.view
        if (resultView != null) {
            view.addView(resultView)
        }
        // The banner ad view is only created and loaded here; it is not added to the view group in
        // this method.
        if (shouldShowResultBanner()) {
            val adSpot = AppState.adManager.challengeResultBannerAdSpot
            if (adSpot.adEnabled) {
                adView = adSpot.createAdView(this)
                adView?.load(this)
            }
        }
    }

    protected open fun shouldShowResultBanner(): Boolean {
        return true
    }

    /**
     * Used both at creation and when a retry or next challenge replaces the current one, so
     * service and title always follow the current challenge.
     */
    private fun setupChallenge(challenge: Challenge) {
        this.challenge = challenge
        challengeService = challenge.buildChallengeService()
        setTitle(challenge.getName(this))
    }

    /**
     * Does nothing while a start is deferred. Otherwise the order is question music, instruction
     * (first question only), then timer and sounds; wall ads are preloaded on the last question.
     */
    fun startQuestionIfReady() {
        if (pendingStartQuestion) return
        musicPlayer?.playQuestion(this, challenge)
        showInstructionIfNeeded()
        beginQuestion()
        if (this.isLastQuestion) {
            loadWallAds()
        }
    }

    open val isLastQuestion: Boolean
        get() = challenge.isLastQuestion

    //---------------------------------------------------------------------------------------- //
    //---- Ready view

    /**
     * チャレンジを開始します。
     * @param clearResult　結果ビューを消すかどうか
     */
    protected fun startChallenge(clearResult: Boolean) {
        // Runs on the first layout with clearResult false and on retry or next with true.
        AppState.tracker.trackPage(this, "challenges", challenge.challengeID)
        if (!builder.hasBanner()) {
            setAdViewEnabled(false)
        }
        navigationBarManager.startChallenge()
        questionContentViewHolder?.onChallengeStarted(challenge)
        questionResultViewHolder?.onChallengeStart(challenge)
        // Removes the tagged challenge result view and makes every remaining child visible again.
        if (clearResult) {
            removeResultView()
        }
        updateUi()
        // With a deferred start and a ready view that needs it, the ready view is added later in
        // onResume rather than here.
        if (pendingStartQuestion
                && readyViewHolder != null && readyViewHolder!!.needsPendingStartQuestion) {
            return
        }
        if (readyViewHolder != null && readyViewHolder!!.view != null) {
            view.addView(readyViewHolder!!.view)
        }
        if (readyViewHolder != null) {
            readyViewHolder!!.ready()
        }
    }

    protected abstract fun createReadyViewHolder(): ChallengeReadyViewHolder?

    override fun onChallengeReadyViewHolderDidFinish(readyViewHolder: ChallengeReadyViewHolder?) {
        // The ready view is removed before the first question's data is pushed to the holders.
        if (readyViewHolder != null && readyViewHolder.view != null) {
            view.removeView(readyViewHolder.view)
        }
        showNextQuestion()
    }

    //---- Ready view
    //---------------------------------------------------------------------------------------- //
    open fun showNextQuestion() {
        // Pushes the current question to the navigation bar, index view, result holder and content
        // holder; it does not start the timer.
        BitmapManager.releaseAllBitmap() //画像をリリース
        pendingUserAnswer = null
        val question = challenge.currentQuestion
        navigationBarManager.setQuestion(question)
        questionIndexView?.indexViewUpdateIndex(challenge)
        questionResultViewHolder?.setQuestion(challenge, challenge.currentQuestion)
        questionContentViewHolder?.onQuestionUpdated(challenge)
    }

    fun goNextQuestion() {
        // After advancing, a finished challenge goes to the result flow instead of showing another
        // question.
        challenge.goNext()
        if (challenge.isFinish) {
            finishChallenge()
            return
        }
        showNextQuestion()
    }

    fun finishChallenge() {
        // The result must be calculated first because saveIfStatusChanged reads
        // result.statusChanged.
        challenge.calculateResult()
        saveIfStatusChanged()
        challengeService.submitScore(this)
        musicPlayer?.stopQuestionBGMOnChallengeResult(this, challenge)
        musicPlayer?.playQuizResult1(this, challenge)
        questionResultViewHolder?.showChallengeResult(challenge)
    }

    fun hideQuestionContent() {
        questionContentViewHolder?.hideContent(true)
    }

    fun showQuestionContent() {
        questionContentViewHolder?.showContent(true)
    }

    private fun showInstructionIfNeeded() {
        // The instruction is shown only when the status index is 0, the first question.
        if (challenge.status.index != 0) {
            return
        }
        instructionPresenter.show(this)
    }

    //---------------------------------------------------------------------------------------- //
    //---- Show result
    override fun onQuestionResultViewHolderDidFinishShowChallengeResult(questionResultViewHolder: QuestionResultViewHolder) {
        // Builds the challenge result holder; if it exists, its view is added hidden and tagged,
        // then revealed after the holder's delay. A null holder moves straight to the next
        // challenge with no deferred start.
        navigationBarManager.onShowChallengeResult()
        questionContentViewHolder?.onChallengeResultShown(challenge)
        QuizApplication.shared.externalCollaborator.onChallengeResult(this, challenge)
        val holder = builder.buildChallengeResultViewHolder(this)
        challengeResultViewHolder = holder
        if (!paused) {
            builder.buildChallengeResultPromoter(this).promote(this)
        }
        if (holder != null) {
            holder.buildViews()
            AppState.tracker.trackPage(this, "challenge_results", challengeService.challenge.challengeResultID)
            val view = holder.view
            if (view != null) {
                this.view.addView(view)
                view.tag = RESULT_VIEW_TAG
                view.visibility = View.INVISIBLE
            }
            val showDelay = holder.challengeResultViewShowDelay
            // This posts on a new Handler rather than the shared one, so the callback removal in
            // onPause does not cancel it.
            Handler(Looper.getMainLooper()).postDelayed(showResultRunnable, showDelay.toLong())
        } else {
            nextChallenge(false)
        }
    }

    override fun onQuestionResultViewHolderWillFinishShowChallengeResult(questionResultViewHolder: QuestionResultViewHolder) {}

    fun retryChallenge(withPending: Boolean) {
        // A deferred start needs both the caller's request and the builder's need; for example,
        // withPending true and needsPendingQuestion false gives false.
        pendingStartQuestion = withPending && builder.needsPendingQuestion
        startChallengeOrFinish(challenge.retryChallenge())
    }

    fun nextChallenge(withPending: Boolean) {
        pendingStartQuestion = withPending && builder.needsPendingQuestion
        startChallengeOrFinish(challenge.nextChallenge())
    }

    /**
     * Null ends the activity. A challenge that cannot be played shows an alert when a message ID
     * is set, keeping the current challenge and screen; with no message the activity finishes.
     * Otherwise the challenge is replaced and restarted with the result view cleared.
     */
    private fun startChallengeOrFinish(challenge: Challenge?) {
        if (challenge == null) {
            finish()
            return
        }
        if (!challenge.canChallenge) {
            if (challengeService.cannotChallengeMessageResID != 0) {
                AlertDialog.Builder(this)
                        .setMessage(challengeService.cannotChallengeMessageResID)
                        .setPositiveButton(getString(R.string.qk_ok), null)
                        .show()
                return
            }
            finish()
            return
        }
        setupChallenge(challenge)
        startChallenge(true)
    }

    fun removeResultView() {
        val count = view.childCount
        // Only the first tagged child is removed, and the loop stops right after removal so the
        // shifted indices are never read.
        for (i in 0 until count) {
            val view = this.view.getChildAt(i)
            if (view.tag === RESULT_VIEW_TAG) {
                this.view.removeViewAt(i)
                break
            }
        }
        // Undoes showChallengeResultView, which hid every untagged child.
        setChildrenVisibility(View.VISIBLE)
    }

    private fun saveIfStatusChanged() {
        val result = challenge.result
        // Nothing is saved when there is no result yet or its status did not change.
        if (result != null && result.statusChanged) {
            saveChallenge()
        }
    }

    fun loadWallAds() {
        if (challengeService.hasNextButton()) {
            nextWallActionExecutor.loadAdIfMet(this)
        }
        if (challengeService.hasRetryAd()) {
            retryWallActionExecutor.loadAdIfMet(this)
        }
    }

    //---- Show result
    //---------------------------------------------------------------------------------------- //
    //---------------------------------------------------------------------------------------- //
    //---- User answer
    @Synchronized
    fun answerQuestion(userAnswer: UserAnswer) {
        // Same as handleAnswer with sound; the timer's timeout path comes through here.
        handleAnswer(userAnswer, true)
    }

    fun answerWithoutSound(userAnswer: UserAnswer) {
        // Reports the result holder as finished at once, without waiting for it, even when
        // handleAnswer ignored the answer.
        handleAnswer(userAnswer, false)
        questionResultViewHolder?.let { onQuestionResultViewHolderDidFinish(it) }
    }

    /**
     * Answers for any question other than the current one, compared by identity, are ignored. In
     * maru mode a BATSU arriving mid-question plays its sound and is held, and the question keeps
     * running. Otherwise the answer is accepted when there is the null timer, a question in
     * progress or a valid timer. Example: BATSU held, then MARU arrives; the challenge records
     * BATSU and the result view shows BATSU, while the sound is for MARU.
     */
    @Synchronized
    fun handleAnswer(userAnswer: UserAnswer, withSound: Boolean) {
        // 現在の問題以外への回答は無視します
        if (userAnswer.question !== challenge.currentQuestion) {
            return
        }
        if (canAnswerWithMaru && userAnswer.answerKind === AnswerKind.BATSU && questionInProgress) {
            musicPlayer?.playQuestionResult(this, challenge, userAnswer)
            if (pendingUserAnswer == null) {
                pendingUserAnswer = userAnswer
            }
            return
        }
        if (questionTimer === NullQuestionTimer.I
                || questionInProgress
                || (questionTimer != null && questionTimer!!.isValid)) {
            // Cleared first, so a second answer for the same question is accepted only through the
            // timer checks.
            questionInProgress = false
            questionContentViewHolder?.onAnswered(challenge, userAnswer)
            // With no timer, 0 ms is added.
            challenge.addAnsweringMillTime(questionTimer?.passedMillTime ?: 0L)
            questionTimer?.stop()
            navigationBarManager.onShowQuestionResult()
            val userAnswerForChallenge = if (!canAnswerWithMaru) userAnswer else pendingUserAnswer ?: userAnswer
            challenge.addUserAnswer(userAnswerForChallenge)
            AppState.tracker.trackPage(this, pageName, userAnswer)
            updateUi()

            //効果音
            if (withSound) {
                musicPlayer?.playQuestionResult(this, challenge, userAnswer)
                musicPlayer?.playAnswer(this, userAnswer.question)
            }
            questionIndexView?.indexViewOnShowQuestionResult(challengeService, userAnswer)
            val answerForResult = if (canAnswerWithMaru) pendingUserAnswer ?: userAnswer else userAnswer
            questionResultViewHolder?.show(challenge, answerForResult)
        }
    }

    /**
     * Records several answers at once in list order, without sound, and finishes the result holder
     * immediately; the first answer drives the content and index views. An empty list is ignored.
     */
    @Synchronized
    fun submitUserAnswers(userAnswers: List<UserAnswer>) {
        if (userAnswers.isEmpty()) {
            return
        }
        if (questionTimer === NullQuestionTimer.I
                || questionInProgress
                || (questionTimer != null && questionTimer!!.isValid)) {
            questionInProgress = false
            questionContentViewHolder?.onAnswered(challenge, userAnswers[0])
            challenge.addAnsweringMillTime(questionTimer?.passedMillTime ?: 0L)
            questionTimer?.stop()
            // The navigation bar switches to its challenge result state here, not the question
            // result state used by handleAnswer.
            navigationBarManager.onShowChallengeResult()
            for (userAnswer in userAnswers) {
                challenge.addUserAnswer(userAnswer)
                AppState.tracker.trackPage(this, pageName, userAnswer)
            }
            updateUi()
            questionIndexView?.indexViewOnShowQuestionResult(challengeService, userAnswers[0])
            questionResultViewHolder?.let { onQuestionResultViewHolderDidFinish(it) }
        }
    }

    @Synchronized
    fun replaceLastUserAnswer(userAnswer: UserAnswer) {
        challenge.replaceLastUserAnswer(userAnswer)
    }

    //---- User answer
    //---------------------------------------------------------------------------------------- //
    //---------------------------------------------------------------------------------------- //
    //---- Handler
    fun postDelayedOnHandler(r: Runnable, delay: Int) {
        // Posts on the shared handler, so onPause drops it and it is not posted again on resume.
        handler.postDelayed(r, delay.toLong())
    }

    /**
     * The first time a runnable is added, a callback is attached that removes it from the list
     * when it finishes, and adding it again does not duplicate it. It is posted on every call, so
     * onResume can post the same runnable again.
     */
    fun addDelayedRunnable(r: DelayedRunnable, delay: Int) {
        if (!delayedRunnables.contains(r)) {
            r.callback = object : DelayedRunnable.DelayedRunnableCallback {
                override fun onFinished() {
                    delayedRunnables.remove(r)
                }
            }
            delayedRunnables.add(r)
        }
        handler.postDelayed(r, delay.toLong())
    }

    //---- Handler
    private val showResultRunnable = Runnable { showChallengeResultView(this@BaseChallengeActivity) }

    /**
     * Applies the visibility to every direct child, the tagged result view included.
     */
    fun setChildrenVisibility(visibility: Int) {
        val count = view.childCount
        for (i in 0 until count) {
            view.getChildAt(i).visibility = visibility
        }
    }

    //---- Question timer delegate
    override fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface, passedMillTime: Long, remainMillTime: Long) {
        // 残り 500ms 未満は時間切れとして扱う
        if (remainMillTime < 500) {
            // Below the threshold, a timeout answer for the current question goes through
            // answerQuestion, with sound.
            answerQuestion(UserAnswer.createTimeoverUserAnswer(challenge.currentQuestion))
        } else if (passedMillTime > 0) {
            // A tick sound plays only once some time has passed, so a tick at 0 ms is silent.
            musicPlayer?.playTick(this, challenge)
        }
    }

    override fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface) {}
    override fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface) {}

    //---------------------------------------------------------------------------------------- //
    //---- Live cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // The view group must be found before buildQuestionViews adds views to it, and the builder
        // hooks wrap the building in before/after order.
        super.onCreate(savedInstanceState)
        view = findViewById<View>(R.id.qk_challenge_main) as ViewGroup
        pendingUserAnswer = null
        questionInProgress = false
        readyViewHolder = createReadyViewHolder()
        builder.activityOnCreate(this)
        builder.beforeBuild(this)
        navigationBarManager = ChallengeActivityNavigationBarManager(this)
        buildQuestionViews()
        buildComponents()
        builder.afterBuild(this)
        // Read only after afterBuild so that every builder step has run.
        canAnswerWithMaru = builder.canAnswerToMaru()
        showHelpDialogIfNeeded()
        // Registered last; its first callback starts the challenge.
        addLayoutListener()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        builder.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return navigationBarManager.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return navigationBarManager.onOptionsItemSelected(item)
    }

    /**
     * A deferred start is consumed here. If the ready view needs it, the view is added and
     * readied, but only when it has a view; otherwise the question starts directly, the flag
     * already being cleared. Without a deferred start, the interrupted question resumes and
     * tracked runnables are posted again after 200 ms.
     */
    protected override fun onResume() {
        super.onResume()
        builder.activityOnResume(this)
        if (pendingStartQuestion) {
            pendingStartQuestion = false
            if (readyViewHolder != null && readyViewHolder!!.needsPendingStartQuestion) {
                if (readyViewHolder!!.view != null) {
                    view.addView(readyViewHolder!!.view)
                    readyViewHolder?.ready()
                }
            } else {
                startQuestionIfReady()
            }
        } else {
            resumeQuestion()
            for (delayedRunnable in delayedRunnables) {
                addDelayedRunnable(delayedRunnable, 200)
            }
        }
        // Cleared last, so the code above still sees the paused state.
        paused = false
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return navigationBarManager.onPrepareOptionsMenu(menu)
    }

    /**
     * Set before anything else, so a result arriving during release skips the promoter.
     */
    override fun onPause() {
        paused = true
        builder.activityOnPause(this)
        releaseResources()
        // Removes everything posted on the shared handler; tracked runnables stay in their list
        // for onResume.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onDestroy() {
        builder.activityOnDestroy(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        builder.activityOnNewIntent(this, intent)
    }

    /**
     * Stops all sounds before the content holder moves on.
     */
    override fun onQuestionResultViewHolderDidFinish(questionResultViewHolder: QuestionResultViewHolder) {
        GR.Companion.i().stopSounds()
        questionContentViewHolder?.onQuestionResultFinished()
    }

    override fun onQuestionResultViewHolderDidFinishRequestingGotoTop(questionResultViewHolder: QuestionResultViewHolder) {
        GR.Companion.i().stopSounds()
        // The challenge is marked paused and saved if its status changed before returning to
        // study.
        challenge.pauseChallenge()
        saveIfStatusChanged()
        QuestionInquiry.returnToStudy(this)
    }

    private fun addLayoutListener() {
        val viewTreeObserver = view.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(
                ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayoutListenerCallback() }
        )
    }

    private fun onGlobalLayoutListenerCallback() {
        if (firstLayoutPending) {
            startChallenge(false)
            firstLayoutPending = false
        }
    }

    //---- Live cycle
    //---------------------------------------------------------------------------------------- //
    private fun releaseResources() {
        // Aborting keeps an unfinished question resumable; otherwise the timer is stopped. The
        // challenge is saved every time, and an IOException shows a toast.
        BitmapManager.releaseAllBitmap()
        if (questionInProgress) {
            questionTimer?.abort()
        } else {
            questionTimer?.stop()
        }
        musicPlayer?.stopQuestionBGM(this, challenge)
        GR.Companion.i().stopSounds()
        saveChallenge()
    }

    /**
     * Clears any deferred start and marks the question in progress before the timer starts, so an
     * early timer callback sees an active question.
     */
    private fun beginQuestion() {
        pendingStartQuestion = false
        questionInProgress = true
        navigationBarManager.startQuestion()
        questionTimer?.start()
        musicPlayer?.playQuestionBGM(this, challenge)
        musicPlayer?.playQuestionSound(this, challenge)
        questionContentViewHolder?.onQuestionStarted()
    }

    /**
     * Resources are released before the dialog, so the timer is already aborted or stopped. The
     * dialog cannot be dismissed by back or outside touch; one button ends the activity and the
     * other resumes the question.
     */
    fun showPauseDialog() {
        releaseResources()
        AlertDialog.Builder(this)
                .setTitle(challengeService.pauseTitleResID)
                .setMessage(challengeService.pauseMessageResID)
                .setPositiveButton(challengeService.pauseActionResID) { dialog, which -> pauseAndFinish(this@BaseChallengeActivity, dialog, which) }
                .setNegativeButton(R.string.qk_cancel) { dialog, which -> resumeFromPauseDialog(this@BaseChallengeActivity, dialog, which) }
                .setCancelable(false)
                .show()
    }

    /**
     * Does nothing unless a question was interrupted. A new timer is built only to obtain the
     * current delegate list, which is passed to the existing timer's resume.
     */
    private fun resumeQuestion() {
        if (questionInProgress) {
            val timerDelegates: MutableList<QuestionTimerInterface.QuestionTimerDelegateInterface> = ArrayList()
            timerDelegates.add(this)
            navigationBarManager.getQuestionBarButtonItem()?.let { timerDelegates.add(it) }
            questionTimer?.resume(builder.buildQuestionTimer(this, timerDelegates).delegates)
            musicPlayer?.playQuestionBGM(this, challenge)
        }
    }

    abstract fun createQuestionView(): View?

    //---------------------------------------------------------------------------------------- //
    //---- Saving
    private fun saveChallenge() {
        // Only IOException is caught and shown as a toast; any other exception propagates.
        try {
            challengeService.save(this)
        } catch (e: IOException) {
            Toast.makeText(this, getString(R.string.qk_failed_to_save), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Unlike saveChallenge, nothing is caught here, so an IOException reaches the caller.
     */
    fun saveChallengeProgress() {
        challengeService.save(this)
    }

    //---- Saving
    //---------------------------------------------------------------------------------------- //
    companion object {
        /**
         * A unique object compared by identity, so only the challenge result view matches the tag.
         */
        private val RESULT_VIEW_TAG = Any()

        //---- Challenge Result
        private fun showChallengeResultView(activity: BaseChallengeActivity) {
            // Shows only the tagged child and hides all others.
            activity.setAdViewEnabled(true)

            //Result view を表示する
            val count = activity.view.childCount
            for (i in 0 until count) {
                val view = activity.view.getChildAt(i)
                if (view.tag === RESULT_VIEW_TAG) {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.INVISIBLE
                }
            }
            activity.navigationBarManager.setChallengeResultNavigationBar()
            // The holder reference is cleared after reading its title, so a second run would fall
            // back to the empty string resource.
            activity.setTitle(activity.challengeResultViewHolder?.titleResID ?: R.string.qk_empty)
            activity.challengeResultViewHolder = null
            activity.musicPlayer?.playQuizResult2(activity, activity.challenge)
        }

        //---- Challenge Result
        //---------------------------------------------------------------------------------------- //
        //---------------------------------------------------------------------------------------- //
        //---- Pause dialog
        private fun pauseAndFinish(activity: BaseChallengeActivity, dialog: DialogInterface?, which: Int) {
            // Marks the challenge paused and saves it if changed before the activity finishes.
            activity.challenge.pauseChallenge()
            activity.saveIfStatusChanged()
            activity.finish()
        }

        private fun resumeFromPauseDialog(activity: BaseChallengeActivity, dialog: DialogInterface?, which: Int) {
            // The timer resumes only if the question was in progress when the dialog opened.
            activity.resumeQuestion()
        }
    }
}
