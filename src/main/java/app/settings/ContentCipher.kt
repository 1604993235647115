/*
 * Decrypts protected images and text in two stages. The session token is hashed with SHA-512, and
 * slices of that hex digest form an AES key and IV that decrypt the item key passed in as Base64
 * text. That decrypted key is a "hexKey:hexIv" pair, which then decrypts the content itself with
 * AES/CBC. Images are handled as Base64 text whose plaintext is comma separated, while novels are
 * raw ciphertext whose plaintext is returned as UTF-8 text. Both public methods return null on any
 * exception.
 */
package app.settings

import android.util.Base64
import java.security.InvalidParameterException
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import session.AppState.INSTANCE as AppState

class ContentCipher {
    companion object{
        /**
         * Built on first access; instance and shared both return this same object.
         */
        private val instanceHolder = lazy { ContentCipher() }
        val instance :ContentCipher
            get() = instanceHolder.value
        val shared :ContentCipher
            get() = instance
    }

    /**
     * Base64-decodes data before decrypting, so data must be Base64 text; key and IV must each be
     * at least 16 bytes or InvalidParameterException is thrown.
     */
    private fun decryptBase64(data : ByteArray, key : ByteArray, ivSpec : ByteArray) :ByteArray {

        if (data.isEmpty() || key.size < 16 || ivSpec.size < 16){
            throw InvalidParameterException()
        }

        val cipherText = Base64.decode(data,Base64.DEFAULT)
        val iv = IvParameterSpec(ivSpec)
        val skeySpec = SecretKeySpec(key,"AES")

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
        return cipher.doFinal(cipherText)
    }

    /**
     * Same checks as decryptBase64, but data is already raw ciphertext, so there is no Base64
     * step.
     */
    private fun decryptAes(data : ByteArray, key : ByteArray, ivSpec : ByteArray): ByteArray {
        if (data.isEmpty() || key.size < 16 || ivSpec.size < 16){
            throw InvalidParameterException()
        }

        val iv = IvParameterSpec(ivSpec)
        val skeySpec = SecretKeySpec(key,"AES")

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
        return cipher.doFinal(data)
    }

    /**
     * Produces 128 uppercase hex characters from the 64-byte digest; the input is encoded with
     * Kotlin's default UTF-8.
     */
    private fun sha512Hex(input: String): String {
        val hexChars = "0123456789ABCDEF"
        val bytes = MessageDigest.getInstance("SHA-512").digest(input.toByteArray())
        val result = StringBuilder(bytes.size * 2)

        bytes.forEach {
            val i = it.toInt()
            // The mask undoes sign extension on negative bytes: byte -1 gives i = -1, and (-1 shr
            // 4) and 0x0f = 15, which maps to 'F'.
            result.append(hexChars[i shr 4 and 0x0f])
            result.append(hexChars[i and 0x0f])
        }

        return result.toString()
    }

    // Helper to convert hex string to ByteArray
    fun hexToBytes(hex: String): ByteArray {
        val len = hex.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] = ((Character.digit(hex[i], 16) shl 4) + Character.digit(hex[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    fun decryptImage(img: ByteArray, key: String): ByteArray?{
        try{
            // A blank token falls back to a fixed passphrase, and the "Bearer " prefix is stripped
            // so only the token itself is hashed.
            val tokenValue = AppState.token
                .let { if(it.isNullOrBlank()) "DEFAULT_READING_PASSPHRASE" else it.replace("Bearer ","") }
            // The SHA-512 hex of the token yields the AES key and IV that unlock the item key
            val s = sha512Hex(tokenValue)
            val idx = key.toByteArray()

            // 64 hex characters give a 32-byte key; characters 30 to 61 give a 16-byte IV, which
            // overlaps part of the key's characters.
            val bytesKey1 = hexToBytes(s.substring(0, 64))
            val bytesIv1 = hexToBytes(s.substring(30, 62))
            // The decrypted item key is split on ':' into the hex key at index 0 and the hex IV at
            // index 1.
            val item1 = decryptBase64(idx, bytesKey1, bytesIv1).toString(Charsets.UTF_8).split(":")
            // The image bytes are re-encoded to Base64 only because decryptBase64 decodes Base64
            // first.
            val item2 = decryptBase64(Base64.encode(img,Base64.DEFAULT), hexToBytes(item1[0]), hexToBytes(item1[1])).toString(Charsets.UTF_8)
            // Trailing empty pieces are dropped, and the Base64 after the first comma becomes the
            // image; a plaintext without a comma makes parts[1] throw, which yields null.
            val parts = item2.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return Base64.decode(parts[1], Base64.DEFAULT)
        } catch (e: Exception){
            for(element in e.stackTrace){
                println(element)
            }
            return null
        }
    }

    fun decryptNovel(novel: ByteArray, key: String):String?{
        try{
            val tokenValue = AppState.token
                .let { if(it.isNullOrBlank()) "DEFAULT_READING_PASSPHRASE" else it.replace("Bearer ","") }
            val s = sha512Hex(tokenValue)
            val idx = key.toByteArray()

            val bytesKey1 = hexToBytes(s.substring(0,64))
            val bytesIv1 = hexToBytes(s.substring(30,62))

            val freq = decryptBase64(idx, bytesKey1, bytesIv1).toString(Charsets.UTF_8).split(":")

            // Unlike images, novel bytes are decrypted directly and the plaintext is returned as
            // the text itself.
            val content = decryptAes(novel, hexToBytes(freq[0]), hexToBytes(freq[1])).toString(Charsets.UTF_8)

            return content
        } catch (e: Exception){
            for(element in e.stackTrace){
                println(element)
            }
        }
        return null
    }
}
