/*
 * Supplies the drill behaviour of AppType. Shared code asks it which activity opens study mode,
 * how to label the question counter, which bar button and result view holder to build, and which
 * award certificates to make. Most answers are fixed values. studyActivityClass and the settings
 * builders read the global AppState.model, so they need that model loaded first. The settings
 * builders add preference categories to a PreferenceScreen. Their click handlers rewrite quiz and
 * question progress in that model and then persist it with saveQuiz. The companion functions can
 * be called without an instance.
 */
package jp.co.renmeto.quiz_kit.service.drill

import app.quiz.menu.PlainQuizViewModel
import app.quiz.menu.QuizViewModel
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import drill.DrillSubjectCellViewModel as QuestionView
import app.util2.stripTags
import java.lang.reflect.Constructor
import java.util.Locale
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AllQuestionsClearedAwardCertificate
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.award_certificate.QuizCategoryQuestionsClearedAwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.service.common.AppType
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerAndPassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.menu.categorylist.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.menu.courselist.DrillStudyAppActivity
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.DrillStudySubjectGroupActivity
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.view.result.viewholder.ListViewChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.view.setting.SettingFragment
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QuizCategoryViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.ResettableCellViewModel

/**
 * Open so subclasses such as PuzzleDrillAppType can override single answers and inherit the rest.
 */
open class DrillAppType : AppType {
  constructor() {
  }

  public override val quizEnabled: Boolean
    get() = true

  public override fun isChallengedQuestionsEnabled(context: Context): Boolean {
    return true
  }

  public override fun getChallengeQuestionIndexString(context: Context, challenge: Challenge): String {
    return drillGetChallengeQuestionIndexString(context, challenge)
  }

  public override fun buildQuestionBarButtonItem(hasAnswerView: Boolean): QuestionBarButtonItem {
    return drillBuildQuestionBarButtonItem(hasAnswerView)
  }

  public override fun buildChallengeListQuizViewModel(quiz: Quiz, clickLocker: ClickLocker): CellViewModel {
    return QuizViewModel(quiz, clickLocker)
  }

  public override fun buildChallengeListTestQuizViewModel(quiz: TestQuiz, clickLocker: ClickLocker): CellViewModel {
    return PlainQuizViewModel(quiz, clickLocker)
  }

  public override fun challengeListActivityClass(): Class<*> {
    return DrillChallengeListActivity::class.java
  }

  /**
   * Picks the first study screen from the most general level the model has. With study apps, the
   * course-selection setting chooses between the subject-group list and the app list. Without them
   * it tries subject groups, then subjects, and if none exist it falls back to the challenge list.
   */
  public override fun studyActivityClass(): Class<*> {
    if (AppState.model.hasStudyApp) {
      if (AppSettingsHolder.shared.courseSelection) {
        return DrillStudySubjectGroupActivity::class.java
      }

      return DrillStudyAppActivity::class.java
    }

    if (AppState.model.hasStudySubjectGroup) {
      return DrillStudySubjectGroupActivity::class.java
    }

    if (AppState.model.hasStudySubject) {
      return DrillStudySubjectActivity::class.java
    }

    return DrillChallengeListActivity::class.java
  }

  public override fun buildQuizChallengeFrom(quiz: Quiz): QuizChallenge {
    return QuizChallenge(quiz)
  }

  public override val isAnswerOKNG: Boolean
    get() {
    return false
  }

  public override val isRequestReviewOnChallengeResult: Boolean
    get() {
    return true
  }

  /**
   * Every quiz gets the same full-score label here, whatever its contents.
   */
  public override fun mantenNameResIDFromQuiz(quiz: Quiz): Int {
    return R.string.qk_manten
  }

  public override val hasTutorial: Boolean
    get() {
    return false
  }

  public override val challengeMusicPlayerIsPlayQuizResult2: Boolean
    get() {
    return true
  }

  public override val cardEnabled: kotlin.Boolean
    get() {
    return false
  }

