/*
 * Tells the grid how many spans each adapter position covers.
 */
package androidx.recyclerview.widget

/**
 * Span lookup for a two-column grid whose first headerCount items (the list header) take the
 * whole row.
 */
class FullSpanSizeLookup(private val headerCount: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * With headerCount 2, positions 0 and 1 span 2 each and position 2 onward spans 1.
     */
    override fun getSpanSize(position: Int) = if (position < headerCount) 2 else 1
}
