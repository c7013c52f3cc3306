/*
 * Inflates a fixed layout that holds a label and a horizontally scrolling container for
 * recommended accounts. It keeps the three child views in protected fields so subclasses can fill
 * them.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;

import java.util.List;

public class POARecommendView extends LinearLayout {
    protected TextView labelView;
    protected LinearLayout platformContainer;
    protected HorizontalScrollView scrollView;

    private List<POADetailEntity> poaDetailEntities;

    public POARecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public POARecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Both constructors call this, so the three views are set before any other method runs. The
     * casts require the layout to give those ids those widget types.
     */
    protected void initView(Context context) {
        inflate(context, R.layout.view_public_platform_recommend, this);
        platformContainer = (LinearLayout) findViewById(R.id.recommend_platform_ll);
        scrollView = (HorizontalScrollView) findViewById(R.id.recommend_platform_hs);
        labelView = (TextView) findViewById(R.id.recommend_platform_label);
    }

    public List<POADetailEntity> getPoaDetailEntities() {
        return poaDetailEntities;
    }

    public void setOnRecommendItemClick(OnRecommendItemClickListener itemClickListener) {
    }

    public interface OnRecommendItemClickListener {
    }
}
