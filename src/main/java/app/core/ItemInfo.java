/*
 * Plain mutable record of an item's name, url and int size.
 */
package app.core;

public final class ItemInfo {
    public String name;
    public String url;
    public int size;
}
