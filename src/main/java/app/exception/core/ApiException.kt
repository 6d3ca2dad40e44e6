package app.exception.core

/** A server answer whose code is not a success. */
class ApiException(val code: Int, override val message: String) : RuntimeException(message)
