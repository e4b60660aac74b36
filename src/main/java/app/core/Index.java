/*
 * Mutable holder for one int position, accessed through its field.
 */
package app.core;

public final class Index {
    public int position;
}
