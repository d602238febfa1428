/*
 * Receives the WorkSpecs whose constraints have all been met, or are not all met.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec

interface ConstraintsCallback {
    fun onAllConstraintsMet(workSpecs: List<WorkSpec>)

    fun onAllConstraintsNotMet(workSpecs: List<WorkSpec>)
}
