package core.util.common

import kotlin.random.Random

/** A random whole number from [from] to [to], both included. */
fun randomInt(from: Int, to: Int): Int = Random.nextInt(from, to + 1)
