// Stand-in for the Qiyu customer-service SDK (not the SDK): the look of its chat screen (YSFOptions).
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int titleBackgroundColor;
    public boolean titleCenter;
}
