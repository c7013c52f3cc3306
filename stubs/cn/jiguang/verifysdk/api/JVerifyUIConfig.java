// Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerifyUIConfig (proprietary SDK, not served).
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Look of the one-key-login page. The stand-in shows no page, so only the custom views and the
 * agreement links are kept; the other settings are accepted and dropped.
 */
public class JVerifyUIConfig {

    public final List<View> customViews = new ArrayList<>();
    public final List<JVerifyUIClickCallback> customViewCallbacks = new ArrayList<>();
    public List<PrivacyBean> privacyBeans;

    public static class Builder {

        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setNavTransparent(boolean a) {
            return this;
        }

        public Builder setVirtualButtonTransparent(boolean a) {
            return this;
        }

        public Builder setAuthBGImgPath(String a) {
            return this;
        }

        public Builder setLogoImgPath(String a) {
            return this;
        }

        public Builder setLogoWidth(int a) {
            return this;
        }

        public Builder setLogoHeight(int a) {
            return this;
        }

        public Builder setLogBtnHeight(int a) {
            return this;
        }

        public Builder setNumberSize(int a) {
            return this;
        }

        public Builder setLogoOffsetY(int a) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int a) {
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int a) {
            return this;
        }

        public Builder setNumberFieldOffsetBottomY(int a) {
            return this;
        }

        public Builder setSloganBottomOffsetY(int a) {
            return this;
        }

        public Builder setLogBtnBottomOffsetY(int a) {
            return this;
        }

        public Builder setSloganTextSize(int a) {
            return this;
        }

        public Builder setLogBtnTextSize(int a) {
            return this;
        }

        public Builder setNavText(String a) {
            return this;
        }

        public Builder setNumberTextBold(boolean a) {
            return this;
        }

        public Builder setNavReturnImgPath(String a) {
            return this;
        }

        public Builder setNumberColor(int a) {
            return this;
        }

        public Builder setSloganTextColor(int a) {
            return this;
        }

        public Builder setLogBtnTextColor(int a) {
            return this;
        }

        public Builder setLogBtnImgPath(String a) {
            return this;
        }

        public Builder setCheckedImgPath(String a) {
            return this;
        }

        public Builder setUncheckedImgPath(String a) {
            return this;
        }

        public Builder setPrivacyText(String a, String b) {
            return this;
        }

        public Builder setPrivacyTextSize(int a) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int a) {
            return this;
        }

        public Builder enableHintToast(boolean a, Toast b) {
            return this;
        }

        public Builder setPrivacyCheckboxInCenter(boolean a) {
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean a) {
            return this;
        }

        public Builder setPrivacyOffsetX(int a) {
            return this;
        }

        public Builder setPrivacyUnderlineText(boolean a) {
            return this;
        }

        public Builder setNeedStartAnim(boolean a) {
            return this;
        }

        public Builder setNeedCloseAnim(boolean a) {
            return this;
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return this;
        }

        public Builder setPrivacyNavTitleTextColor(int a) {
            return this;
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean a) {
            return this;
        }

        public Builder setPrivacyStatusBarDarkMode(boolean a) {
            return this;
        }

        public Builder setPrivacyNavColor(int a) {
            return this;
        }

        public Builder setPrivacyNavReturnBtnPath(String a) {
            return this;
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(view);
            config.customViewCallbacks.add(callback);
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> beans) {
            config.privacyBeans = beans;
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
