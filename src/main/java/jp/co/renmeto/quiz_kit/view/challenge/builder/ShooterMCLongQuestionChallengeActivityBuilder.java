/*
 * Configures a long multiple-choice shooter challenge on the default builder: question cells
 * inflate a shooter description row, results use MaruBatsuResultDisplay, and a
 * ChallengeListAdapter fills the content area.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder;

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder;

import android.view.LayoutInflater;

import jp.co.renmeto.quiz_kit.R;
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer;
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer;
import jp.co.renmeto.quiz_kit.view.challenge.question_result.MaruBatsuResultDisplay;
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity;

import jp.co.renmeto.quiz_kit.view.challenge.common.DefaultQuestionCellViewRenderer;
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter;

public class ShooterMCLongQuestionChallengeActivityBuilder extends DefaultChallengeActivityBuilder
        implements ChallengeActivityBuilderInterface {
    @Override
    public boolean isQuestionEffectViewShowOnlyMaru() {
        return false;
    }

    @Override
    public QuestionCellViewRenderer buildQuestionCellViewRenderer(BaseChallengeActivity activity) {
        // The inflater comes from the activity, so rows inflate with that activity's context and
        // theme.
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new DefaultQuestionCellViewRenderer(inflater, R.layout.qk_shooter_description_question_row);
    }

    @Override
    protected QuestionResultRenderer buildQuestionResultContentGenerator(BaseChallengeActivity activity) {
        // Unlike the shooter button builder, this creates a new renderer on every call instead of
        // sharing one instance.
        return new MaruBatsuResultDisplay();
    }

    @Override
    public QuestionContentViewHolder buildQuestionContentViewHolder(BaseChallengeActivity activity) {
        // The ChallengeListAdapter itself is returned as the QuestionContentViewHolder.
        return new ChallengeListAdapter(activity);
    }
}
