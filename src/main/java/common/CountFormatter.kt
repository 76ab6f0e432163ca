/*
 * Integer division drops the extra digits before dividing by 10.0, so 999999 gives 999.9K, not
 * 1.0M.
 */
package common

/**
 * Shortens a count for a label: 999 stays 999, 1234 gives 1.2K, 2500000 gives 2.5M (cut, not rounded).
 */
object CountFormatter {
    fun format(count: Int): String = when {
        count >= 1_000_000 -> "${count / 100_000 / 10.0}M"
        count >= 1_000 -> "${count / 100 / 10.0}K"
        else -> count.toString()
    }
}
