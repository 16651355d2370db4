/*
 * Contract for list pages whose edit mode, select-all and reset are driven by a parent screen's
 * title bar.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public abstract class EditableDelegate extends NoTitleBarDelegate{
    public abstract void reset();

    public abstract void enterEditMode();

    public abstract void existEditMode();

    public abstract void switchSelectAll();
}
