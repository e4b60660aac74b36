/*
 * Immutable holder that pairs an integer block id with a name and an integer icon.
 */
package app.data

data class BlockClass(
    val blockId: Int,
    val blockName: String,
    val blockIcon: Int
)
