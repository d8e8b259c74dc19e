/*
 * Orders lists lexicographically, element by element, with a supplied comparator, and picks the
 * larger of two nullable comparable values, treating null as absent.
 */
package com.welredor.queryengine.state

fun <A> listComparator(elComp: Comparator<A>): Comparator<List<A>> =
  Comparator { x, y -> compareLists(elComp, x, y) }

private fun <A> compareLists(
  comparator: Comparator<A>,
  x: List<A>,
  y: List<A>,
): Int =
  if (x === y) 0
  else compareListsLoop(comparator, x, y)

private fun <A> compareListsLoop(
  comparator: Comparator<A>,
  x: List<A>,
  y: List<A>,
): Int {
  var xs = x
  var ys = y

  while (true) {
    // A list that is a prefix of the other sorts first, so [1,2] comes before [1,2,3], and two
    // empty lists are equal.
    if (xs.isEmpty()) return if (ys.isEmpty()) 0 else -1
    if (ys.isEmpty()) return 1

    val ret = comparator.compare(xs.first(), ys.first())
    if (ret != 0) return ret

    xs = xs.drop(1)
    ys = ys.drop(1)
  }
}

// Returns the only non-null value, or the max of the two non-null values
internal fun <K : Comparable<K>> K?.getMax(
  other: K?,
): K? =
  when {
    this == null -> other
    other == null -> this
    else -> maxOf(this, other)
  }
