package com.gui.cycleviewpager.banner;

/**
 * @ClassName: BannerConfig
 * @Description:轮播组件的配置，暂未实现
 */
public class BannerConfig {
}
