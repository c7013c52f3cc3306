/*
 * Shows a bottom sheet asking the user to accept the user and privacy agreements, and remembers
 * acceptance in a saved boolean flag. Once the flag is set, later calls skip the sheet and call
 * the listener at once. Accepting saves the flag, starts the application's third party SDKs and
 * then calls the listener, while exiting finishes the activity. Two tappable ranges in the consent
 * text open the agreement page, fetching the agreement entity from the server on first use and
 * caching it in a static field shared by all calls.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.PrivacyActivity;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 隐私协议弹层
 */
public class PrivacyAgreementDialog {
    /**
     * Shared cache of the fetched agreement entity; it stays null until a fetch succeeds, and both
     * links read it, so one fetch serves either agreement type.
     */
    public static AgreementEntity agreement;

    public static void showDialog(final Context context, final View.OnClickListener onClickListener) {
        // The flag defaults to false, so the sheet shows on first run and on every call until the
        // user accepts.
        boolean declarationPrivacy = XmlUtils.getInstance(context).getKeyBooleanValue("USER_AGREEMENT_PRIVACY", false);
        if (declarationPrivacy) {
            if (onClickListener != null) {
                // This path passes a null view while the accept path passes the tapped button, so
                // the listener must not rely on its argument.
                onClickListener.onClick(null);
            }
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_declaration_layout, null);
        dialog.setContentView(view);
        // Neither back nor an outside tap closes the sheet; it closes only through exit or an
        // accepted continue.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_register);
        View layoutView = view.findViewById(R.id.declaration_layout);
        final TextView tv_continue = (TextView) view.findViewById(R.id.btn_continue);
        float radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
        // The body gets all corners rounded by the 6dp radius; the button strip's array holds zero
        // for its first four values and the radius for its last four.
        layoutView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, Color.WHITE));
        View btnLayout = view.findViewById(R.id.btn_layout);
        btnLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, context.getResources().getColor(R.color.color_f2f2f2)));
        TextView messageView = (TextView) view.findViewById(R.id.declaration_msg);
        // The message resource is a format string filled with the app name twice and then parsed
        // as HTML; a scrolling movement method lets long text scroll inside the sheet.
        messageView.setText(Html.fromHtml(String.format(context.getString(R.string.declaration_message), context.getString(com.zt.player.R.string.app_name), context.getString(com.zt.player.R.string.app_name))));
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so callers must pass an Activity for the exit
                // button to work.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // Only the text colour follows the checkbox; the button stays clickable and its own
        // handler checks the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_continue.setTextColor(Color.parseColor("#0076FF"));
                } else {
                    tv_continue.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the box is unchecked do nothing.
                if (checkBox.isChecked()) {
                    dialog.dismiss();
                    // Saving the flag here is what makes later calls skip the sheet.
                    XmlUtils.getInstance(context).saveKey("USER_AGREEMENT_PRIVACY", true);
                    if (context instanceof Activity) {
                        // SDK setup runs only when the context is an Activity whose application is
                        // a CmsCloudApplication; otherwise only the flag is saved and the listener
                        // called.
                        if (((Activity) context).getApplication() instanceof CmsCloudApplication) {
                            CmsCloudApplication application = (CmsCloudApplication) ((Activity) context).getApplication();
                            application.initThirdSDK();
                        }
                    }
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            }
        });
        TextView hasReadTv = (TextView) view.findViewById(R.id.declaration_read);
        String userAgreementStr = context.getString(R.string.user_agreement_privacy);
        SpannableString spannableString = new SpannableString(userAgreementStr);
        int color = context.getResources().getColor(R.color.color_4a90e2);
        ForegroundColorSpan agreementSpan = new ForegroundColorSpan(color);
        // The span offsets are fixed character indices into the resource string, end exclusive:
        // characters 7 to 10 here and 12 to 15 for the privacy link, so they must move if that
        // text changes.
        spannableString.setSpan(agreementSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Without a cached entity the tap starts a fetch, and the page opens only when the
                // request succeeds.
                if (null == agreement) {
                    fetchAgreement(context, PrivacyActivity.AgreementType.USER_AGREEMENT);
                } else {
                    Intent intent = new Intent(context, PrivacyActivity.class);
                    intent.putExtra("agreementType", PrivacyActivity.AgreementType.USER_AGREEMENT);
                    intent.putExtra("agreementEntity", agreement);
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the colour from the foreground span but drops the default link underline.
                ds.setUnderlineText(false);
            }
        }, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(color);
        spannableString.setSpan(privacySpan, 12, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (null == agreement) {
                    fetchAgreement(context, PrivacyActivity.AgreementType.PRIVACY_AGREEMENT);
                    return;
                }
                Intent intent = new Intent(context, PrivacyActivity.class);
                intent.putExtra("agreementType", PrivacyActivity.AgreementType.PRIVACY_AGREEMENT);
                intent.putExtra("agreementEntity", agreement);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 12, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hasReadTv.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the clickable spans.
        hasReadTv.setMovementMethod(LinkMovementMethod.getInstance());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The sheet sits at the bottom of the screen at full width and content height, and the
        // transparent window background lets the rounded corners of the body show.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * On success, caches the entity and opens the agreement of the given type. On failure, shows
     * the server message and leaves the cache null, so the next tap fetches again.
     */
    private static void fetchAgreement(final Context context, final PrivacyActivity.AgreementType type) {
        // The same request serves both agreement types; the type only chooses the extra passed to
        // the page.
        CTMediaCloudRequest.getInstance().getIsAgreePrivacy(AgreementEntity.class, new CmsSubscriber<AgreementEntity>(context) {
            @Override
            public void onSuccess(AgreementEntity entity) {
                agreement = entity;
                Intent intent = new Intent(context, PrivacyActivity.class);
                intent.putExtra("agreementType", type);
                intent.putExtra("agreementEntity", agreement);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(context, msg);
            }
        });
    }

    /**
     * Keeps only the protocol and host of the fixed API address, dropping its path and any port,
     * and appends the static page path.
     */
    public static String getThirdPartyInfoUrl() {
        URL u = null;
        try {
            u = new URL("http://m.api.portal.example/v2/");
        } catch (MalformedURLException e) {
            // The only address parsed here is the constant above, so the checked exception is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
        String host = u.getHost();
        String protocol = u.getProtocol();
        return protocol + "://" + host + "/static/thirdpartyinformation.html";
    }
}
