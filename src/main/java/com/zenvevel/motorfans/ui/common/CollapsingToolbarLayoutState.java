/*
 * Names the three states a collapsing toolbar layout can be in.
 */
package com.zenvevel.motorfans.ui.common;

public enum CollapsingToolbarLayoutState {
    EXPANDED,
    COLLAPSED,
    INTERNEDIATE
}
