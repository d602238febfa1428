/*
 * Base builder for multiple-choice challenges. It fills in the parts of the default builder that
 * vary by screen type: the instruction presenter, the question content holder and the result
 * display. It also picks the survival-mode parameters. The builders in this package that extend it
 * mostly override only the content holder, to change the layout and the choice count, and keep the
 * instruction and result display defined here.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.question_result.MaruBatsuResultDisplay
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import instruction.ChukaiwaInstructionPresenter
import instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

/**
 * 選択式の問題用
 */
open class MCQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder(), ChallengeActivityBuilderInterface {

    /************************************************************************/
    /*************************** 変化部分の定義 **********************************/
    /************************************************************************/
    /**
     * チャレンジの説明表示を生成します。
     *
     * @return チャレンジの説明表示
     */
    override fun buildChallengeInstructionPresenter(challengeActivity: BaseChallengeActivity): ChallengeInstructionPresenter {
        return ChukaiwaInstructionPresenter()
    }

    /**
     * チャレンジ画面で表示する問題コンテンツを生成します。
     *
     * @return 問題コンテンツ
     */
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // Uses the adapter's own default layout and choice count; subclasses pass an explicit
        // layout and count instead.
        return ChallengeListAdapter(challengeActivity)
    }

    /**
     * 正否結果の表示内容を生成します。
     *
     * @return 正否結果の表示内容
     */
    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        return MaruBatsuResultDisplay()
    }
    /************************************************************************/
    /************************ 変化させるかも部分の定義 ******************************/
    /************************************************************************/
    /**
     * 問題表示のタイミングで丸しか表示しない場合はtrue.
     *
     * @return 問題表示のタイミングで丸しか表示しない場合はtrue
     */
    override val isQuestionEffectViewShowOnlyMaru: Boolean get() {
        // False means the effect shown when a question appears is not limited to the maru mark.
        return false
    }

    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        // Description-type questions get the description parameters and every other type gets the
        // word parameters. A new question type therefore falls into the word branch unless it
        // reports isDescription.
        return if (quizCategory.questionType.isDescription) {
            SurvivalChallengeParam.MC_DESCRIPTION_PARAM
        } else SurvivalChallengeParam.MC_WORD_PARAM
    }
}
