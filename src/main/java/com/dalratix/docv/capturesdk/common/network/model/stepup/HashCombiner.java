/*
 * Mixes a label's hash into a running hash value, for use when building composite hash codes.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup;

public final class HashCombiner {
    public static int combineHash(Label label, int result, int prime){
        // The hash is added before multiplying, so label hash 5, result 3 and prime 31 give
        // (5+3)*31 = 248, and int overflow wraps silently.
        return (label.hashCode() + result) * prime;
    }
}
