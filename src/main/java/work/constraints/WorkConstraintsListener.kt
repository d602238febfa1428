/*
 * replaceWorkSpecs hands the listener a new collection of WorkSpecs, and reset is its other
 * operation.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec

interface WorkConstraintsListener {
    fun replaceWorkSpecs(workSpecs: Iterable<WorkSpec>)

    fun reset()
}
