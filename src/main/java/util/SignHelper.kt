package util

import java.security.MessageDigest

object SignHelper {
    /** Lower-case hex SHA-256 of the UTF-8 text. */
    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
