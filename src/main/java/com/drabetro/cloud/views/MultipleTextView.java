/*
 * Lays out a list of strings as clickable text items in horizontal rows stacked inside a vertical
 * layout. A new row starts once the running width reaches the screen width minus 35dp. Styling
 * comes from XML attributes read once in the constructor and applied to every item created later.
 * setItems measures each item on its own to decide the wrapping. Each item reports its own text to
 * the shared click listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.ctmediacloud.util.DeviceUtils;

import java.util.List;

public class MultipleTextView extends LinearLayout {
    /**
     * Right margin after each item, in px. It is also added to each item's measured width so that
     * wrapping accounts for it.
     */
    private int itemSpacing;
    private int textSize;
    private int textColor;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private Typeface typeface;

    public interface OnItemClickListener2 {
        void onItemClick(String text);
    }

    private OnItemClickListener2 itemClickListener;

    public MultipleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each item has a fixed 32dp height and shows one line, ellipsized at the end. Its text size
     * is set in px, so the textSize read from attributes is used as pixels without rescaling.
     */
    private TextView createItemView(final String s) {
        TextView itemView = new TextView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度
                getResources().getDimensionPixelSize(R.dimen.DIMEN_32DP)); // 高度

        // 设置边距;
        params.setMargins(0, 0, itemSpacing, 0);
        itemView.setLayoutParams(params);
        itemView.setPadding(paddingLeft, -15, paddingRight, paddingBottom);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); // 使用像素作为单位设置字体大小
        itemView.setTextColor(textColor);
        itemView.setBackground(ShapeUtils.createRectangleGradientDrawable(
                getResources().getDimensionPixelSize(R.dimen.DIMEN_32DP),getResources().getColor(R.color.color_f4f4f4)));
        itemView.setText(s);
        itemView.setMaxLines(1);
        itemView.setEllipsize(TextUtils.TruncateAt.END); // 设置省略模式
        // The listener field is read at click time, so a listener set after setItems still
        // receives clicks.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(s);
                }
            }
        });
        itemView.setTypeface(typeface);
        return itemView;
    }

    /**
     * UNSPECIFIED lets the item take its natural width regardless of available space, and
     * measuring works before the item is attached to any parent.
     */
    private int measureItemWidth(TextView itemView) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemView.measure(spec, spec);
        return itemView.getMeasuredWidth() + itemSpacing;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int defaultItemSpacing = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
        int defaultPadding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);

        // Attribute ids come from the styleable declared for this view. Each value falls back to a
        // dimension or color resource default when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, com.wondertek.cj_yun.R.styleable.MultipleTextView);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceHanSerifCN-Regular.otf");
        itemSpacing = a.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.MultipleTextView_mtv_itemSpacing, defaultItemSpacing);
        // 读取但未使用
        a.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.MultipleTextView_mtv_verticalSpacing, defaultItemSpacing);
        textSize = a.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.MultipleTextView_mtv_textSize, defaultTextSize);
        textColor = a.getColor(com.wondertek.cj_yun.R.styleable.MultipleTextView_mtv_textColor, getResources().getColor(R.color.color_222222));
        paddingLeft = a.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.MultipleTextView_mtv_paddingLeft, defaultPadding);
        paddingRight = a.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.MultipleTextView_mtv_paddingRight, defaultPadding);
        // 读取但未使用
        a.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.MultipleTextView_mtv_paddingTop, 0);
        paddingBottom = a.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.MultipleTextView_mtv_paddingBottom, 0);
        // Recycling returns the TypedArray to its pool, so every read must come before this call.
        a.recycle();
        // Vertical orientation makes each row added by setItems stack under the previous one.
        setOrientation(LinearLayout.VERTICAL);
    }

    public MultipleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private boolean exceedsScreenWidth(int totalWidth) {
        // Compares against the whole screen width, not this view's width. A total equal to the
        // limit counts as exceeding.
        return totalWidth >= DeviceUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.DIMEN_35DP);
    }

    public void setItems(List<String> items) {
        // A null or empty list keeps any rows shown before instead of clearing them.
        if (items == null || items.size() == 0) {
            return;
        }
        removeAllViews();
        int totalWidth = 0;
        LinearLayout linearLayout = null;
        for (int i = 0; i < items.size(); i++) {
            String currentItem = items.get(i);
            TextView itemView = createItemView(currentItem);
            int itemWidth = measureItemWidth(itemView);
            totalWidth += itemWidth;
            // Greedy wrap: with a limit of 975 px and item widths of 400, 400 and 300, the running
            // total goes 400, then 800, then 1100. At 1100 a new row opens and the total restarts
            // at 300. The i == 0 case creates the first row.
            if (exceedsScreenWidth(totalWidth) || i == 0) {
                linearLayout = new LinearLayout(getContext());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The row gap is 10 raw px, not dp.
                layoutParams.setMargins(0, 0, 0, 10); // 设置行间距

                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                addView(linearLayout);
                totalWidth = itemWidth;
            }

            linearLayout.addView(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }
}
