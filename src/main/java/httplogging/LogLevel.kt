package httplogging

/** How much of each call [HttpLogging] writes to the log. */
enum class LogLevel { NONE, BASIC, HEADERS, BODY }
