/*
 * Exposes a suspend lambda that pairs a duration with a folder set.
 */
package app.filter

class FilterTupleLambda {
    val createTuple: suspend (Int, Set<String>) -> Pair<Int, Set<String>> = { duration, folders ->
        duration to folders
    }
}
