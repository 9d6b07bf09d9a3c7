package com.dranebex.ui

/**
 * The options the SDK starts with: the brand whose chat settings it loads.
 */
class DranebexOptions private constructor(val brandId: String?) {
    class Builder {
        private var brandId: String? = null

        fun setBrandId(brandId: String) = apply { this.brandId = brandId }

        fun build() = DranebexOptions(brandId)
    }
}
