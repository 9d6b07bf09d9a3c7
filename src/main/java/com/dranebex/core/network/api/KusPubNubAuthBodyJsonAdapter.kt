/*
 * Converts KusPubNubAuthBody to and from a JSON object with two boolean fields. fromJson reads
 * fields into locals and records which ones were present in a bit mask. It then calls the data
 * class's hidden defaults constructor by reflection, so missing fields take their Kotlin defaults.
 * A field given as JSON null throws rather than falling back to its default, and toJson always
 * writes both fields.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusPubNubAuthBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusPubNubAuthBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("authOrgKeysets",
            "authVerified")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "authOrgKeysets")

    @Volatile
    private var constructorRef: Constructor<KusPubNubAuthBody>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("KusPubNubAuthBody").append(')')
    }

    override fun fromJson(reader: JsonReader): KusPubNubAuthBody {
        var authOrgKeysets = false
        var authVerified = false
        // Each cleared bit marks a property read from JSON, so its default is not applied
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    authOrgKeysets = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "authOrgKeysets", "authOrgKeysets", reader)
                    // Clears bit 0, so the mask goes from -1 (all ones) to -2 and authOrgKeysets
                    // counts as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    authVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "authVerified", "authVerified", reader)
                    // Clears bit 1. With both fields present the mask becomes -4, and if only
                    // authVerified is present it is -3.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor is looked up once and cached
        val localConstructor: Constructor<KusPubNubAuthBody> = this.constructorRef ?:
                    KusPubNubAuthBody::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the constructor's parameter order: both values, then the mask, then
        // null for the marker parameter. Locals for missing fields still hold false here, and
        // their set mask bits make the constructor use the defaults instead.
        return localConstructor.newInstance(
            authOrgKeysets,
            authVerified,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: KusPubNubAuthBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authOrgKeysets")
        booleanAdapter.toJson(writer, value.authOrgKeysets)
        writer.name("authVerified")
        booleanAdapter.toJson(writer, value.authVerified)
        writer.endObject()
    }
}
