package marker

/** Stands for "no element" at either end of a chain. */
internal object Sentinel
