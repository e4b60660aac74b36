/*
 * Mutable holder for one int offset, read and written directly.
 */
package app.core;

public final class Counter {
    public int offset;
}