  /**
   * A build can swap in its own result view holder by naming a class in the
   * qk_feature_challenge_result_class_name string resource. That class needs a public constructor
   * that takes a BaseChallengeActivity.
   */
  public override fun buildChallengeResultViewHolder(challengeActivity: BaseChallengeActivity, renderer: QuestionCellViewRenderer): ChallengeResultViewHolder {
    val viewHolderClassName: String = challengeActivity.getString(R.string.qk_feature_challenge_result_class_name)
    // A blank name skips reflection and goes straight to the list holder.
    if (!viewHolderClassName.isBlank()) {
      try {
        val c2: Class<*> = Class.forName(viewHolderClassName)
        val ctor: Constructor<*> = c2.getConstructor(BaseChallengeActivity::class.java)
        val viewHolder: Any = ctor.newInstance(challengeActivity)
        // Any lookup, constructor or instantiation exception ends in the list holder below. So
        // does an instance that is not a ChallengeResultViewHolder.
        if (viewHolder is ChallengeResultViewHolder) {
          return viewHolder
        }
      } catch (e: Exception) {
        // fall back to the list view holder below
      }

    }
    return ListViewChallengeResultViewHolder(challengeActivity, renderer)
  }

  public override fun makeQuizCategoryAwardCertificate(quizCategory: QuizCategory): AwardCertificate {
    return QuizCategoryQuestionsClearedAwardCertificate(quizCategory)
  }

  public override fun makeModelAwardCertificate(): AwardCertificate {
    return AllQuestionsClearedAwardCertificate()
  }

  /**
   * Builds the reset section. It adds one entry per quiz category when the model has exactly one
   * subject, and one entry per subject otherwise. Each entry opens the reset dialog of a matching
   * cell view model.
   */
  public override fun createResetSettings(settingsFragment: SettingFragment, root: PreferenceScreen): PreferenceCategory {
    val activity: Activity? = settingsFragment.getActivity()
    val category: PreferenceCategory
    category = PreferenceCategory(root.context)
    category.setTitle(R.string.qk_settings_reset)
    root.addPreference(category)

    // With a single subject, its quiz categories become the reset targets instead of the subject
    // itself.
    if (AppState.model.subjects.size == 1) {
      for (quizCategory in (AppState.model.subjects[0] as Subject).quizCategories) {
        val resetQuestions: Preference
        resetQuestions = settingsFragment.preferenceManager.createPreferenceScreen(root.context)
        // Markup in the formatted title is removed with stripTags. A missing activity gives an
        // empty title.
        resetQuestions.title = (settingsFragment.getActivity()?.getString(R.string.qk_settings_reset_study_object, quizCategory.name) ?: "").stripTags()
        resetQuestions.setOnPreferenceClickListener { preference ->
          val vm: ResettableCellViewModel
          // A new view model is built on every click and shares the fragment's click locker.
          vm = QuizCategoryViewModel(quizCategory, settingsFragment.clickLocker)
          vm.showResetDialog(root.context)
          true
        }
        category.addPreference(resetQuestions)
      }
    } else {
      for (subject in AppState.model.subjects) {
        val resetQuestions: Preference
        resetQuestions = settingsFragment.preferenceManager.createPreferenceScreen(root.context)
        // Unlike the category branch, this subject title is not passed through stripTags.
        resetQuestions.title = activity?.getString(R.string.qk_settings_reset_study_object, subject.fullName) ?: ""
        resetQuestions.setOnPreferenceClickListener { preference ->
          val vm: ResettableCellViewModel
          vm = QuestionView(subject, settingsFragment.clickLocker)
          vm.showResetDialog(root.context)
          true
        }
        category.addPreference(resetQuestions)
      }
    }

    return category
  }

  /**
   * Adds the progress-editing entries in a fixed order. The two global entries come first, then a
   * forward and a reverse clear entry for each quiz category in model order.
   */
  public override fun createDebugSettings(settingsFragment: SettingFragment, root: PreferenceScreen): PreferenceCategory {
    val category: PreferenceCategory
    category = PreferenceCategory(root.context)
    category.title = "正解状態"
    root.addPreference(category)

    category.addPreference(createRandomClearPreference(settingsFragment, root))
    category.addPreference(createChallengeListConfictQuizStatusPreference(settingsFragment, root))

    for (quizCategory in AppState.model.quizCategories) {
      category.addPreference(createAllClearPreference(settingsFragment, root, quizCategory))
      category.addPreference(createReverseAllClearPreference(settingsFragment, root, quizCategory))
    }

    return category
  }

