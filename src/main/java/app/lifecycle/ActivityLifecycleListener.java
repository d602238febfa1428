/*
 * Callback contract for activity lifecycle events; implementers receive the affected activity with
 * each create, pause, resume, destroy, new-intent and permission-result callback.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity生命周期回调接口
 */
public interface ActivityLifecycleListener {
    /**每个活动的 activity.onCreate方法回调*/
    void activityOnCreate(Activity act);
 
    /**每个活动的 activity.onPause方法回调*/
    void activityOnPause(Activity act);
 
	void activityOnResume(Activity act);
 
	void activityOnDestroy(Activity act);
 
	void activityOnNewIntent(Activity act, Intent intent);

	/**
	 * Also passes the request code, the requested permission names and their grant results.
	 */
	void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults);
}
