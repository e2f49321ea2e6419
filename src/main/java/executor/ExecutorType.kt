package executor

/** The JSON library that parses a response; FINALLY names the last fallback when both have failed. */
enum class ExecutorType { FASTJSON, MOSHI, FINALLY }
