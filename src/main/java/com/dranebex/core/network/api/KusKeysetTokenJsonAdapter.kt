/*
 * Reads and writes KusKeysetToken as a JSON object with three optional string fields. fromJson
 * matches each name against a fixed options table, keeps each value in a local, and builds the
 * object only after the closing brace, so absent or null fields stay null. toJson always writes
 * all three names in the same order and writes null for null values.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KusKeysetTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusKeysetToken>() {
    /**
     * Each name's position here is the index that selectName returns in fromJson, so this order
     * must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("publishKey",
            "subscribeKey", "token")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "publishKey")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("KusKeysetToken").append(')')
    }

    override fun fromJson(reader: JsonReader): KusKeysetToken {
        var publishKey: String? = null
        var subscribeKey: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, and an unknown name returns -1, so its
            // name and value are both skipped.
            when (reader.selectName(options)) {
                0 -> publishKey = nullableStringAdapter.fromJson(reader)
                1 -> subscribeKey = nullableStringAdapter.fromJson(reader)
                2 -> token = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusKeysetToken(
            publishKey = publishKey,
            subscribeKey = subscribeKey,
            token = token
        )
    }

    override fun toJson(writer: JsonWriter, value: KusKeysetToken?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("publishKey")
        nullableStringAdapter.toJson(writer, value.publishKey)
        writer.name("subscribeKey")
        nullableStringAdapter.toJson(writer, value.subscribeKey)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
