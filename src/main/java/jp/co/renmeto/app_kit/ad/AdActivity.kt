/*
 * Base Activity that relays its lifecycle to Ad. On the way up Ad is called after super, and on
 * the way down before super, so ad hooks see the Activity already started or not yet torn down.
 */
package jp.co.renmeto.app_kit.ad

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

open class AdActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ad.activityOnCreate(this)
    }

    override fun onStart() {
        super.onStart()
        Ad.activityOnStart(this)
    }

    override fun onResume() {
        super.onResume()
        Ad.activityOnResume(this)
    }

    override fun onPause() {
        Ad.activityOnPause(this)
        super.onPause()
    }

    override fun onDestroy() {
        Ad.activityOnDestroy(this)
        super.onDestroy()
    }

    override fun onStop() {
        Ad.activityOnStop(this)
        super.onStop()
    }
}
