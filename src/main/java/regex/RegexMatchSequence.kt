/*
 * Lazily yields the index ranges of input that lie between successive matches, the way a split
 * does. nextMatch receives the input and a search index and returns a match's index and length, or
 * null. The iterator computes one item ahead in calcNext. hasNext and next share nextState and
 * nextItem, so either may be called first and hasNext may repeat. A positive limit caps how many
 * ranges are produced, the last one covering the rest of the input.
 */
package regex

internal class RegexMatchSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val nextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        private var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        private var nextItem: IntRange? = null
        // An out-of-bounds start is clamped: -3 becomes 0.
        private var nextSearchIndex: Int = startIndex.coerceIn(0, input.length)
        private var nextStartIndex: Int = nextSearchIndex
        private var counter = 0

        private fun calcNext() {
            // A negative search index means the final range has already been produced.
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // Counter only advances when limit is positive. With limit 2, the first call
                // searches, and the second returns the remainder, so at most two ranges are
                // produced. The length check catches a zero-length match at the very end.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = nextStartIndex..input.lastIndex
                    nextSearchIndex = -1
                } else {
                    val match = nextMatch(input, nextSearchIndex)
                    if (match == null) {
                        // With no further match, the remainder is the final range; empty input
                        // gives 0..-1, an empty range, so at least one item always appears.
                        nextItem = nextStartIndex..input.lastIndex
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        // For "a,b" with a match at (1, 1), this yields 0..0, and the next range
                        // starts at 2.
                        nextItem = nextStartIndex until index
                        nextStartIndex = index + length
                        // After a zero-length match, the search steps one past it so the same spot
                        // is not matched forever.
                        nextSearchIndex = nextStartIndex + (if (length == 0) 1 else 0)
                    }
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange

            // Clearing the state makes the next call compute a fresh item.
            nextItem = null
            nextState = -1

            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()

            return nextState == 1
        }
    }
}
