/*
 * Single-method contract for obtaining a heartbeat Task, left untyped.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatTaskProvider {
    Task getHeartBeatTask();
}
