/*
 * Wrapper that holds one MainTab, fixed at construction.
 */
package com.brivifen.xuanshangmao.model;

public final class TabHolder {

    private final MainTab tab;

public TabHolder(MainTab mainTab) {
    super();
    tab = mainTab;
}

    public final MainTab getTab() {
        return tab;
    }

}
