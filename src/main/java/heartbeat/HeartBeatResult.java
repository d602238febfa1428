/*
 * Abstract value pairing a user agent with a list of dates; create always builds a
 * HeartBeatResultValue.
 */
package heartbeat;

import java.util.List;

public abstract class HeartBeatResult {
    public static HeartBeatResult create(String str, List list) {
        return new HeartBeatResultValue(str, list);
    }

    public abstract List usedDates();

    public abstract String userAgent();
}
