/*
 * Drives a personal-page list that mixes three kinds of rows: a services panel, news items and
 * section dividers. getItemView picks the kind from each entry. It tries the entry's service
 * first, then its news item, and treats an entry with neither as a divider titled by part_name.
 * Divider and service rows keep their holders in view tags so recycled views can be refilled, and
 * NewsItemUtils builds the news rows. isEnabled makes dividers unclickable.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceEntity;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.views.PersonalServiceView;

import java.util.ArrayList;
import java.util.List;

public class PersonalNewsAdapter extends BaseListAdapter<PersonalNewItem> {

    private int newsType;
    protected ListView listView;
    private PersonalServiceView.OnServiceItemClickListener itemClickListener;

    public PersonalNewsAdapter(Context c, ListView l, int type, PersonalServiceView.OnServiceItemClickListener itemClickListener) {
        this.listView = l;
        this.newsType = type;
        this.itemClickListener = itemClickListener;
        this.context = c;
    }

    private View getDividerView(View convertView, String text) {
        DividerHolder v;
        // The divider holder is stored under a tag keyed by the divider layout id, apart from the
        // plain tag that service rows use for their holder.
        if (convertView != null && convertView.getTag(R.layout.personal_divider_view_item) != null) {
            v = (DividerHolder) convertView.getTag(R.layout.personal_divider_view_item);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_divider_view_item, null);
            v = new DividerHolder(convertView);
            convertView.setTag(R.layout.personal_divider_view_item, v);
        }
        v.titleView.setText(text);
        return convertView;
    }

    private View getServiceView(View convertView, PersonalServiceEntity entity) {
        // With no services to show, the recycled view is returned unchanged, or an empty row.
        if (entity.getServices() == null || entity.getServices().getShowServices() == null) {
            return convertView != null ? convertView : new LinearLayout(context);
        }
        ServiceHolder v;
        // A recycled view carrying a plain tag is reused with its existing PersonalServiceView;
        // otherwise a new LinearLayout wraps a fresh one.
        if (convertView != null && convertView.getTag() != null) {
            v = (ServiceHolder) convertView.getTag();
        } else {
            convertView = new LinearLayout(context);
            v = new ServiceHolder((LinearLayout) convertView);
            convertView.setTag(v);
        }
        v.setServices(entity.getServices().getShowServices());
        return convertView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PersonalNewItem personalNewItem = items.get(position);
        if (personalNewItem == null) {
            return convertView;
        }
        // The order matters: an entry holding both a service and a news item is shown as the
        // service row.
        if (personalNewItem.service != null) {
            return getServiceView(convertView, personalNewItem.service);
        } else if (personalNewItem.newItem != null) {
            return getNewsItemView(position, convertView, parent);
        } else {
            return getDividerView(convertView, personalNewItem.part_name);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        PersonalNewItem personalNewItem = items.get(position);
        // Only entries with neither a news item nor a service are disabled; a null entry falls
        // through to the base rule.
        if (personalNewItem != null && personalNewItem.newItem == null && personalNewItem.service == null) {
            // 是分割条
            return false;
        }
        return super.isEnabled(position);
    }

    /**
     * Returns null for divider and service rows, which carry no news item.
     */
    public NewItem getNewItem(int position) {
        return getItem(position).newItem;
    }

    public List<NewItem> getNewItems() {
        List<NewItem> newItems = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            PersonalNewItem personalNewItem = getItem(i);
            if (personalNewItem != null) {
                // Non-null entries add their news item even when it is null, so rows [service,
                // divider, news] give [null, null, news].
                newItems.add(personalNewItem.newItem);
            }
        }
        return newItems;
    }

    protected View getNewsItemView(int position, View converView,
                                   ViewGroup parent) {
        // Every news row is drawn by NewsItemUtils with the adapter's newsType and its list view.
        return NewsItemUtils.getNewsItemView(context, items.get(position).newItem, position, newsType, converView, parent,
                listView);
    }

    class DividerHolder {
        public TextView titleView;

        public DividerHolder(View view) {
            // The title view is looked up by the androidx core title id inside the divider layout.
            titleView = (TextView) view.findViewById(androidx.core.R.id.title);
            // 竖线使用主题色
            view.findViewById(R.id.vertical_line).setBackgroundColor(ActivityUtils.getThemeColor(context));
        }
    }

    class ServiceHolder {
        public PersonalServiceView serviceView;

        public ServiceHolder(ViewGroup view) {
            serviceView = new PersonalServiceView(context);
            // Each services panel fills the row width at the fixed height of the DIMEN_270DP
            // resource. It gets the click listener once, when the holder is built.
            view.addView(serviceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_270DP)));
            serviceView.setOnItemClickListener(itemClickListener);
        }

        public void setServices(List<PersonalServiceItemEntity> showItems) {
            serviceView.setList(showItems);
        }
    }
}
