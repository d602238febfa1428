/*
 * Contract for turning a user's answer to one question into data for display: flags for state and
 * correctness, plain texts for the question, the user's answer, the correct answer and a label,
 * and HTML for the result, the explanation and the page head. Most methods take a Context and the
 * UserAnswer, and the rest report properties of the renderer itself.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result;

import android.content.Context;

import jp.co.renmeto.quiz_kit.model.question.UserAnswer;

public interface QuestionResultRenderer {

    boolean shouldShowResult(Context context, UserAnswer userAnswer);

    boolean isFinished();

    boolean isAnswerable();

    boolean isMultipleChoice();

    boolean isCorrect(Context context, UserAnswer userAnswer);

    boolean isPartiallyCorrect(Context context, UserAnswer userAnswer);

    String getQuestionText(Context context, UserAnswer userAnswer);

    String getUserAnswerText(Context context, UserAnswer userAnswer);

    String getCorrectAnswerText(Context context, UserAnswer userAnswer);

    String getResultLabel(Context context, UserAnswer userAnswer);

    boolean hasExplanation();

    String getResultHtml(Context context, UserAnswer userAnswer);

    String getExplanationHtml(Context context, UserAnswer userAnswer);

    String getHeadHtml();
}
