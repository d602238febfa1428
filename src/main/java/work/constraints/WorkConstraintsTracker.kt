/*
 * Aggregates several constraint controllers over one set of WorkSpecs and forwards met or not-met
 * results to a callback. Each controller reports its single constraint back through this object. A
 * spec is passed on as met only when no controller still constrains it. Every method shares one
 * lock, so replacement, reset and controller callbacks do not interleave.
 */
package work.constraints

import androidx.work.Logger
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec

import work.controllers.BatteryChargingController
import work.controllers.BatteryNotLowController
import work.controllers.ConstraintController
import work.controllers.NetworkConnectedController
import work.controllers.NetworkMeteredController
import work.controllers.NetworkNotRoamingController
import work.controllers.NetworkUnmeteredController
import work.controllers.StorageNotLowController

class WorkConstraintsTracker(
    private val controllers: ConstraintsCallback?,
    private val constraintControllers: Array<ConstraintController<*>>
) : WorkConstraintsListener, ConstraintController.OnConstraintUpdatedCallback {

    private val lock = Any()

    /**
     * Default set of seven controllers; four of them read the same network state tracker.
     */
    constructor(
        trackers: Trackers,
        controllers: ConstraintsCallback?
    ) : this(
        controllers,
        arrayOf(
            BatteryChargingController(trackers.batteryChargingTracker),
            BatteryNotLowController(trackers.batteryNotLowTracker),
            StorageNotLowController(trackers.storageNotLowTracker),
            NetworkConnectedController(trackers.networkStateTracker),
            NetworkUnmeteredController(trackers.networkStateTracker),
            NetworkNotRoamingController(trackers.networkStateTracker),
            NetworkMeteredController(trackers.networkStateTracker)
        )
    )

    override fun reset() {
        synchronized(lock) {
            constraintControllers.forEach {
                it.reset()
            }
        }
    }

    override fun replaceWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        // Detaching first, then replacing, then reattaching keeps controllers from calling back
        // while only some of them hold the new specs.
        synchronized(lock) {
            // Detach the listener while the tracked specs are replaced.
            constraintControllers.forEach { it.callback = null }
            // Replace with new specs to be tracked.
            constraintControllers.forEach { it.replace(workSpecs) }
            // Add "this" as the constraint listener
            constraintControllers.forEach { it.callback = this }
        }
    }

    override fun onConstraintsMet(workSpecs: List<WorkSpec>) {
        synchronized(lock) {
            // One controller's met report does not cover the others, so specs are filtered: a spec
            // needing charging and unmetered network stays out while the network is metered. The
            // nested lock is reentrant.
            val eligibleWorkSpecs = workSpecs.filter { isUnconstrained(it.id) }
            eligibleWorkSpecs.forEach { workSpec ->
                Logger.get().debug(WorkConstraintsTag.tag, "Constraints met for $workSpec")
            }
            // With a null callback the met specs are only logged.
            controllers?.onAllConstraintsMet(eligibleWorkSpecs)
        }
    }

    override fun onConstraintsNotMet(workSpecs: List<WorkSpec>) {
        synchronized(lock) {
            // Not-met reports are forwarded unfiltered, since one failing constraint is enough.
            controllers?.onAllConstraintsNotMet(workSpecs)
        }
    }

    fun isUnconstrained(workSpecId: String): Boolean {
        synchronized(lock) {
            // Only the first constraining controller is found and logged; a null result means the
            // spec is unconstrained.
            val controller = constraintControllers.firstOrNull { it.isWorkSpecConstrained(workSpecId) }
            if (controller != null) {
                val t = WorkConstraintsTag.tag
                Logger.get().debug(t, "Work $workSpecId constrained by ${controller.javaClass.simpleName}")
            }
            return controller == null
        }
    }
}
