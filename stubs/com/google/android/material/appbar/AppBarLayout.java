// Stand-in for Material Components' com.google.android.material.appbar.AppBarLayout (material AARs do
// not resolve here). SmartRefreshLayout 2.x's DesignUtil names it; the JVM verifier needs the
// listener type to exist. No view in this app is an AppBarLayout.
package com.google.android.material.appbar;

/** Only the type names; never instantiated. */
public interface AppBarLayout {

    /**
     * AppBarLayout is an interface here, whereas in Material Components it is a LinearLayout
     * subclass.
     */
    interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
