package app.document

/**
 * Shared stateless callback that does nothing, for wherever a () -> Unit is required.
 */
object NoOpActionE : () -> Unit {
	override fun invoke() {
		// Do nothing by default.
	}
}
