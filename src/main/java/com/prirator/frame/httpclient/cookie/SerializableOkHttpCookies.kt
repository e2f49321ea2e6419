package com.prirator.frame.httpclient.cookie

import okhttp3.Cookie
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** An OkHttp cookie that Java serialization can write to and read from the cookie store's preferences. */
class SerializableOkHttpCookies(@Transient private val cookie: Cookie) : Serializable {
    @Transient private var restored: Cookie? = null

    fun getCookie(): Cookie = restored ?: cookie

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(cookie.name)
        out.writeObject(cookie.value)
        out.writeLong(if (cookie.persistent) cookie.expiresAt else -1L)
        out.writeObject(cookie.domain)
        out.writeObject(cookie.path)
        out.writeBoolean(cookie.secure)
        out.writeBoolean(cookie.httpOnly)
        out.writeBoolean(cookie.hostOnly)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(input: ObjectInputStream) {
        val builder = Cookie.Builder().name(input.readObject() as String).value(input.readObject() as String)
        val expiresAt = input.readLong()
        if (expiresAt != -1L) builder.expiresAt(expiresAt)
        val domain = input.readObject() as String
        builder.path(input.readObject() as String)
        if (input.readBoolean()) builder.secure()
        if (input.readBoolean()) builder.httpOnly()
        if (input.readBoolean()) builder.hostOnlyDomain(domain) else builder.domain(domain)
        restored = builder.build()
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
