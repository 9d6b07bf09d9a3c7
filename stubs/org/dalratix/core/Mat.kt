// Stand-in for the image-matrix library's matrix (its names are hidden; nothing of it is decoded):
// ARGB pixels in rows, with c() releasing them.
package org.dalratix.core

class Mat {
    var width = 0
    var height = 0
    var pixels = IntArray(0)

    fun c() {
        width = 0
        height = 0
        pixels = IntArray(0)
    }
}
