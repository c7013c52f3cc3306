/*
 * Keeps the menu a tab was bound to, for subclasses to read. Tabs that host a web page override
 * getWebFragment to return it.
 */
package app.common.core.fragment;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;

/**
 * Base of the fragments shown for a server menu in a bottom tab. The home shell binds the menu and
 * says whether the second navigation sits at the top (BaseFragment.secondNavIsTop / topTitleHeight).
 */
public abstract class TabFragment extends BaseFragment {
    protected MenuEntity parentMenu;

    public void bindData(MenuEntity menuEntity) {
        // parentMenu stays null until bindData is called.
        parentMenu = menuEntity;
    }

    /** The web page this tab shows at the moment, or null. */
    public WebFragment getWebFragment() {
        return null;
    }
}
