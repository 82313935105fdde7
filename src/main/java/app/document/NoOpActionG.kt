package app.document

/**
 * Stateless () -> Unit singleton whose invocation has no effect.
 */
object NoOpActionG : () -> Unit {
	override fun invoke() {
		// Do nothing by default.
	}
}
