package net.evnotec.tools.course.me.databank

import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.Exercise

fun Exercise.getAnswerOption(answer: Char): String {
    // Letters map to indices from 'A': 'C' or 'c' gives 2. A letter before 'A' gives a negative
    // index.
    val index = Character.toUpperCase(answer) - 'A'
    val options: List<String> = JsonUtils.fromJsonArray(options, String::class.java)
    return if (index < options.size)
        options[index]
    else
        throw IndexOutOfBoundsException("option index is $index,option total size is ${options.size}")
}

// Returns the letter ('A', 'B', ...) of the option matching the given answer text
fun Exercise.getAnswerCharByOption(answer: String): String {
    val options: List<String> = JsonUtils.fromJsonArray(options, String::class.java)
    var index = 0
    for (option in options) {
        if (option == answer) {
            break
        }
        index++
    }
    // If no option matches, the index equals the option count, so three options yield "D".
    return (index + 'A'.toInt()).toChar().toString()
}
