package net.evnotec.tools.read.document.ui

class CountingSuspendLambda(
    private val block: suspend (Int) -> Unit
) : suspend (Int, Long, Long) -> Unit {

    // only the count is forwarded, the two long values are ignored
    override suspend fun invoke(count: Int, current: Long, total: Long) {
        block(count)
    }
}
