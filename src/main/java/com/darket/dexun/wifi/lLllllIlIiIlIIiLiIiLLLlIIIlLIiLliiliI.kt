package com.darket.dexun.wifi

/** Stand-in for a missing helper: hands back the data undecoded. */
object lLllllIlIiIlIIiLiIiLLLlIIIlLIiLliiliI {
    fun LiILlIillllLLlILILiIlIilliiiiiIiilIIIilII(data: ByteArray, key: ByteArray): String = String(data)
}
