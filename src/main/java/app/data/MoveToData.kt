/*
 * Immutable record whose equals, hashCode and copy use all six constructor fields.
 */
package app.data

data class MoveToData(val id:Int, val name:String, val iconPath:String, val parentId:Int, val color: Int, val viewType:Int)
