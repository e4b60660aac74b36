/*
 * Immutable holder for an int id, fixed at construction.
 */
package app.core;

public final class Tag {
    public final int id;

    public Tag(int i) {
        this.id = i;
    }
}
