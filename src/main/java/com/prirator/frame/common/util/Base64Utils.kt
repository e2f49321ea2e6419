package com.prirator.frame.common.util

import android.util.Base64
import java.io.InputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** Base64 text without line breaks, the MD5 digest that signs requests, and RSA encryption with a PEM public key. */
object Base64Utils {
    @JvmStatic fun encode(bytes: ByteArray?): String = if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)
    @JvmStatic fun encode(text: String?): String = encode(text?.toByteArray(Charsets.UTF_8))
    @JvmStatic fun encodeBase64(bytes: ByteArray?): String = encode(bytes)

    @JvmStatic
    fun decode(text: String?): ByteArray? = try {
        text?.let { Base64.decode(it, Base64.DEFAULT) }
    } catch (e: IllegalArgumentException) {
        null
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    @JvmStatic
    fun digest(text: String?): String =
        MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** Reads a PEM (or bare Base64) X.509 public key. */
    @JvmStatic
    fun loadPublicKey(stream: InputStream): PublicKey {
        val pem = stream.use { it.readBytes().toString(Charsets.UTF_8) }
        val body = pem.lines().filter { !it.startsWith("-----") }.joinToString("").trim()
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)))
    }

    /** RSA/PKCS#1 encryption, block by block so that data longer than one block fits; null on failure. */
    @JvmStatic
    fun encryptBytes(data: ByteArray, key: PublicKey): ByteArray? = try {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        val block = cipher.getOutputSize(1) - 11
        data.toList().chunked(block).fold(ByteArray(0)) { out, part -> out + cipher.doFinal(part.toByteArray()) }
    } catch (e: Exception) {
        null
    }
}
