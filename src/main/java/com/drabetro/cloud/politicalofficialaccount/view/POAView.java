/*
 * Shows an account header (avatar, name, follower count, signature) with a button that toggles
 * between following and not following. bindData fills the views and records the platform id. A tap
 * then calls subscribe or unsubscribe, depending on the attentioned flag, which only
 * updateAttentionState changes. The requesting flag lets just one request run at a time, and each
 * callback clears it. The listener hears of a change only after the server reports success.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ImageLoaderUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;

public class POAView extends LinearLayout implements View.OnClickListener {
    private ImageView avatarView;
    private ImageView authenticateIcon;
    private TextView nameView;
    private TextView attentionButton;
    private TextView fansCountView;
    private TextView signatureView;
    private View dividerLine;

    /**
     * Mirrors what the button currently shows; onClick reads it to choose the request.
     */
    private boolean attentioned;
    private OpenCmsClient subscribeRequest;
    private OpenCmsClient unsubscribeRequest;
    private AttentionChangeListener attentionListener;
    /**
     * Set when a request starts and cleared in both callbacks; while it is true, further taps do
     * nothing.
     */
    private boolean requesting;
    /**
     * Set by bindData and sent with every request, so bindData must run before the button is used.
     */
    private int platformId;

    public POAView(Context context) {
        this(context, null);
    }

    public POAView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public POAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Keeps the flag and the button in step. Followed shows a flat grey rounded rectangle with the
     * followed label. Not followed shows the theme gradient, running left to right, with the
     * follow label.
     */
    private void updateAttentionState(boolean attention) {
        if (attention) {
            this.attentioned = true;
            attentionButton.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_24DP), getResources().getColor(R.color.color_dedede)));
            attentionButton.setText(getResources().getString(R.string.attentioned_label));
        } else {
            this.attentioned = false;
            attentionButton.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_24DP), TemplateManager.getGradientThemeColor(getContext()), GradientDrawable.Orientation.LEFT_RIGHT));
            attentionButton.setText(getResources().getString(R.string.attention_label));
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.official_account_view, this);
        avatarView = (ImageView) findViewById(R.id.top_img);
        authenticateIcon = (ImageView) findViewById(R.id.authenticate_img);
        nameView = (TextView) findViewById(R.id.tv_name);
        attentionButton = (TextView) findViewById(R.id.tv_attention);
        fansCountView = (TextView) findViewById(R.id.tv_fans_sum);
        dividerLine = findViewById(R.id.line);
        signatureView = (TextView) findViewById(R.id.tv_signature);

        attentionButton.setOnClickListener(this);
    }

    public void bindData(POADetailEntity entity, boolean isSimpleLayout, int systemId) {
        platformId = systemId;
        nameView.setText(entity.getAccountName());
        // The count is hidden when either number is zero. Otherwise the subscribe number is
        // formatted into the platform_fans string.
        if (entity.getSubscribeNum() == 0 || entity.getIssubscribeNum() == 0) {
            fansCountView.setVisibility(GONE);
        } else {
            String fansCountText = String.format(getResources().getString(R.string.platform_fans), entity.getSubscribeNum() + "");
            fansCountView.setText(fansCountText);
            fansCountView.setVisibility(VISIBLE);
        }
        String signatureText;
        // Falls back to the no_desc text only when both descriptions are empty. Otherwise the
        // layout flag picks one of them, so a simple layout with an empty FAQ description and a
        // filled description shows an empty line.
        if (TextUtils.isEmpty(entity.getDesc()) && TextUtils.isEmpty(entity.getFaqDes())) {
            signatureText = getResources().getString(R.string.no_desc);
        } else {
            signatureText = isSimpleLayout ? entity.getFaqDes() : entity.getDesc();
        }
        signatureView.setText(signatureText);
        // The badge image is set but stays hidden.
        authenticateIcon.setImageResource(R.drawable.organization_authenticate);
        authenticateIcon.setVisibility(GONE);
        boolean attention = false;
        // Only the value 1 counts as followed; 0 or any other number shows the follow state.
        if (entity.getIssubscribed() == 1) {
            attention = true;
        } else {
            attention = false;
        }
        updateAttentionState(attention);
        ImageLoaderUtils.displayImage(entity.getAvatar(), avatarView,
                ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_POA_AVATAR));
    }

    protected void cancelRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    /**
     * Cancels whichever of the two requests was started; cancelRequest skips fields that are still
     * null.
     */
    public void cancelRequests() {
        cancelRequest(subscribeRequest);
        cancelRequest(unsubscribeRequest);
    }

    protected void showToast(int resId) {
        ToastUtils.show(getContext(), getContext().getString(resId));
    }

    public void subscribe() {
        if (requesting) {
            return;
        }
        requesting = true;

        subscribeRequest = CTMediaCloudRequest.getInstance().subscribePOA(AccountUtils.getMemberId(getContext()), platformId, PlatformCommon.class, new CmsSubscriber<PlatformCommon>(getContext()) {
            @Override
            public void onSuccess(PlatformCommon entity) {
                // Data 1 means the follow took effect. Any other value shows the followed label as
                // a toast and leaves the state unchanged.
                if (entity.getData() == 1) {
                    updateAttentionState(true);
                    showToast(R.string.attention_success);
                    if (attentionListener != null) {
                        attentionListener.onAttentionChanged(true);
                    }
                } else {
                    showToast(R.string.attentioned_label);
                }
                // Cleared here and in onFailure so the button works again however the request
                // ends.
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                showToast(R.string.attention_fail);
                requesting = false;
            }
        });
    }

    public void unsubscribe() {
        if (requesting) {
            return;
        }

        requesting = true;

        unsubscribeRequest = CTMediaCloudRequest.getInstance().unsubscribePOA(AccountUtils.getMemberId(getContext()), platformId, PlatformCommon.class, new CmsSubscriber<PlatformCommon>(getContext()) {
            @Override
            public void onSuccess(PlatformCommon entity) {
                // A null response changes nothing and shows no message, but the guard is still
                // cleared below.
                if (entity != null) {
                    if (entity.getData() == 1) {
                        updateAttentionState(false);
                        showToast(R.string.attention_cancel_success);

                        if (attentionListener != null) {
                            attentionListener.onAttentionChanged(false);
                        }
                    } else {
                        showToast(R.string.attention_cancel_fail);
                    }
                }
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                showToast(R.string.attention_cancel_fail);
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attention:
                // The flag at the moment of the tap decides: followed sends an unfollow, not
                // followed sends a follow.
                if (attentioned) {
                    unsubscribe();
                } else {
                    subscribe();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener. It is called with true after a successful follow and with
     * false after a successful unfollow.
     */
    public void setOnAttentionClickListener(AttentionChangeListener listener) {
        this.attentionListener = listener;
    }

    public interface AttentionChangeListener {
        void onAttentionChanged(boolean isAttention);
    }
}
