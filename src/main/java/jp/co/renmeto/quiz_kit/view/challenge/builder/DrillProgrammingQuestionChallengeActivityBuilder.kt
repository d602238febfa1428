/*
 * Keeps the MC3 challenge behaviour but renders question results with a new
 * SeparatedExplanationGenerator, built without the challenge or the bookmark setting that the
 * default generator uses.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.SeparatedExplanationGenerator
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class DrillProgrammingQuestionChallengeActivityBuilder : MC3QuestionChallengeActivityBuilder() {

    override fun buildQuestionResultContentGenerator(challengeActivity : BaseChallengeActivity): QuestionResultRenderer {
        return SeparatedExplanationGenerator()
    }
}
