/*
 * Finds the header and row views in initView, then lets subclasses finish them in adjustViews. The
 * header account is refreshed whenever the fragment or its tab resumes. Taps on the login text,
 * collects and follows all arrive at onClick, which checks the login state before acting on login
 * and follows. Subclasses change the look through the protected hooks for the optional view,
 * avatar options, default avatar, login prompt and collects screen.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.MySubscriptionActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The "me" page of the card template (also hosted by the settings screen): a header with avatar,
 * login name and accent text, and the collects / follows rows. Logged out, the header asks to log
 * in; logged in, it shows the stored account. Subclass layouts must hold the ids of
 * base_home_card (my_header, my_avatar, my_login_text, my_accent_text, my_optional,
 * my_collect_layout, my_follow_layout).
 */
public class HomeCardFragment extends BaseFragment {
    protected View headerView;
    protected ImageView avatarView;
    protected TextView loginTextView;
    protected TextView accentTextView;
    protected View optionalView;

    @Override
    protected int getLayoutId() {
        return R.layout.base_home_card;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View rootView) {
        headerView = findView(R.id.my_header);
        avatarView = findView(R.id.my_avatar);
        loginTextView = findView(R.id.my_login_text);
        accentTextView = findView(R.id.my_accent_text);
        optionalView = findView(R.id.my_optional);
        // Decided once, when the view is created, by the isHeaderMenuEnabled hook.
        optionalView.setVisibility(isHeaderMenuEnabled() ? View.VISIBLE : View.GONE);
        loginTextView.setOnClickListener(this);
        findView(R.id.my_collect_layout).setOnClickListener(this);
        findView(R.id.my_follow_layout).setOnClickListener(this);
        // Runs last, so an overriding subclass finds every view field set.
        adjustViews();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onResume() {
        super.onResume();
        showAccount();
    }

    @Override
    public void onTabResumeFragment() {
        // The tab can resume before initView has found the views; until then there is nothing to
        // fill.
        if (loginTextView != null) {
            showAccount();
        }
    }

    /** Logged in: nickname and avatar of the stored account; otherwise the login prompt. */
    private void showAccount() {
        // A logged-in state with no stored account also falls back to the prompt.
        AccountEntity account = AccountUtils.isLogin(currentActivity) ? AccountUtils.getAccountEntity(currentActivity) : null;
        if (account == null) {
            showDefaultAvatar();
            showLoginPrompt();
        } else {
            loginTextView.setText(account.getNickname());
            // The avatar is loaded with getAvatarOptions, so subclasses can change how it is
            // loaded and cached.
            imageLoader.displayImage(account.getThumb(), avatarView, getAvatarOptions());
        }
    }

    /** Whether the header's optional view is shown. */
    protected boolean isHeaderMenuEnabled() {
        return true;
    }

    protected DisplayImageOptions getAvatarOptions() {
        // Caches avatars in memory and on disk, so later resumes can reuse the picture.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    protected void showDefaultAvatar() {
        // Clears the avatar; subclasses can show a picture instead.
        avatarView.setImageDrawable(null);
    }

    protected void showLoginPrompt() {
        loginTextView.setText(R.string.click_to_login);
    }

    /** Last changes to the views after initView. */
    protected void adjustViews() {
    }

    protected void openCollects() {
        openActivity(FiveCollectsNewsActivity.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_login_text) {
            // When logged in, a tap on the name does nothing.
            if (!AccountUtils.isLogin(currentActivity)) {
                ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
            }
        } else if (id == R.id.my_collect_layout) {
            // Collects open without a login check, unlike follows below.
            openCollects();
        } else if (id == R.id.my_follow_layout) {
            if (AccountUtils.isLogin(currentActivity)) {
                openActivity(MySubscriptionActivity.class);
            } else {
                ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
            }
        }
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(currentActivity, cls));
        // Applies the shared activity animation right after the new screen is started.
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * Short toast from a string resource.
     */
    protected void showToast(int resId) {
        Toast.makeText(currentActivity, resId, Toast.LENGTH_SHORT).show();
    }
}
