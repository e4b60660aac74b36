/*
 * Turns a BlurHash string into an opaque ARGB bitmap. It reads the component grid size, the AC
 * scale, one DC colour and the AC triples from base-83 digits, then sums cosine-weighted colours
 * for each pixel.
 */
package com.minetec.unrealnotepad.helpers.others

import android.graphics.Bitmap
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

// Decodes a photo's BlurHash (the API's blur_hash) into a small blurred bitmap shown while the photo loads.
object BlurHashHelper {
    private const val CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#\$%*+,-.:;=?@[]^_{|}~"

    /**
     * Reads characters from..to-1 as base-83 digits, using each character's index in CHARS as its
     * digit value.
     */
    private fun num(s: String, from: Int, to: Int) = (from until to).fold(0) { acc, i -> acc * 83 + CHARS.indexOf(s[i]) }
    private fun toLinear(c: Int): Double { val v = c / 255.0; return if (v <= 0.04045) v / 12.92 else ((v + 0.055) / 1.055).pow(2.4) }
    private fun toSrgb(v: Double): Int { val c = v.coerceIn(0.0, 1.0); return ((if (c <= 0.0031308) c * 12.92 else 1.055 * c.pow(1 / 2.4) - 0.055) * 255 + 0.5).toInt() }

    fun decode(hash: String?, width: Int = 20, height: Int = 20): Bitmap? {
        // A hash shorter than 6 characters, or null, gives no bitmap.
        if (hash == null || hash.length < 6) return null
        val size = num(hash, 0, 1)
        // The first digit packs the grid: for example, 21 gives nx = 21 % 9 + 1 = 4 and ny = 21 /
        // 9 + 1 = 3, so the hash must be 4 + 2*12 = 28 characters long.
        val nx = size % 9 + 1
        val ny = size / 9 + 1
        if (hash.length != 4 + 2 * nx * ny) return null
        // The second digit sets the AC scale: 0 gives 1/166 and 82 gives 83/166, which is 0.5.
        val maxAc = (num(hash, 1, 2) + 1) / 166.0
        val colors = Array(nx * ny) { i ->
            if (i == 0) {
                // Four digits hold a 24-bit RGB colour, split into bytes and converted to linear
                // light.
                val v = num(hash, 2, 6)
                doubleArrayOf(toLinear(v shr 16), toLinear((v shr 8) and 255), toLinear(v and 255))
            } else {
                val v = num(hash, 4 + i * 2, 6 + i * 2)
                // Each pair of digits packs three values from 0 to 18 as v = 361a + 19b + c. Each
                // value maps to (q-9)/9, is squared with its sign kept, and is scaled by maxAc: q
                // = 18 gives +maxAc, q = 0 gives -maxAc and q = 9 gives 0.
                intArrayOf(v / 361, (v / 19) % 19, v % 19).map { q -> ((q - 9) / 9.0).let { it.pow(2).withSign(it) } * maxAc }.toDoubleArray()
            }
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) for (x in 0 until width) {
            var r = 0.0; var g = 0.0; var b = 0.0
            for (j in 0 until ny) for (i in 0 until nx) {
                // Component (i, j) is weighted by cosines that complete i/2 and j/2 periods across
                // the width and height; at (0, 0) the weight is always 1.
                val basis = cos(PI * x * i / width) * cos(PI * y * j / height)
                val c = colors[i + j * nx]
                r += c[0] * basis; g += c[1] * basis; b += c[2] * basis
            }
            // toSrgb clamps each summed channel to 0..1 and rounds it back to 0..255. Alpha is
            // fixed at 255, so every pixel is opaque.
            pixels[x + y * width] = (255 shl 24) or (toSrgb(r) shl 16) or (toSrgb(g) shl 8) or toSrgb(b)
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
