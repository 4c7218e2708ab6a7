/*
 * Holds one category read from the category index: a shared base prefix plus its own icon path,
 * display name and item-list path, which callers join to the base to form full addresses.
 */
package com.raltedor.server;

public class StickerCategory {
    /**
     * Set by parseCategories from the index's top-level "base", so every category from one index
     * shares it.
     */
    String base;
    String icon;
    /**
     * Package-visible, and CategoryAdapter reads it directly rather than through getName.
     */
    String name;
    String url;

    public String getBase() {
        return this.base;
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
