package exception

/** A regular expression ran past its time limit (catastrophic backtracking, or a huge text). */
class ReDoSException(message: String) : RuntimeException(message)
