/*
 * Listener that receives the URL string when a link in a result view is clicked.
 */
package jp.co.renmeto.quiz_kit.view.result.viewholder;

public interface ResultViewHolderCallback {
    void onLinkClicked(String url);
}
