package app.codec

import android.util.Base64

/**
 * The backend's body encoding: Base64, then each character of sourceAlphabet swapped for the one
 * at the same place in targetAlphabet, then Base64 again. Decoding runs the same steps backwards
 * with the alphabets exchanged.
 */
object AlphabetCodec {
    @JvmField
    val sourceAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
    @JvmField
    val targetAlphabet = "nopqrstuvwxyzabcdefghijklmNOPQRSTUVWXYZABCDEFGHIJKLM5678901234/+"

    fun String.encodeBase64(): String =
        Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** Characters outside `from` (such as padding) stay as they are. */
    fun String.substitute(from: String, to: String): String = buildString(length) {
        for (c in this@substitute) {
            val i = from.indexOf(c)
            append(if (i >= 0) to[i] else c)
        }
    }
}
