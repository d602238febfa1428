/*
 * Listener that receives a ChallengeListScreenState when the challenge list screen reports a
 * change.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main;

public interface ChallengeListScreenCallback {

    void onStateChanged(ChallengeListScreenState state);
}
