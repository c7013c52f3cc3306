/*
 * Lists a channel's TV programmes with their time span, name and a status label, and lets a tap
 * change a programme's status. Each item keeps its status on the item itself: initStatus fills it
 * in only the first time a row is bound. After that, clicks move it through updateStatus, which
 * also tracks the playing row and reports the change to the StatusChangeListener. Reservations
 * live in reservedMap, keyed by start time, and are saved for the channel after each reserve
 * toggle. mode picks light colours when it is 1 and dark colours for any other value.
 */
package com.drabetro.cloud.adapters;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.app.core.data.ReservationStore;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.cmstopcloud.librarys.utils.CalendarUtils;
import com.zt.player.R;

import java.util.HashMap;

public class TvProgramAdapter extends BaseListAdapter<TvLivesDetailEntity.ContentItem> {

    private int mode = 1;
    /**
     * Index of the last row found playing by initStatus or chosen by a click on a replay or live
     * row, or -1 before any such row.
     */
    private int playingPosition = -1;
    /**
     * Maps a programme's start time to whether it is reserved. It stays null until setReservedMap
     * or the first reserve tap, and isReserved treats null or a missing key as not reserved.
     */
    private HashMap<Long, Boolean> reservedMap;
    private StatusChangeListener listener;
    private int channelId;


    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ProgramViewHolder holder = null;
        final TvLivesDetailEntity.ContentItem item = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.drabetro.ahwang.R.layout.tvb_program_item, parent, false);
            holder = new ProgramViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag();
        }
        // Background, texts and status are all set on every bind, because row views are reused for
        // other programmes.
        convertView.setBackgroundColor(mode == 1 ? Color.WHITE : Color.BLACK);
        holder.startEndTimeView.setText(CalendarUtils.getStartEndTimeStr(item.getStarttime(), item.getEndtime()));
        holder.nameView.setText(item.getName());
        // Must run before the click handler and the styling below read the status, because a
        // status of NULL means the item was never set up.
        initStatus(item, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks turn replay on and off (ENABLE_LOOK_BACK and BACK_LIVE), switch a live
                // programme to LIVE_IN, and flip between RESERVE and RESERVED. The reserve cases
                // pass -1 so the playing row is left alone, and they save after the status change
                // so saveReserved records the new value. Other statuses ignore the tap.
                switch (item.getProgramStatus()) {
                    case ENABLE_LOOK_BACK:
                        updateStatus(item, TvLivesDetailEntity.TvLivesProgramStatus.BACK_LIVE, position);
                        break;
                    case BACK_LIVE:
                        updateStatus(item, TvLivesDetailEntity.TvLivesProgramStatus.ENABLE_LOOK_BACK, position);
                        break;
                    case LIVE:
                        updateStatus(item, TvLivesDetailEntity.TvLivesProgramStatus.LIVE_IN, position);
                        break;
                    case RESERVE:
                        updateStatus(item, TvLivesDetailEntity.TvLivesProgramStatus.RESERVED, -1);
                        saveReserved(item);
                        ((ReservationStore) null).saveReservations(context, channelId, reservedMap);
                        break;
                    case RESERVED:
                        updateStatus(item, TvLivesDetailEntity.TvLivesProgramStatus.RESERVE, -1);
                        saveReserved(item);
                        ((ReservationStore) null).saveReservations(context, channelId, reservedMap);
                        break;

                }

            }
        });
        applyTextColor(item, mode, holder);
        if (item.getProgramStatus() == TvLivesDetailEntity.TvLivesProgramStatus.NULL) {
            return convertView;
        }
        bindStatusText(convertView, holder.statusView, item);
        applyTextColor(item, mode, holder);
        return convertView;
    }

    /**
     * Creates the map on first use and records under the item's start time whether it is now
     * reserved.
     */
    private void saveReserved(TvLivesDetailEntity.ContentItem item) {
        if (reservedMap == null) {
            reservedMap = new HashMap<>();
        }
        reservedMap.put(item.getStarttime(), item.getProgramStatus() == TvLivesDetailEntity.TvLivesProgramStatus.RESERVED);
    }

    /**
     * A position of 0 or more marks a playback choice: the previously playing row, if it is a
     * different row, goes back to its default status through resetStatus before playingPosition
     * moves. The whole list is then redrawn and the listener is told. Example: row 2 is LIVE_IN
     * and row 5 (ENABLE_LOOK_BACK) is tapped; row 2 resets to LIVE if it is still playing, row 5
     * becomes BACK_LIVE, and playingPosition becomes 5.
     */
    private void updateStatus(TvLivesDetailEntity.ContentItem item, TvLivesDetailEntity.TvLivesProgramStatus status, int position) {
        if (position >= 0) {
            if (playingPosition >= 0 && position != playingPosition) {
                TvLivesDetailEntity.ContentItem oldItem = items.get(playingPosition);
                resetStatus(oldItem);
            }
            playingPosition = position;
        }
        item.setProgramStatus(status);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onStatusChanged(item);
        }
    }

    private boolean isReserved(TvLivesDetailEntity.ContentItem item) {
        if (reservedMap == null) {
            return false;
        }
        return reservedMap.get(item.getStarttime()) == null ? false : reservedMap.get(item.getStarttime());
    }

    private void initStatus(TvLivesDetailEntity.ContentItem item, int position) {
        if (item.getProgramStatus() != TvLivesDetailEntity.TvLivesProgramStatus.NULL) {
            return;
        }
        // Order matters: a replayable programme takes precedence over a playing one, and only a
        // programme that is neither is checked against the clock. Endtime is scaled by 1000 to
        // compare with milliseconds. A programme that has not ended gets RESERVE or RESERVED from
        // reservedMap, and one that has ended gets DISABLE_LOOK_BACK.
        if (item.isReplay()) {
            item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.ENABLE_LOOK_BACK);
        } else {
            if (item.isPlaying()) {
                playingPosition = position;
                item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.LIVE_IN);
            } else {
                if (item.getEndtime() * 1000L > System.currentTimeMillis()) {
                    if (isReserved(item)) {
                        item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.RESERVED);
                    } else {
                        item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.RESERVE);
                    }
                } else {
                    item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.DISABLE_LOOK_BACK);
                }
            }
        }
    }

    /**
     * Rows in LIVE_IN or BACK_LIVE get the strong text colours for the theme and all other rows
     * the muted ones. The theme argument is the adapter's mode.
     */
    private void applyTextColor(TvLivesDetailEntity.ContentItem item, int theme, ProgramViewHolder holder) {
        if (item.getProgramStatus() == TvLivesDetailEntity.TvLivesProgramStatus.LIVE_IN ||
                item.getProgramStatus() == TvLivesDetailEntity.TvLivesProgramStatus.BACK_LIVE) {
            if (theme == 1) {
                holder.startEndTimeView.setTextColor(context.getResources().getColor(com.drabetro.ahwang.R.color.color_333333));
                holder.nameView.setTextColor(context.getResources().getColor(com.drabetro.ahwang.R.color.color_333333));
            } else {
                holder.startEndTimeView.setTextColor(Color.WHITE);
                holder.nameView.setTextColor(Color.WHITE);
            }
        } else {
            if (theme == 1) {
                holder.startEndTimeView.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.nameView.setTextColor(context.getResources().getColor(com.drabetro.ahwang.R.color.color_666666));
            } else {
                holder.startEndTimeView.setTextColor(context.getResources().getColor(com.drabetro.ahwang.R.color.color_ababab));
                holder.nameView.setTextColor(context.getResources().getColor(com.drabetro.ahwang.R.color.color_ababab));
            }
        }
    }

    /**
     * Unlike initStatus, this sends a playing programme back to LIVE rather than LIVE_IN, and
     * sends an unended one to RESERVE without checking reservedMap.
     */
    private void resetStatus(TvLivesDetailEntity.ContentItem item) {
        if (item.isReplay()) {
            item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.ENABLE_LOOK_BACK);
        } else {
            if (item.isPlaying()) {
                item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.LIVE);
            } else {
                if (item.getEndtime() * 1000L > System.currentTimeMillis()) {
                    item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.RESERVE);
                } else {
                    item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.DISABLE_LOOK_BACK);
                }
            }
        }
    }

    private void bindStatusText(View convertView, TextView statusView, TvLivesDetailEntity.ContentItem item) {
        // Each bind starts from the same label: visible, enabled, transparent and in the theme
        // colour, so nothing carries over from a recycled row. Each case then changes only what
        // differs. ENABLE_LOOK_BACK and DISABLE_LOOK_BACK hide the label, and a status with no
        // case keeps the look_back text.
        String statusString = context.getString(com.drabetro.ahwang.R.string.look_back);
        statusView.setEnabled(true);
        statusView.setVisibility(View.VISIBLE);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.setTextColor(ActivityUtils.getThemeColor(context));
        switch (item.getProgramStatus()) {
            case ENABLE_LOOK_BACK:
                statusString = context.getString(com.drabetro.ahwang.R.string.look_back);
                statusView.setVisibility(View.GONE);
                break;
            case BACK_LIVE:
                statusString = context.getString(com.drabetro.ahwang.R.string.back_live);
                applyLookBackBackground(convertView);
                break;
            case DISABLE_LOOK_BACK:
                statusView.setVisibility(View.GONE);
                break;
            case LIVE:
                statusString = context.getString(com.drabetro.ahwang.R.string.live);
                break;
            case LIVE_IN:
                statusView.setEnabled(false);
                statusString = context.getString(com.drabetro.ahwang.R.string.live_in);
                applyLookBackBackground(convertView);
                break;
            case RESERVE:
                applyReserveStyle(statusView, false);
                statusString = context.getString(com.drabetro.ahwang.R.string.reserve);
                break;
            case RESERVED:
                applyReserveStyle(statusView, true);
                statusString = context.getString(com.drabetro.ahwang.R.string.reserved);
                break;
        }
        statusView.setText(statusString);
    }

    /**
     * isReserve is true for RESERVED and gives a grey border and grey text; false gives the theme
     * colour for both. The drawable is built from the 2dp dimen, the border colour, white and the
     * 1dp width.
     */
    private void applyReserveStyle(TextView statusView, boolean isReserve) {
        int tint = ActivityUtils.getThemeColor(context);
        int border = isReserve ? context.getResources().getColor(R.color.color_999999) : tint;
        int width = context.getResources().getDimensionPixelSize(com.drabetro.ahwang.R.dimen.DIMEN_1DP);
        int color = isReserve ? context.getResources().getColor(R.color.color_999999) : tint;
        Drawable drawable = ShapeUtils.createRectangleGradientDrawableWithBorder(context.getResources().
                getDimensionPixelSize(com.drabetro.ahwang.R.dimen.DIMEN_2DP), border, Color.WHITE, width);
        statusView.setBackground(drawable);
        statusView.setTextColor(color);
    }

    private void applyLookBackBackground(View convertView) {
        // Highlights the whole row of a playing or replaying programme, using one colour resource
        // for mode 1 and another for the dark mode.
        if (mode == 1) {
            convertView.setBackgroundResource(com.drabetro.ahwang.R.color.color_0d000000);
        } else {
            convertView.setBackgroundResource(com.drabetro.ahwang.R.color.color_26ffffff);
        }
    }


    class ProgramViewHolder {
        public TextView startEndTimeView;
        public TextView statusView;
        public TextView nameView;

        public ProgramViewHolder(View convertView) {
            startEndTimeView = (TextView) convertView.findViewById(com.drabetro.ahwang.R.id.program_start_end_time);
            nameView = (TextView) convertView.findViewById(com.drabetro.ahwang.R.id.program_name);
            statusView = (TextView) convertView.findViewById(com.drabetro.ahwang.R.id.program_status);
        }

    }

    public interface StatusChangeListener {
        void onStatusChanged(TvLivesDetailEntity.ContentItem item);
    }


    public void setListener(StatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the list, but items already bound keep their status, because initStatus reads the
     * map only for items whose status is still NULL.
     */
    public void setReservedMap(HashMap<Long, Boolean> map) {
        this.reservedMap = map;
        notifyDataSetChanged();
    }

    /**
     * Nothing is redrawn here, so the new colours appear only as rows are next bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
