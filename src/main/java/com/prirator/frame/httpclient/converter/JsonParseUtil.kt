package com.prirator.frame.httpclient.converter

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * The fallback parser that needs no JSON library: org.json's tree copied into a new instance of the class, field
 * by field by name (nested objects, lists, maps and boxed or primitive values). The strict forms throw what
 * fails; the others give null.
 */
object JsonParseUtil {

    @JvmStatic
    fun <T> parseString(json: String?, clazz: Class<T>): T? = try {
        parseStringStrict(json, clazz)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun <T> parseBytes(bytes: ByteArray?, clazz: Class<T>): T? = parseString(bytes?.toString(Charsets.UTF_8), clazz)

    @JvmStatic
    @Throws(JSONException::class, NoSuchFieldException::class, IllegalAccessException::class, InstantiationException::class)
    fun <T> parseStringStrict(json: String?, clazz: Class<T>): T? {
        val text = json?.trim() ?: return null
        val tree: Any = if (text.startsWith("[")) JSONArray(text) else JSONObject(text)
        @Suppress("UNCHECKED_CAST")
        return convert(tree, clazz) as T?
    }

    @JvmStatic
    @Throws(JSONException::class, NoSuchFieldException::class, IllegalAccessException::class, InstantiationException::class)
    fun <T> parseBytesStrict(bytes: ByteArray?, clazz: Class<T>): T? = parseStringStrict(bytes?.toString(Charsets.UTF_8), clazz)

    private fun convert(value: Any?, type: Type): Any? {
        if (value == null || value == JSONObject.NULL) return null
        if (type is WildcardType) return convert(value, type.upperBounds[0])
        val raw = (if (type is ParameterizedType) type.rawType else type) as? Class<*> ?: return value
        val args = (type as? ParameterizedType)?.actualTypeArguments
        return when {
            raw == String::class.java || raw == CharSequence::class.java -> value.toString()
            raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> number(value).toInt()
            raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType -> number(value).toLong()
            raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> number(value).toDouble()
            raw == Float::class.javaPrimitiveType || raw == Float::class.javaObjectType -> number(value).toFloat()
            raw == Boolean::class.javaPrimitiveType || raw == Boolean::class.javaObjectType -> value.toString().toBoolean()
            raw == Any::class.java -> value
            Collection::class.java.isAssignableFrom(raw) && value is JSONArray ->
                (0 until value.length()).mapTo(ArrayList()) { convert(value.get(it), args?.get(0) ?: Any::class.java) }
            Map::class.java.isAssignableFrom(raw) && value is JSONObject ->
                value.keys().asSequence().associateWithTo(LinkedHashMap()) { convert(value.get(it), args?.get(1) ?: Any::class.java) }
            value is JSONObject -> toObject(value, raw)
            else -> throw JSONException("Can't read $value as ${raw.name}")
        }
    }

    private fun number(value: Any): Number = value as? Number ?: value.toString().toDouble()

    private fun toObject(json: JSONObject, clazz: Class<*>): Any {
        val constructor = try {
            clazz.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw InstantiationException("${clazz.name} has no constructor without arguments")
        }
        constructor.isAccessible = true
        val target = constructor.newInstance()
        var current: Class<*>? = clazz
        while (current != null && current != Any::class.java) {
            for (field in current.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers) || !json.has(field.name)) continue
                field.isAccessible = true
                field.set(target, convert(json.get(field.name), field.genericType))
            }
            current = current.superclass
        }
        return target
    }
}
