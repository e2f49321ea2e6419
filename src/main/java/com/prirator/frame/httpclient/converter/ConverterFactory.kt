package com.prirator.frame.httpclient.converter

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit's converters for the app's JSON: a @Body object is sent as JSON, and a response declared as a class
 * other than ResponseBody (which Retrofit hands over as it is) is parsed with JsonConverter.
 */
class ConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        val clazz = type as? Class<*> ?: return null
        return Converter<ResponseBody, Any?> { body -> body.use { JsonConverter.fromSource(it.source(), clazz) } }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> = Converter<Any?, RequestBody> { value ->
        JsonConverter.toJson(value).toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    companion object {
        @JvmStatic fun create(): ConverterFactory = ConverterFactory()
    }
}
