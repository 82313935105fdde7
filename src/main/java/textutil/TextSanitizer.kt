package textutil

/** The text as it reads aloud: reasoning blocks and markdown marks taken out. */
fun String.sanitize(): String =
    replace(Regex("<think>[\\s\\S]*?(</think>|$)"), "")
        .replace(Regex("[*#`>_~]"), "")
