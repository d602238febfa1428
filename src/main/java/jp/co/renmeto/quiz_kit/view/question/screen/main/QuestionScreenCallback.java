/*
 * Listener that the question screen calls with a Destination to report a state change.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.main;

public interface QuestionScreenCallback {
    void onStateChanged(Destination destination);
}
