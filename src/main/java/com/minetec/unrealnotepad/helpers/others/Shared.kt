package com.minetec.unrealnotepad.helpers.others

// App-wide display state the editor reads: whether the glass style (own bar colours) is on.
object Shared {
    var isLiquidGlassEnabled = false
}
