/*
 * Converts CompanyMemberInfo to and from a JSON object with Moshi, using four keys. fromJson walks
 * the object once, turns each key into an index through the options table, reads the value with
 * one of two shared adapters, and records which keys appeared. It then builds a fresh instance and
 * copies only those keys onto it. toJson always writes all four keys in a fixed order.
 */
package com.britevik.components.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CompanyMemberInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyMemberInfo>() {
    /**
     * selectName returns a key's position in this list (0 to 3), and the when branches in fromJson
     * depend on that order, so reordering the list sends values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("auditType", "auditLogoUrl", "memberType", "leadingFactory")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "auditType")
    /**
     * javaObjectType gives the boxed Boolean, so a JSON null can be read as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "leadingFactory")

    /**
     * Builds "GeneratedJsonAdapter(CompanyMemberInfo)". The 39 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(").append("CompanyMemberInfo").append(')').toString()

    override fun fromJson(reader: JsonReader): CompanyMemberInfo {
        reader.beginObject()
        var auditType: String? = null
        // Each _isSet flag tells a missing key apart from a key given as null. An explicit null is
        // still assigned.
        var auditType_isSet = false
        var auditLogoUrl: String? = null
        var auditLogoUrl_isSet = false
        var memberType: String? = null
        var memberType_isSet = false
        var leadingFactory: Boolean? = null
        var leadingFactory_isSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, including nested arrays or objects, so the
                    // loop stays on the next key.
                    reader.skipValue()
                }
                0 -> {
                    auditType = nullableStringAdapter.fromJson(reader)
                    auditType_isSet = true
                }
                1 -> {
                    auditLogoUrl = nullableStringAdapter.fromJson(reader)
                    auditLogoUrl_isSet = true
                }
                2 -> {
                    memberType = nullableStringAdapter.fromJson(reader)
                    memberType_isSet = true
                }
                3 -> {
                    leadingFactory = nullableBooleanAdapter.fromJson(reader)
                    leadingFactory_isSet = true
                }
            }
        }
        reader.endObject()
        // Example: {"memberType":"A","extra":1} sets only memberType. The other three properties
        // keep whatever the no-arg constructor gave them.
        return CompanyMemberInfo().let {
            if (auditType_isSet) it.auditType = auditType
            if (auditLogoUrl_isSet) it.auditLogoUrl = auditLogoUrl
            if (memberType_isSet) it.memberType = memberType
            if (leadingFactory_isSet) it.leadingFactory = leadingFactory
            it
        }
    }

    override fun toJson(writer: JsonWriter, value: CompanyMemberInfo?) {
        if (value == null) {
            // A null value is rejected here. Callers that need to write null must go through
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auditType")
        nullableStringAdapter.toJson(writer, value.auditType)
        writer.name("auditLogoUrl")
        nullableStringAdapter.toJson(writer, value.auditLogoUrl)
        writer.name("memberType")
        nullableStringAdapter.toJson(writer, value.memberType)
        writer.name("leadingFactory")
        nullableBooleanAdapter.toJson(writer, value.leadingFactory)
        writer.endObject()
    }
}
