/*
 * Describes a font for Iconify. ttfFileName gives the font's path relative to assets, and
 * characters returns an empty array, so no icon keys are registered.
 */
package com.brirolor.global.icon;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * 应用的图标字体（assets/fonts/title_font.otf），由 AppGlobal.withIcon 交给 Iconify。
 * 应用中的文字没有引用本字体的图标名，故不登记图标。
 */
public class MIconModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "fonts/title_font.otf";
    }

    @Override
    public Icon[] characters() {
        return new Icon[0];
    }
}
