/*
 * Collects bottom-bar items in insertion order and hands back the map itself.
 */
package com.brirolor.code.page.bottom;

import java.util.LinkedHashMap;

public class BottomItemBuilder {
    private LinkedHashMap<BottomItemBean, BottomItemFragment> ITEMS = new LinkedHashMap<>();

    private BottomItemBuilder() {
    }

    static BottomItemBuilder builder() {
        return new BottomItemBuilder();
    }

    public final BottomItemBuilder addItem(BottomItemBean bean, BottomItemFragment fragment) {
        // Putting a bean equal to an existing key replaces its fragment but keeps the original
        // position.
        ITEMS.put(bean, fragment);
        return this;
    }

    public final BottomItemBuilder addItems(LinkedHashMap<BottomItemBean, BottomItemFragment> items) {
        ITEMS.putAll(items);
        return this;
    }

    public final LinkedHashMap<BottomItemBean, BottomItemFragment> build() {
        return ITEMS;
    }
}
