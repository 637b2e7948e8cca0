package com.brirolor.code.page.bottom;

/**
 * One tab of the bottom bar: its icon (Iconify text such as "{fa-home}") and its title.
 */
public final class BottomItemBean {
    private final CharSequence ITEM_ICON;
    private final CharSequence ITEM_TITLE;

    public BottomItemBean(CharSequence itemIcon, CharSequence itemTitle) {
        this.ITEM_ICON = itemIcon;
        this.ITEM_TITLE = itemTitle;
    }

    public CharSequence getItemIcon() {
        return ITEM_ICON;
    }

    public CharSequence getItemTitle() {
        return ITEM_TITLE;
    }
}
