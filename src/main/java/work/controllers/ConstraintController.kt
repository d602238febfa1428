/*
 * Adapts WorkManager's internal constraint controllers to a listener-based form. Each subclass
 * pairs a tracker with the matching library rule. replace keeps the work specs that carry that
 * constraint and starts or stops listening on the tracker. Every tracker update, every replace and
 * every change of callback re-sends a single met or not-met verdict for the whole list.
 */
package work.controllers

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.controllers.BatteryChargingController as BatteryChargingRule
import androidx.work.impl.constraints.controllers.BatteryNotLowController as BatteryNotLowRule
import androidx.work.impl.constraints.controllers.ConstraintController as ConstraintRule
import androidx.work.impl.constraints.controllers.NetworkConnectedController as NetworkConnectedRule
import androidx.work.impl.constraints.controllers.NetworkMeteredController as NetworkMeteredRule
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController as NetworkNotRoamingRule
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController as NetworkUnmeteredRule
import androidx.work.impl.constraints.controllers.StorageNotLowController as StorageNotLowRule

/**
 * Follows one constraint (WorkManager's [rule]) for the work specs that have it, and tells [callback]
 * whether it is met each time [tracker] reports a new state.
 */
abstract class ConstraintController<T>(
    private val tracker: ConstraintTracker<T>,
    private val rule: ConstraintRule<T>
) : ConstraintListener<T> {

    /**
     * Both methods receive the live internal list, not a copy, and its contents change on the next
     * replace or reset.
     */
    interface OnConstraintUpdatedCallback {
        fun onConstraintsMet(workSpecs: List<WorkSpec>)

        fun onConstraintsNotMet(workSpecs: List<WorkSpec>)
    }

    private val matchingWorkSpecs = mutableListOf<WorkSpec>()
    /**
     * Null until the tracker first reports, and while it is null every matching spec is reported
     * as not met.
     */
    private var currentValue: T? = null

    var callback: OnConstraintUpdatedCallback? = null
        set(value) {
            // An identity check means that setting the same callback again sends nothing, while a
            // new callback gets the current verdict at once.
            if (field !== value) {
                field = value
                updateCallback()
            }
        }

    fun replace(workSpecs: Iterable<WorkSpec>) {
        matchingWorkSpecs.clear()
        workSpecs.filterTo(matchingWorkSpecs) { rule.hasConstraint(it) }
        // Registers as a listener only while at least one spec has this constraint.
        if (matchingWorkSpecs.isEmpty()) tracker.removeListener(this) else tracker.addListener(this)
        // Reports even when the list has not changed. Nothing is reported if the new list is
        // empty, so the callback is not told that the old specs were dropped.
        updateCallback()
    }

    fun reset() {
        // Clears the list without notifying the callback, unlike replace, and skips the tracker
        // when no specs are held.
        if (matchingWorkSpecs.isNotEmpty()) {
            matchingWorkSpecs.clear()
            tracker.removeListener(this)
        }
    }

    fun isWorkSpecConstrained(workSpecId: String): Boolean {
        val value = currentValue
        // True means the spec is held back right now. While no value has arrived this returns
        // false, even though updateCallback reports that same state as not met.
        return value != null && rule.isConstrained(value) && matchingWorkSpecs.any { it.id == workSpecId }
    }

    /**
     * Stores the value before reporting, so isWorkSpecConstrained sees the same state that the
     * callback was just given.
     */
    override fun onConstraintChanged(newValue: T) {
        currentValue = newValue
        updateCallback()
    }

    private fun updateCallback() {
        val callback = callback ?: return
        if (matchingWorkSpecs.isEmpty()) return
        val value = currentValue
        // In the library rule, isConstrained returning true means the requirement is not
        // satisfied, which is why that branch reports not met.
        if (value == null || rule.isConstrained(value)) {
            callback.onConstraintsNotMet(matchingWorkSpecs)
        } else {
            callback.onConstraintsMet(matchingWorkSpecs)
        }
    }
}

/**
 * Each subclass builds its library rule from the same tracker it listens to, so the rule and the
 * listener share one source of state.
 */
class BatteryChargingController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker, BatteryChargingRule(tracker))

class BatteryNotLowController(tracker: BatteryNotLowTracker) :
    ConstraintController<Boolean>(tracker, BatteryNotLowRule(tracker))

class StorageNotLowController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker, StorageNotLowRule(tracker))

class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker, NetworkConnectedRule(tracker))

class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker, NetworkUnmeteredRule(tracker))

class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker, NetworkNotRoamingRule(tracker))

class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker, NetworkMeteredRule(tracker))
