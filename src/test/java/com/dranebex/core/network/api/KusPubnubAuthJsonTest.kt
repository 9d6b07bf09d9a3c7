/*
 * Checks how Moshi maps the PubNub auth answer, its request body and its keyset token to and from
 * JSON. The tests read raw JSON strings and compare the result with built values, then write
 * values back to check round trips and the exact output. Every adapter comes from the one Moshi
 * instance held by the class.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class KusPubnubAuthJsonTest {
    private val moshi = Moshi.Builder().build()
    private val authAdapter = moshi.adapter(KusPubnubAuth::class.java)

    @Test
    fun readsAndWritesTheAuthAnswer() {
        // Unknown keys such as "extra" and "x" must be skipped, and the integer ttl must come back
        // as a Double, so 3600000 becomes 3600000.0; a missing token and an explicit null
        // subscribeKey both end up null.
        val auth = authAdapter.fromJson(
            """{"ttl":3600000,"extra":[1,2],"sharedKeyset":{"publishKey":"p","subscribeKey":null,"x":1},
               "orgKeysets":[{"publishKey":"op","subscribeKey":"os","token":"t"}]}"""
        )!!
        assertEquals(KusPubnubAuth(3600000.0, KusKeysetToken("p", null, null), listOf(KusKeysetToken("op", "os", "t"))), auth)
        // Writing and then reading back must give an equal value, so toJson may not drop any field
        // that fromJson fills.
        assertEquals(auth, authAdapter.fromJson(authAdapter.toJson(auth)))
        // A JSON null reads as a Kotlin null instead of failing.
        assertEquals(null, authAdapter.fromJson("null"))
    }

    @Test
    fun missingOrNullRequiredKeysFail() {
        // ttl is required, so leaving it out throws; orgKeysets may be empty but not null, and an
        // empty sharedKeyset object is accepted.
        assertThrows(JsonDataException::class.java) { authAdapter.fromJson("""{"sharedKeyset":{},"orgKeysets":[]}""") }
        assertThrows(JsonDataException::class.java) { authAdapter.fromJson("""{"ttl":1,"sharedKeyset":{},"orgKeysets":null}""") }
        assertEquals(emptyList<KusKeysetToken>(), authAdapter.fromJson("""{"ttl":1,"sharedKeyset":{},"orgKeysets":[]}""")!!.orgKeysets)
    }

    @Test
    fun authBodyDefaultsMissingFlagsAndRejectsNull() {
        val adapter = KusPubNubAuthBodyJsonAdapter(moshi)
        // Both flags default to false when absent and unknown keys like "other" are ignored, but
        // an explicit null for a flag is rejected rather than defaulted.
        assertEquals(KusPubNubAuthBody(false, false), adapter.fromJson("{}"))
        assertEquals(KusPubNubAuthBody(false, true), adapter.fromJson("""{"authVerified":true,"other":"x"}"""))
        assertEquals(KusPubNubAuthBody(true, true), adapter.fromJson("""{"authOrgKeysets":true,"authVerified":true}"""))
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"authOrgKeysets":null}""") }
        // The written form carries both keys in this order even when both are false.
        assertEquals("""{"authOrgKeysets":false,"authVerified":false}""", adapter.toJson(KusPubNubAuthBody()))
    }

    @Test
    fun keysetAdapterIsNullSafeOnlyWhenWrapped() {
        // The adapter itself throws on a null value; only the nullSafe wrapper writes the literal
        // "null".
        val adapter = KusKeysetTokenJsonAdapter(moshi)
        assertThrows(NullPointerException::class.java) { adapter.toJson(null) }
        assertEquals("null", adapter.nullSafe().toJson(null))
        // Null fields are left out of the written JSON instead of being written as null.
        assertEquals("""{"subscribeKey":"s"}""", adapter.toJson(KusKeysetToken(null, "s", null)))
    }
}
