/*
 * Immutable implementation behind HeartBeatResult.create that rejects null fields and gives value
 * equality over the user agent and the dates list.
 */
package heartbeat;

import java.util.List;

final class HeartBeatResultValue extends HeartBeatResult {
    private final String userAgent;
    private final List usedDates;

    /**
     * Checks userAgent before usedDates, so when both are null the exception names userAgent; the
     * list reference is stored as passed.
     */
    HeartBeatResultValue(String str, List list) {
        if (str != null) {
            this.userAgent = str;
            if (list != null) {
                this.usedDates = list;
                return;
            }
            throw new NullPointerException("Null usedDates");
        }
        throw new NullPointerException("Null userAgent");
    }

    @Override
    public List usedDates() {
        return this.usedDates;
    }

    @Override
    public String userAgent() {
        return this.userAgent;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any HeartBeatResult and reads the other side through its accessors, so another
        // subclass with equal fields also compares equal.
        if (obj instanceof HeartBeatResult) {
            HeartBeatResult result = (HeartBeatResult) obj;
            if (!this.userAgent.equals(result.userAgent()) || !this.usedDates.equals(result.usedDates())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Int arithmetic wraps on overflow; for a user agent whose hash is 0 this is (1000003 *
        // 1000003 wrapped to int) XOR the list hash.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
