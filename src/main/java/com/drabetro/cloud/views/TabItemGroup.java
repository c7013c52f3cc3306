/*
 * Builds the bottom tab bar one tab at a time, and keeps three lists that must stay in step: the
 * tab view, its MenuEntity and its label, all sharing the same index. A tab's click handler keeps
 * the index the tab had when it was added, recolours all tabs through applyColors and then tells
 * the listener. selectItem and selectDarkItem use the same colouring, one with the light palette
 * and one with the dark. Only a tab added with id -2 gets a badge dot, which starts hidden and is
 * toggled by setBadgeVisible.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the home screens. Each addItem appends a tab; a tap selects it and tells the
 * listener the tab's position (0, 1, …) in the bar. Selecting from code (selectItem,
 * selectDarkItem) only changes the looks and never calls the listener. The badge dot sits on
 * the "me" tab (id -2).
 */
public class TabItemGroup extends LinearLayout {
    private static final int SELECTED = 0xFFE84827;
    private static final int NORMAL = 0xFF666666;
    private static final int DARK_NORMAL = 0xFF999999;
    /**
     * These lists are only ever appended to, so an index taken at addItem stays valid for the life
     * of the bar.
     */
    private final List<LinearLayout> items = new ArrayList<>();
    private final List<MenuEntity> menus = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private View badgeView;
    private TabItemGroupListener listener;

    public interface TabItemGroupListener {
        void onTabChanged(LinearLayout selectedView, int index, MenuEntity menuEntity);
    }

    public TabItemGroup(Context context) {
        this(context, null);
    }

    public TabItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemChangeListener(TabItemGroupListener listener) {
        this.listener = listener;
    }

    /** Appends a tab for menu; id is the caller's id for it (-1 find, -2 me). */
    public void addItem(MenuEntity menu, int id) {
        // The index is taken before the tab is added to the lists, so the first tab is 0, the
        // second 1, and so on.
        final int position = items.size();
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        FrameLayout box = new FrameLayout(getContext());
        TextView label = new TextView(getContext());
        label.setText(menu.getName());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTextColor(NORMAL);
        label.setGravity(Gravity.CENTER);
        int pad = dp(6);
        label.setPadding(pad, pad, pad, pad);
        box.addView(label);
        // If more than one tab is added with id -2, badgeView points to the last one, and
        // setBadgeVisible affects only that dot.
        if (id == -2) {
            badgeView = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            badgeView.setBackground(dot);
            badgeView.setVisibility(GONE);
            // The 7 dp dot sits in the top right corner of the label's frame, over the label's
            // padding.
            box.addView(badgeView, new FrameLayout.LayoutParams(dp(7), dp(7), Gravity.TOP | Gravity.RIGHT));
        }
        item.addView(box);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
                if (listener != null) {
                    // Tapping the tab that is already selected still calls the listener again.
                    listener.onTabChanged(items.get(position), position, menus.get(position));
                }
            }
        });
        // Weight 1 with width 0 gives every tab the same share of the bar.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        items.add(item);
        menus.add(menu);
        labels.add(label);
    }

    public void selectItem(int position) {
        applyColors(position, SELECTED, NORMAL);
    }

    /** Selection in the dark tab theme. */
    public void selectDarkItem(int position) {
        applyColors(position, Color.WHITE, DARK_NORMAL);
    }

    /**
     * A position with no tab, such as -1, leaves every tab in the normal colour and unselected.
     */
    private void applyColors(int position, int selected, int normal) {
        for (int i = 0; i < labels.size(); i++) {
            labels.get(i).setTextColor(i == position ? selected : normal);
            items.get(i).setSelected(i == position);
        }
    }

    public void setBadgeVisible(boolean visible) {
        if (badgeView != null) {
            badgeView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // which becomes 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
