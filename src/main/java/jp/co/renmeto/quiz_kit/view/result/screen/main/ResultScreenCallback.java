/*
 * Declares the callbacks a result screen's listener receives: one state change carrying a
 * ResultAction, plus open and close notifications.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main;

public interface ResultScreenCallback {

    void onStateChanged(ResultAction action);

    void onClose();

    void onOpen();

}
