/*
 * Immutable record whose equality covers all five fields, including isUserCreated and title.
 */
package app.data

data class PaletteColor(val colorId:Int, val color:Int, val isUserCreated:Boolean, val title:String, val viewType:Int)
