/*
 * Mutable reply holder: modelName starts empty rather than null, and model starts null.
 */
package net.evnotec.tools.network.bean

/**
 * The tools back end's answer to models/get: the device model's display name.
 */
class Models {
    var model: String? = null
    var modelName: String = ""
}