  /**
   * Sets progress by category position. Category 0 is fully cleared, category 1 about half,
   * category 2 about a third, and every later category is reset to zero with all questions
   * uncleared.
   */
  private fun createRandomClearPreference(settingsFragment: SettingFragment, root: PreferenceScreen): Preference {
    val randomClear: Preference
    randomClear = settingsFragment.preferenceManager.createPreferenceScreen(root.context)
    randomClear.title = "適当な正解数にする（トップ画面スクリーンショット用）" // TODO 文字列ハードコード
    randomClear.setOnPreferenceClickListener { preference ->
      for (count in AppState.model.quizCategories.withIndex()) {
        when (count.index) {
          0 -> {
            for (quiz in count.value.quizzes.loadedQuizzes) {
              quiz.mantenCount = 1
              for (question in quiz.questions) {
                question.isCleared = true
              }
            }
          }
          1 -> {
            // The split divides the size of quizzes while it iterates loadedQuizzes. For example,
            // a size of 10 gives 10 / 2 = 5, so loaded indexes 0 to 4 get mantenCount 1 and
            // cleared questions, and index 5 onward is reset.
            val loadedCount: Int = count.value.quizzes.size
            for (quiz in count.value.quizzes.loadedQuizzes.withIndex()) {
              if (quiz.index < loadedCount / 2) {
                quiz.value.mantenCount = 1
                for (question in quiz.value.questions) {
                  question.isCleared = true
                }
              } else {
                quiz.value.mantenCount = 0
                for (question in quiz.value.questions) {
                  question.isCleared = false
                }
              }
            }
          }
          2 -> {
            // Same split, with integer division by 3. A size of 10 gives 3, so indexes 0 to 2 are
            // cleared. With fewer than 3 quizzes the result is 0, so nothing is cleared.
            val loadedCount: Int = count.value.quizzes.size
            for (quiz in count.value.quizzes.loadedQuizzes.withIndex()) {
              if (quiz.index < loadedCount / 3) {
                quiz.value.mantenCount = 1
                for (question in quiz.value.questions) {
                  question.isCleared = true
                }
              } else {
                quiz.value.mantenCount = 0
                for (question in quiz.value.questions) {
                  question.isCleared = false
                }
              }
            }
          }
          else -> {
            for (quiz in count.value.quizzes.loadedQuizzes) {
              quiz.mantenCount = 0
              for (question in quiz.questions) {
                question.isCleared = false
              }
            }
          }
        }
      }
      // The edits exist only in memory until saveQuiz persists them.
      AppState.model.saveQuiz()

      true
    }

    return randomClear
  }

  /**
   * Marks every loaded quiz in every category as cleared with mantenCount 1. The one exception is
   * the quiz that is quizzes.last of the given category, which is reset to 0 with uncleared
   * questions.
   */
  private fun createReverseAllClearPreference(settingsFragment: SettingFragment, root: PreferenceScreen, quizCategory: QuizCategory): Preference {
    val allClear: Preference
    allClear = settingsFragment.preferenceManager.createPreferenceScreen(root.context)
    allClear.title = "${quizCategory.name}"
    allClear.setSummary("5問だけ残して全問正解にする(逆から)") // TODO 文字列ハードコード
    allClear.setOnPreferenceClickListener { preference ->
      for (count in AppState.model.quizCategories) {
        for (quiz in count.quizzes.loadedQuizzes) {
          // The !== identity checks tie the exception to this exact category object and this exact
          // quiz object.
          if (quizCategory !== count || quiz !== count.quizzes.last) {
            quiz.mantenCount = 1
            for (question in quiz.questions) {
              question.isCleared = true
            }
          } else {
            quiz.mantenCount = 0
            for (question in quiz.questions) {
              question.isCleared = false
            }
          }
        }
      }
      AppState.model.saveQuiz()

      true
    }

    return allClear
  }

