/*
 * Builds the agreement dialog entirely in code: a white vertical column holding the inflated tab
 * strip, a fixed-height page where a spinner sits centered over a WebView, and a row of two equal
 * buttons. The constructor creates and styles every view but loads nothing and sets no listeners.
 * The getters hand these views to the caller, which supplies the tab entries, the page content and
 * the button actions.
 */
package com.drabetro.cloud.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.DensityUtil;
import com.drabetro.ahwang.R;
import com.flyco.tablayout.CommonTabLayout;

/**
 * Agreement dialog built in code: tabs (agreement / privacy) over a WebView with a loading spinner,
 * then disagree and agree at the bottom. The caller fills the tabs and pages and wires the buttons.
 */
public class AgreementDialog extends Dialog {
    private final CommonTabLayout tabLayout;
    private final WebView webView;
    private final ProgressBar loadingView;
    private final TextView agreeView;
    private final TextView disagreeView;

    public AgreementDialog(Context context) {
        super(context);
        // Must run before setContentView below, because Android rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 12 dp to pixels for this screen's density; the result pads all four sides of
        // both buttons.
        int padding = DensityUtil.dip2px(context, 12);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);

        // inflated: the tab layout reads its height from the layout attributes
        tabLayout = (CommonTabLayout) LayoutInflater.from(context).inflate(R.layout.agreement_tab_layout, content, false);
        // The tabs show text only, and the selected text and the indicator share the color_f27937
        // resource, which the agree button also uses.
        tabLayout.setIconVisible(false);
        tabLayout.setTextsize(16);
        tabLayout.setTextSelectColor(context.getResources().getColor(R.color.color_f27937));
        tabLayout.setTextUnselectColor(0xFF666666);
        tabLayout.setIndicatorColor(context.getResources().getColor(R.color.color_f27937));
        content.addView(tabLayout);

        // A FrameLayout stacks its children, so the spinner, added second, draws on top of the
        // WebView and is centered by Gravity.CENTER.
        FrameLayout page = new FrameLayout(context);
        webView = new WebView(context);
        page.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        page.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The page has a fixed height of 360 dp, so the dialog's height does not depend on how
        // long the loaded page is.
        content.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 360)));

        LinearLayout buttons = new LinearLayout(context);
        disagreeView = createButton(context, R.string.agreement_disagree, 0xFF999999, padding);
        agreeView = createButton(context, R.string.agree, context.getResources().getColor(R.color.color_f27937), padding);
        // Zero width with weight 1 on both buttons splits the row into two equal halves, with
        // disagree on the left.
        buttons.addView(disagreeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(agreeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);

        setContentView(content);
        Window window = getWindow();
        // A color of 0 is fully transparent, and it replaces the dialog's default window
        // background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The width is six sevenths of the screen width in integer pixels, for example 1080 * 6 /
        // 7 = 925, and the height follows the content.
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView createButton(Context context, int textId, int color, int padding) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Nothing in this class ever hides the spinner, so the caller must hide it once the page has
     * loaded.
     */
    public ProgressBar getLoadingView() {
        return loadingView;
    }

    public CommonTabLayout getTabLayout() {
        return tabLayout;
    }

    public TextView getAgreeView() {
        return agreeView;
    }

    public TextView getDisagreeView() {
        return disagreeView;
    }
}
