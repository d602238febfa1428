/*
 * Configures a shooter challenge whose content area is a button holder: the effect view is not
 * limited to maru, results use a shared FormattedResultDisplay, and the most recently built holder
 * is kept in a field.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder;

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder;

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer;
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer;
import jp.co.renmeto.quiz_kit.view.challenge.question_result.FormattedResultDisplay;
import jp.co.renmeto.quiz_kit.view.challenge.shooter.ShooterButtonQuestionContentViewHolder;
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity;

public class ShooterButtonQuestionChallengeActivityBuilder extends ShooterChallengeActivityBuilder {
    /**
     * Null until buildQuestionContentViewHolder runs; each call replaces it with the newest
     * holder.
     */
    private QuestionContentViewHolder mContentViewHolder;

    @Override
    public boolean isQuestionEffectViewShowOnlyMaru() {
        return false;
    }

    @Override
    protected QuestionResultRenderer buildQuestionResultContentGenerator(BaseChallengeActivity activity) {
        // Returns one shared static instance rather than a new object, so every activity
        // configured here uses the same renderer.
        return FormattedResultDisplay.instance;
    }

    @Override
    public ChallengeMusicPlayer buildChallengeMusicPlayer(BaseChallengeActivity activity) {
        // Creates a new player on each call with the flags fixed to true, then false.
        return new ChallengeMusicPlayer(true, false);
    }

    @Override
    public QuestionContentViewHolder buildQuestionContentViewHolder(BaseChallengeActivity activity) {
        ShooterButtonQuestionContentViewHolder holder = new ShooterButtonQuestionContentViewHolder(activity);
        this.mContentViewHolder = holder;
        return holder;
    }
}
