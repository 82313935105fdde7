package app.document

/**
 * Shared stateless callback that does nothing, usable as a default () -> Unit.
 */
object NoOpActionF : () -> Unit {
	override fun invoke() {
		// Do nothing by default.
	}
}
