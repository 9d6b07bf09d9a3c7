/*
 * Reads and writes KusPubnubAuth as a JSON object and hands the nested tokens to Moshi adapters
 * for KusKeysetToken and List<KusKeysetToken>. fromJson collects each field into a nullable local,
 * skips unknown names, and requires all three fields at the end. Failures split two ways: a field
 * given as JSON null throws unexpectedNull at once, while a field never seen throws
 * missingProperty when the object is built. toJson writes ttl, sharedKeyset and orgKeysets in that
 * order.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KusPubnubAuthJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusPubnubAuth>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ttl", "sharedKeyset",
            "orgKeysets")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "ttl")

    private val kusKeysetTokenAdapter: JsonAdapter<KusKeysetToken> =
            moshi.adapter(KusKeysetToken::class.java, emptySet(), "sharedKeyset")

    /**
     * The adapter is requested by parameterized type so that Moshi knows the list's element type
     * is KusKeysetToken.
     */
    private val listOfKusKeysetTokenAdapter: JsonAdapter<List<KusKeysetToken>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, KusKeysetToken::class.java),
            emptySet(), "orgKeysets")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("KusPubnubAuth").append(')')
    }

    override fun fromJson(reader: JsonReader): KusPubnubAuth {
        // These locals are nullable so the end of fromJson can tell an absent field from one that
        // was read, because the constructor has no defaults to fall back on.
        var ttl: Double? = null
        var sharedKeyset: KusKeysetToken? = null
        var orgKeysets: List<KusKeysetToken>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ttl = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttl",
                        "ttl", reader)
                1 -> sharedKeyset = kusKeysetTokenAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sharedKeyset", "sharedKeyset", reader)
                2 -> orgKeysets = listOfKusKeysetTokenAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("orgKeysets", "orgKeysets", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"ttl":60,"sharedKeyset":{}} gets through the loop, because the empty
        // object becomes a token with all fields null, but it throws missingProperty for
        // orgKeysets here.
        return KusPubnubAuth(
            ttl = ttl ?: throw Util.missingProperty("ttl", "ttl", reader),
            sharedKeyset = sharedKeyset ?: throw Util.missingProperty("sharedKeyset",
                    "sharedKeyset", reader),
            orgKeysets = orgKeysets ?: throw Util.missingProperty("orgKeysets", "orgKeysets",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KusPubnubAuth?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ttl")
        doubleAdapter.toJson(writer, value.ttl)
        writer.name("sharedKeyset")
        kusKeysetTokenAdapter.toJson(writer, value.sharedKeyset)
        writer.name("orgKeysets")
        listOfKusKeysetTokenAdapter.toJson(writer, value.orgKeysets)
        writer.endObject()
    }
}
