/*
 * Shared log tag for constraint tracking, prefixed by WorkManager's Logger.
 */
package work.constraints

import androidx.work.Logger

object WorkConstraintsTag {
    val tag: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
