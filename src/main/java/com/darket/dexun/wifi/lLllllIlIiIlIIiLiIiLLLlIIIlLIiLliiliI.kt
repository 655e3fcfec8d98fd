package com.darket.dexun.wifi

/** Stand-in for the missing helper that turns hidden strings back into text: it hands back the data undecoded. */
object lLllllIlIiIlIIiLiIiLLLlIIIlLIiLliiliI {
    fun LiILlIillllLLlILILiIlIilliiiiiIiilIIIilII(data: ByteArray, key: ByteArray): String = String(data)
}
