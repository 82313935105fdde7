/*
 * Identifies an OCR engine; each value maps to one engine class.
 */
package app.image2

enum class OcrEngineType {
    HMS,
    GOOGLE_MLKIT,
}