  /**
   * Same as the reverse variant, except that the selected category keeps its first loaded quiz
   * uncleared instead of its last.
   */
  private fun createAllClearPreference(settingsFragment: SettingFragment, root: PreferenceScreen, selectedQuizCategory: QuizCategory): Preference {
    val allClear: Preference
    allClear = settingsFragment.preferenceManager.createPreferenceScreen(root.context)
    allClear.title = selectedQuizCategory.name
    allClear.setSummary("5問だけ残して全問正解にする")
    allClear.setOnPreferenceClickListener { preference ->
      // only the first quiz of the selected category is left uncleared
      var isLastQuiz = true
      for (count in AppState.model.quizCategories) {
        for (quiz in count.quizzes.loadedQuizzes) {
          // isLastQuiz starts true and turns false on the first quiz reached in the selected
          // category. Every later quiz there, and every quiz in other categories, takes the
          // cleared branch.
          if (selectedQuizCategory !== count || !isLastQuiz) {
            quiz.mantenCount = 1
            for (question in quiz.questions) {
              question.isCleared = true
            }
          } else {
            isLastQuiz = false
            quiz.mantenCount = 0
            for (question in quiz.questions) {
              question.isCleared = false
            }
          }
        }
      }
      AppState.model.saveQuiz()

      true
    }

    return allClear
  }

  /**
   * Puts the first category into a state where full-score counts and cleared-question counts
   * disagree, so the progress marks can be checked.
   */
  private fun createChallengeListConfictQuizStatusPreference(settingsFragment: SettingFragment, root: PreferenceScreen): Preference {
    val result: Preference
    result = settingsFragment.preferenceManager.createPreferenceScreen(root.context)
    result.title = "クイズ正解状態矛盾設定"  // TODO 文字列ハードコード
    result.setSummary("\"一番最初のカテゴリを、クイズの満点回数が1以上で、正解数が問題数未満の状態に変更する。" +  // TODO 文字列ハードコード
        "カテゴリ内の最初のクイズは、満点回数1、正解数0。続いて、満点回数が2,3,4,2,3,4・・・となり正解数がクイズの所属問題数-1になる。どの場合も進捗マーク表示。")
    result.setOnPreferenceClickListener { preference ->
      val category: QuizCategory = AppState.model.quizCategories.first()
      // Because mantenCount is index % 4 + 1, it cycles by position: index 0 gives 1, 3 gives 4, 4
      // gives 1 again, and 5 gives 2.
      category.quizzes.loadedQuizzes.forEachIndexed { index, quiz ->
        quiz.mantenCount = index % 4 + 1
        // 1番手のクイズは0/問題数にする
        if (index == 0) {
          for (question in quiz.questions) {
            question.isChallenged = false
            question.isCleared = false
          }
        }

        // 以降は正解数が問題数-1とする
        if (index >= 1) {
          for (question in quiz.questions) {
            question.isChallenged = true
            question.isCleared = true
          }
          // The final question stays uncleared, so a quiz with n questions shows n - 1 cleared.
          quiz.questions.last().isCleared = false
        }

        // Status is recomputed from the edited questions, first for each quiz and then for the
        // category, so derived progress matches before saveQuiz stores it.
        quiz.updateStatus()
      }
      category.updateStatus()
      AppState.model.saveQuiz()

      true
    }

    return result
  }

  companion object {
    /**
     * When an answer view is present, only a pass button labelled qk_answer is built. Otherwise a
     * combined answer-and-pass button is built.
     */
    public fun drillBuildQuestionBarButtonItem(hasAnswerView: Boolean): QuestionBarButtonItem {
      return if (hasAnswerView)
        PassQuestionBarButtonItem(R.string.qk_answer)
      else
        AnswerAndPassQuestionBarButtonItem()
    }

    public fun drillGetChallengeQuestionIndexString(context: Context, challenge: Challenge): String {
      // status.index is zero-based, so the label counts from 1.
      val questionIndex: Int = challenge.status.index + 1
      val answerCount: Int = challenge.answerCount
      val res: Resources = context.resources
      // The long style shows only the position. The short style shows position over total and
      // drops the spaces once there are 100 or more answers. For example, question 7 of 20 gives
      // "7 / 20", and question 7 of 120 gives "7/120".
      return if (res.getBoolean(R.bool.qk_feature_drill_index_is_long))
        String.format(Locale.JAPAN, "Question.%d", questionIndex)
      else if (answerCount < 100)
        String.format(Locale.JAPAN, "%d / %d", questionIndex, answerCount)
      else
        String.format(Locale.JAPAN, "%d/%d", questionIndex, answerCount)
    }
  }
}
