/*
 * Builds a grid of service cells in code, in rows of four, each cell an icon above a one-line
 * name. setList clears and rebuilds the grid, loads each icon with Glide, and always appends one
 * extra "more" cell after the services. Cell taps go to the listener set by
 * setOnItemClickListener, which is read at tap time.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.utils.DensityUtil;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;

import java.util.List;

/**
 * Service panel of the personal page: the shown services in rows of four (icon above name),
 * followed by a "more" cell. Taps go to the OnServiceItemClickListener.
 */
public class PersonalServiceView extends LinearLayout {
    private static final int COLUMNS = 4;
    private OnServiceItemClickListener listener;

    public PersonalServiceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnServiceItemClickListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the panel from the list; a null list shows only the "more" cell. */
    public void setList(List<PersonalServiceItemEntity> services) {
        removeAllViews();
        int count = services == null ? 0 : services.size();
        LinearLayout row = null;
        // The loop runs count + 1 times, and the last pass makes the "more" cell. With 6 services
        // i runs 0..6 and rows start at 0 and 4; the second row holds services 4 and 5 plus
        // "more", and its last quarter stays empty because the weight sum stays 4.
        for (int i = 0; i <= count; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                // Rows get zero height with weight 1, so they share the panel's height equally;
                // two rows take half each.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            row.addView(i < count ? createCell(i, services.get(i)) : createMoreCell(),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private View createCell(final int position, final PersonalServiceItemEntity entity) {
        // Builds the shared cell, then loads the icon into child 0, the ImageView that
        // createCell(String) adds first.
        LinearLayout cell = createCell(entity.getName());
        Glide.with(getContext()).load(entity.getIco()).into((ImageView) cell.getChildAt(0));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index in the list last passed to setList.
                if (listener != null)
                    listener.onItemClick(v, position, entity);
            }
        });
        return cell;
    }

    private View createMoreCell() {
        LinearLayout cell = createCell(getContext().getString(R.string.personal_service_more));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.openMore();
            }
        });
        return cell;
    }

    private LinearLayout createCell(String name) {
        Context context = getContext();
        // The icon is a 36dp square with FIT_CENTER, so an icon of any shape fits inside it
        // without cropping.
        int iconSize = DensityUtil.dip2px(context, 36);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setSingleLine(true);
        nameView.setTextSize(13);
        nameView.setPadding(0, DensityUtil.dip2px(context, 6), 0, 0);
        cell.addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return cell;
    }

    /** Taps on the panel: a service, or the "more" cell. */
    public interface OnServiceItemClickListener {
        void onItemClick(View view, int position, PersonalServiceItemEntity entity);

        void openMore();
    }
}
