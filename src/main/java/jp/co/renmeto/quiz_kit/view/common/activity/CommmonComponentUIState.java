/*
 * Immutable value recording whether a banner is shown. Changes produce new instances, and
 * equality, hash and string form all come from that single flag.
 */
package jp.co.renmeto.quiz_kit.view.common.activity;

/**
 * UIの表示状態を格納するクラス
 */
public final class CommmonComponentUIState {

    private final boolean showBanner;

    /**
     * コンストラクタ
     */
    public CommmonComponentUIState(boolean showBanner) {
        this.showBanner = showBanner;
    }

    /**
     * Builds a fresh instance instead of changing this one, so code holding the earlier state
     * still sees the old value.
     */
    public final CommmonComponentUIState withShowBanner(boolean showBanner) {
        return new CommmonComponentUIState(showBanner);
    }

    public final boolean getShowBanner() {
        return showBanner;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommmonComponentUIState)) {
            return false;
        }
        CommmonComponentUIState other = (CommmonComponentUIState) obj;
        return this.showBanner == other.showBanner;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because two equal flags give equal hashes.
        return Boolean.hashCode(showBanner);
    }

    @Override
    public String toString() {
        return "CommmonComponentUIState(showBanner=" + showBanner + ")";
    }
}
