/*
 * Shows the signed-in member's profile and lets the user edit it. loadAccount fetches the member
 * record from the server, showAccountInfo fills the rows, and saveAccount caches the record and
 * posts a login event on EventBus. Some rows open child activities under request codes 603 to 607,
 * and onActivityResult merges their results into accountEntity. The gender, birthday and area rows
 * instead open dialogs that send one editAccount request per field. Changing the avatar runs
 * camera or album (600/601), then crop (602), then decodes the cropped image, writes it on a
 * background thread and uploads it. The editable and authorized flags from the last successful
 * load decide which edits are allowed and whether a change is applied locally or only announced by
 * a toast.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.device.ScreenUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReasonEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.AddressPicker;
import com.drabetro.cloud.views.DatePickerDialog;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述: 账号信息编辑主界面
 */
public class EditAccountActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Starts as the cached copy from AccountUtils and is replaced by every successful load or
     * afterVerified event. Every server request reads its member id, so it must be non-null before
     * loadAccount runs.
     */
    private AccountEntity accountEntity;
    private TextView mobileText;
    private TextView emailText;
    private TextView nicknameText;
    private TextView birthdayText;
    private TextView sexText;
    private TextView areaText;
    private TextView addressText;
    private TextView verifiedStatus;
    private ImageView thumbImage;
    private DatePickerDialog datePickerDialog;
    private LoadingView loadingView;
    /**
     * True while a getMember request is in flight; the retry tap on the failed view is ignored
     * during that time.
     */
    private boolean loading;
    private ScrollView scrollView;
    /**
     * Millisecond timestamp taken when the camera option is chosen. It names both the camera
     * output "<captureTime>.jpg" and the crop output "<captureTime>.png" in IMAGE_FLODER_PATH, so
     * it must not change between launching the camera and receiving the crop result. Album picks
     * reuse whatever value it last held, which is 0 if the camera was never chosen.
     */
    private long captureTime;
    /**
     * One progress dialog shared by the field edits and the avatar upload; each of their success
     * and failure paths dismisses it.
     */
    private Dialog progressDialog;
    /**
     * Captured once in initData, so the default picker date and the "not in the future" birthday
     * check compare against the moment the screen was created, not the moment of the pick.
     */
    private Calendar calendar;
    private AddressPicker addressPicker;
    /**
     * Output location of the crop step; onActivityResult rebuilds it on every result.
     */
    private Uri imageUri;
    /**
     * Cropped image decoded on the UI thread and handed to a background thread, which recycles it
     * after writing it to a file.
     */
    private Bitmap bitmap;
    //各入口文字icon
    private TextView mobileArrow;
    private TextView emailArrow;
    private TextView nicknameIcon;
    private TextView thumbArrow;
    private TextView birthdayIcon;
    private TextView sexArrow;
    private TextView passwordIcon;
    private TextView areaIcon;
    private TextView addressIcon;
    private TextView verifiedIcon;
    //是否静默刷新
    private boolean silentRefresh = false;
    private RelativeLayout passwordLayout;
    private ImageView verifiedOval;
    private RelativeLayout rejectLayout;
    private ImageView warningIcon;
    private ImageView clearButton;
    private TextView reasonText;
    /**
     * First reject reason from the last load whose list was non-empty; its id is sent by
     * requestRejectCheck when the user closes the banner.
     */
    private ReasonEntity reason;
    //昵称真实姓名
    private TextView nicknameLabel;
    private TextView addressLabel;
    private TextView avatarText;
    //是否可修改资料
    private boolean editable = false;
    //是否是认证用户
    private boolean authorized = false;
    //是否是第一次打开实名认证
    private boolean firstVerified;
    //获取图片方式
    private int pickSource = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_editaccount;
    }

    /**
     * Reads the cached account and the "isFirstVerified" preference, which defaults to true when
     * it was never saved.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        accountEntity = AccountUtils.getAccountEntity(this);
        calendar = Calendar.getInstance();
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        firstVerified = XmlUtils.getInstance(this).getKeyBooleanValue("isFirstVerified", true);
        // Subscribes by method name, so afterVerified must keep that name and a single
        // AccountEntity parameter; onDestroy removes the subscription.
        EventBus.getDefault().register(this, "afterVerified", AccountEntity.class);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.edit_account);
        scrollView = findView(R.id.editaccount_scrollview);
        mobileArrow = findView(R.id.editaccount_boundmobile_righticon);
        emailArrow = findView(R.id.editaccount_boundemail_righticon);
        nicknameIcon = findView(R.id.editaccount_nickname_lefticon);
        birthdayIcon = findView(R.id.editaccount_birthday_lefticon);
        sexArrow = findView(R.id.editaccount_sex_righticon);
        thumbArrow = findView(R.id.editaccount_thumb_righticon);
        passwordIcon = findView(R.id.editaccount_password_lefticon);
        areaIcon = findView(R.id.editaccount_area_lefticon);
        addressIcon = findView(R.id.editaccount_address_lefticon);
        verifiedIcon = findView(R.id.editaccount_verified_lefticon);
        // Every row icon gets the same icon string and the same gray color.
        BgTool.setTextBgIcon(this, mobileArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, emailArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, nicknameIcon, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, birthdayIcon, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, sexArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, thumbArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, passwordIcon, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, areaIcon, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, addressIcon, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        BgTool.setTextBgIcon(this, verifiedIcon, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        mobileText = findView(R.id.editaccount_boundmobile_name);
        emailText = findView(R.id.editaccount_boundemail_name);
        nicknameText = findView(R.id.editaccount_nickname_name);
        birthdayText = findView(R.id.editaccount_birthday_name);
        sexText = findView(R.id.editaccount_sex_name);
        areaText = findView(R.id.editaccount_area_name);
        addressText = findView(R.id.editaccount_address_name);
        thumbImage = findView(R.id.editaccount_thumb_image);
        verifiedStatus = findView(R.id.editaccount_verified_status);
        nicknameLabel = (TextView) findViewById(R.id.editaccount_nickname_left);
        addressLabel = (TextView) findViewById(R.id.address_label);
        avatarText = (TextView) findViewById(R.id.txt_avatar);
        rejectLayout = (RelativeLayout) findViewById(R.id.rl_error);
        reasonText = (TextView) findViewById(R.id.txt_reason);
        warningIcon = (ImageView) findViewById(R.id.iv_warning);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        // The banner's close button goes through onClick like the rows.
        clearButton.setOnClickListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {

            @Override
            public void onFailedClick() {
                // Skips the retry while a request is running, so requests never overlap from this
                // button.
                if (!loading) {
                    loadAccount();
                }
            }
        });
        findView(R.id.editaccount_boundmobile).setOnClickListener(this);
        findView(R.id.editaccount_boundemail).setOnClickListener(this);
        findView(R.id.editaccount_nickname).setOnClickListener(this);
        findView(R.id.editaccount_thumb).setOnClickListener(this);
        findView(R.id.editaccount_sex).setOnClickListener(this);
        findView(R.id.editaccount_birthday).setOnClickListener(this);
        findView(R.id.editaccount_area).setOnClickListener(this);
        findView(R.id.editaccount_address).setOnClickListener(this);
        findView(R.id.editaccount_verified).setOnClickListener(this);
        passwordLayout = findView(R.id.editaccount_password);
        passwordLayout.setOnClickListener(this);
        verifiedOval = findView(R.id.editaccount_verified_oval);
        // The dot is shown while the "isFirstVerified" preference is still true; tapping the
        // verification row saves false, and onResume re-reads the value.
        verifiedOval.setVisibility(firstVerified ? View.VISIBLE : View.INVISIBLE);
        // Permission results from checkPerms come back through permissionCallback.
        setPermissionCallback(permissionCallback);
    }

    @Override
    protected void afterViewInit() {
        // The first load runs after all views are found, because its callbacks write into them.
        loadAccount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Built before the result code is checked, so the crop launch (600/601) and the crop
        // result (602) use the same "<captureTime>.png" path.
        imageUri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + captureTime + ".png"));
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 600:
                    // Camera result: the camera's .jpg is the crop source and imageUri is the
                    // output, and the crop reports back under 602.
                    MediaUtils.startUCrop(this, 602, Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + captureTime + ".jpg")), imageUri, 1, 1, true);
                    break;
                case 601:
                    // Album result: the picked content URI is the crop source.
                    MediaUtils.startUCrop(this, 602, data.getData(), imageUri, 1, 1, true);
                    break;
                case 602:
                    // Crop finished: the helper first decodes imageUri, then starts the save and
                    // upload, and only then deletes the crop file.
                    deleteCachedImage();
                    break;
                /** 绑定邮箱 */
                case 603:
                    // Reloads in the background without hiding the rows, while the returned email
                    // is also applied and cached right away.
                    silentRefresh = true;
                    loadAccount();
                    String email = data.getStringExtra("email");
                    accountEntity.setEmail(email);
                    emailText.setText(email);
                    saveAccount();
                    break;
                /** 绑定手机号码 */
                case 604:
                    String mobile = data.getStringExtra("mobile");
                    // The cached copy keeps the masked form, for example 13812345678 becomes
                    // 138****5678, while the row shows the number exactly as the child activity
                    // returned it.
                    accountEntity.setMobile(maskMobile(mobile));
                    mobileText.setText(mobile);
                    saveAccount();
                    break;
                /** 修改昵称 */
                case 605:
                    // For authorized members the returned nickname is not applied locally; only
                    // the toast is shown.
                    if (authorized) {
                        ToastUtils.show(this, "\u6635\u79f0\u4fee\u6539\u5b8c\u6210\uff0c\u8bf7\u7b49\u5f85\u540e\u53f0\u4eba\u5458\u5ba1\u6838!");
                    } else {
                        String nickName = data.getStringExtra("nickName");
                        accountEntity.setNickname(nickName);
                        nicknameText.setText(nickName);
                        saveAccount();
                    }
                    break;
                /** 修改性别 */
                case 606:
                    String sex = data.getStringExtra("sex");
                    // A request is sent only when the gender actually changed. saveAccount runs
                    // right away in both cases, before that request answers.
                    if (!sex.equals(accountEntity.getGender())) {
                        updateGender(sex);
                    }
                    saveAccount();
                    break;
                /** 修改地址 */
                case 607:
                    // Same rule as the nickname: authorized members get only a toast and the local
                    // address is left unchanged.
                    if (authorized) {
                        ToastUtils.show(this, "\u5730\u5740\u4fee\u6539\u5b8c\u6210\uff0c\u8bf7\u7b49\u5f85\u540e\u53f0\u4eba\u5458\u5ba1\u6838!");
                    } else {
                        String address = data.getStringExtra("address");
                        accountEntity.setAddress(address);
                        addressText.setText(address);
                        saveAccount();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * EventBus handler for AccountEntity posts; a null post is ignored. It replaces the whole
     * record and caches it, but repaints only the verification badge.
     */
    public void afterVerified(AccountEntity account) {
        if (account != null) {
            accountEntity = account;
            saveAccount();
            updateVerifiedStatus();
        }
    }

    /**
     * The nickname, avatar and address rows check editable first; the mobile, email, gender,
     * birthday, area, password and verification rows open without that check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.editaccount_boundmobile://绑定手机号码
                startEditActivity(BoundMobileActivity.class, 604);
                break;
            case R.id.editaccount_boundemail://绑定邮箱号
                startEditActivity(BoundEmailActivity.class, 603);
                break;
            case R.id.editaccount_nickname://更改昵称
                if (!editable) {
                    ToastUtils.show(this, R.string.system_under_maintenancem_can_not_be_changed);
                } else {
                    startEditActivity(EditNickNameActivity.class, 605);
                }
                break;
            case R.id.editaccount_thumb://更改头像
                if (!editable) {
                    ToastUtils.show(this, R.string.system_under_maintenancem_can_not_be_changed);
                } else {
                    showThumbOptions();
                }
                break;
            case R.id.editaccount_sex://更改性别
                showSexDialog();
                break;
            case R.id.editaccount_birthday://更改生日
                showBirthdayPicker();
                break;
            case R.id.editaccount_area://更改地区
                showAreaPicker();
                break;
            case R.id.editaccount_address:
                if (!editable) {
                    ToastUtils.show(this, R.string.system_under_maintenancem_can_not_be_changed);
                } else {
                    startEditActivity(EditAddressActivity.class, 607);
                }
                break;
            case R.id.editaccount_password://更改或设置密码
                // Started without a request code, so nothing from the password screen comes back
                // to onActivityResult.
                Intent passwordIntent = new Intent(this, EditPasswordActivity.class);
                passwordIntent.putExtra("accountEntity", accountEntity);
                startActivity(passwordIntent);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
            case R.id.editaccount_verified://实名认证
                // The first-time flag is cleared before leaving, so onResume hides the dot when
                // the user returns.
                XmlUtils.getInstance(this).saveKey("isFirstVerified", false);
                ActivityUtils.startVerifiedActivity(activity);
                break;
            case R.id.iv_clear:
                // The banner is hidden locally right away, then the server is told; its response
                // is not used.
                rejectLayout.setVisibility(View.GONE);
                requestRejectCheck();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-reads the first-time flag and reloads whenever the member is not yet verified (cert_state
     * other than 1), so a state change made on the verification screen shows up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        firstVerified = XmlUtils.getInstance(this).getKeyBooleanValue("isFirstVerified", true);
        verifiedOval.setVisibility(firstVerified ? View.VISIBLE : View.INVISIBLE);
        if (accountEntity != null && accountEntity.getCert_state() != 1) {
            loadAccount();
        }
    }

    /**
     * 请求账号信息
     */
    private void loadAccount() {
        // Marks a request as in flight. A normal load swaps the rows for the spinner, while a
        // silent refresh leaves them visible.
        loading = true;
        if (!silentRefresh) {
            loadingView.showLoading();
            scrollView.setVisibility(View.GONE);
        }
        CTMediaCloudRequest.getInstance().getMember(accountEntity.getMemberid(), SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(this) {

            @Override
            public void onSuccess(SocialLoginEntity loginEntity) {
                loading = false;
                silentRefresh = false;
                if (loginEntity != null && loginEntity.getInfo() != null) {
                    accountEntity = loginEntity.getInfo();
                    loadingView.showSuccess();
                    scrollView.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the password row's space in the layout when
                    // the member has no bound account.
                    if (loginEntity.isBind()) {
                        passwordLayout.setVisibility(View.VISIBLE);
                    } else {
                        passwordLayout.setVisibility(View.INVISIBLE);
                    }
                    editable = loginEntity.isEdit();
                    authorized = loginEntity.isAuth();
                    // Only the first reason is shown. When the list is null or empty, the previous
                    // reason and banner state are left as they were.
                    if (null != loginEntity.getInfo().getReason() && !loginEntity.getInfo().getReason().isEmpty()) {
                        reason = loginEntity.getInfo().getReason().get(0);
                        showReason(loginEntity.getInfo().getReason().get(0));
                    }
                    // Rows are painted before caching, so anything the cache update triggers
                    // elsewhere sees the same record that is on screen.
                    showAccountInfo();
                    saveAccount();
                } else {
                    if (!silentRefresh) {
                        loadingView.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                // silentRefresh is read before it is cleared, so a failed background refresh does
                // not replace the rows with the failed view.
                loading = false;
                if (!silentRefresh) {
                    loadingView.showFailed();
                }
                silentRefresh = false;
            }
        });
    }

    /**
     * 类描述: 格式化手机号码
     *
     * @param mobile 原手机号码
     * @return 格式化后的手机号码
     */
    private String maskMobile(String mobile) {
        // Numbers of 11 or more characters keep the first three characters and everything from
        // index 7, with the middle replaced by four asterisks; shorter input comes back unchanged.
        // mobile must not be null, since its length is read.
        String formatedMobile = mobile;
        if (mobile.length() >= 11) {
            formatedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return formatedMobile;
    }

    /**
     * 类描述: 账户信息缓存
     */
    private void saveAccount() {
        // Persists the current record, then posts a LoginAccountEntity with LoginType.LOGIN and
        // true so other subscribers refresh their view of the member.
        AccountUtils.setAccountEntity(this, accountEntity);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
    }

    private void showReason(ReasonEntity reasonEntity) {
        if (reasonEntity != null) {
            // The banner is shown only when the reason text is non-empty; an empty text hides it
            // and clears the label.
            rejectLayout.setVisibility(TextUtils.isEmpty(reasonEntity.getReason()) ? View.GONE : View.VISIBLE);
            reasonText.setText(TextUtils.isEmpty(reasonEntity.getReason()) ? "" : reasonEntity.getReason());
        } else {
            rejectLayout.setVisibility(View.GONE);
        }
        // Dark labels mark the avatar, nickname and address rows as editable; gray marks them as
        // locked.
        if (editable) {
            avatarText.setTextColor(getResources().getColor(R.color.color_333333));
            nicknameLabel.setTextColor(getResources().getColor(R.color.color_333333));
            addressLabel.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            avatarText.setTextColor(getResources().getColor(com.zt.player.R.color.color_999999));
            nicknameLabel.setTextColor(getResources().getColor(com.zt.player.R.color.color_999999));
            addressLabel.setTextColor(getResources().getColor(com.zt.player.R.color.color_999999));
        }
    }

    /**
     * 类描述: 更新用户的认证状态
     */
    private void updateVerifiedStatus() {
        // A fresh rounded outline is built on every call, so the badge never keeps a previous
        // state's stroke.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimension(R.dimen.DIMEN_4DP));
        // cert_state values 1, 2 and -1 get their own color and text; any other value falls to the
        // default "not certified" style. The same color is used for the outline and the text.
        switch (accountEntity.getCert_state()) {
            default://未实名认证
                background.setStroke((int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_bdbdbd));
                verifiedStatus.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                verifiedStatus.setText(getResources().getString(R.string.not_certified));
                break;
            case 1://已实名认证
                background.setStroke((int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_63B332));
                verifiedStatus.setTextColor(getResources().getColor(R.color.color_63B332));
                verifiedStatus.setText(getResources().getString(R.string.verified));
                break;
            case 2://待实名认证
                background.setStroke((int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_80AEF3));
                verifiedStatus.setTextColor(getResources().getColor(R.color.color_80AEF3));
                verifiedStatus.setText(getResources().getString(R.string.waiting_for_certification));
                break;
            case -1://实名认证失败
                background.setStroke((int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_d0021b));
                verifiedStatus.setTextColor(getResources().getColor(R.color.color_d0021b));
                verifiedStatus.setText(getResources().getString(R.string.certification_failed));
                break;
        }
        verifiedStatus.setBackground(background);
    }

    /**
     * 类描述: 显示用户账号信息
     */
    private void showAccountInfo() {
        // An empty mobile or email shows the R.string.bound text instead of a value.
        mobileText.setText(TextUtils.isEmpty(accountEntity.getMobile()) ? getString(R.string.bound) : maskMobile(accountEntity.getMobile()));
        emailText.setText(TextUtils.isEmpty(accountEntity.getEmail()) ? getString(R.string.bound) : accountEntity.getEmail());
        nicknameText.setText(TextUtils.isEmpty(accountEntity.getNickname()) ? "" : accountEntity.getNickname());
        sexText.setText(TextUtils.isEmpty(accountEntity.getGender()) ? "" : accountEntity.getGender());
        String bd = formatBirthday(accountEntity.getYear(), accountEntity.getMonth(), accountEntity.getDay());
        birthdayText.setText(bd);
        // Joins the non-empty parts with "-": province "A", city "B" and an empty area give "A-B".
        // An empty province leaves the row blank even when a city is present.
        areaText.setText(TextUtils.isEmpty(accountEntity.getProvince()) ? "" : accountEntity.getProvince() + (TextUtils.isEmpty(accountEntity.getCity()) ? "" : ("-" + accountEntity.getCity())) + (TextUtils.isEmpty(accountEntity.getArea()) ? "" : ("-" + accountEntity.getArea())));
        addressText.setText(!TextUtils.isEmpty(accountEntity.getAddress()) ? accountEntity.getAddress() : "");
        imageLoader.displayImage(accountEntity.getThumb(), thumbImage);
        updateVerifiedStatus();
    }

    private void showSexDialog() {
        // Bottom sheet stretched to the full screen width; cancel shares the same listener as the
        // two choices.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View sexView = LayoutInflater.from(this).inflate(R.layout.sex_choose_dialog_layout, null);
        dialog.setContentView(sexView);
        ViewGroup.LayoutParams params = sexView.getLayoutParams();
        params.width = DeviceUtils.getScreenWidth(this);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sexView.setLayoutParams(params);

        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel leaves sex null, so no request is sent, but saveAccount still runs.
                String sex = null;
                switch (v.getId()) {
                    case R.id.male_text:
                        sex = getString(R.string.man);
                        break;
                    case R.id.female_text:
                        sex = getString(R.string.woman);
                        break;
                    default:
                        break;
                }
                if (sex != null && !sex.equals(accountEntity.getGender())) {
                    updateGender(sex);
                }
                saveAccount();
            }
        };
        sexView.findViewById(R.id.male_text).setOnClickListener(click);
        sexView.findViewById(R.id.female_text).setOnClickListener(click);
        sexView.findViewById(R.id.cancel_text).setOnClickListener(click);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * 类描述: 启动编辑信息activity
     *
     * @param clazz       编辑信息activity
     * @param requestCode 请求码
     */
    private void startEditActivity(Class<?> clazz, int requestCode) {
        // The child receives the current record under "accountEntity"; the request code decides
        // which branch of onActivityResult handles its result.
        Intent intent = new Intent(this, clazz);
        intent.putExtra("accountEntity", accountEntity);
        startActivityForResult(intent, requestCode);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    private void deleteCachedImage() {
        saveSelectedPhoto();
        // Runs after saveSelectedPhoto has already decoded the crop into memory, so deleting the
        // .png does not affect the upload, which reads a separately written file.
        FileUtlis.deleteFile(AppConfig.IMAGE_FLODER_PATH + captureTime + ".png");
    }

    private void saveSelectedPhoto() {
        // A new timestamp names the file handed to the upload; it must match the file name that
        // saveBitmapToFile writes under IMAGE_FLODER_PATH.
        final String timestamp = "" + System.currentTimeMillis();
        bitmap = null;
        if (null != imageUri) {
            // try-with-resources closes the stream. An IOException from opening or decoding leaves
            // bitmap null and ends in the "select photo failed" toast.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // The progress dialog stays open across the file write and the upload; uploadThumb's
            // callbacks or the write-failure branch dismiss it.
            progressDialog.show();
            new Thread() {
                public void run() {
                    try {
                        ImageLoaderUtil.saveBitmapToFile(EditAccountActivity.this, bitmap, timestamp);
                        // The bitmap is recycled only after a successful write; UI work is posted
                        // back with runOnUiThread.
                        bitmap.recycle();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                uploadThumb(AppConfig.IMAGE_FLODER_PATH + timestamp + ".png");
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showToast(R.string.select_photo_fail);
                            }
                        });
                    }
                }
            }.start();
        } else {
            showToast(R.string.select_photo_fail);
        }
    }

    private void requestRejectCheck() {

        // Sends the member id and the stored reason's id; the close button that triggers this
        // appears only after a reason was shown. Both responses are ignored.
        CTMediaCloudRequest.getInstance().checkReject(accountEntity.getMemberid(), reason.getId(), NewItem.class, new CmsSubscriber<NewItem>(this) {
            @Override
            public void onSuccess(NewItem newItem) {

            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }

    /**
     * 类描述: 格式化生日
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 格式化后的生日
     */
    private String formatBirthday(String year, String month, String day) {
        // Missing parts become YYYY, MM or DD, and months and days below 10 get a leading zero:
        // "1990", "3", "7" gives "1990-03-07", and "05" parses to 5 and gives "05". A non-numeric
        // month or day makes parseInt throw NumberFormatException.
        String formatedbd = TextUtils.isEmpty(year) ? "YYYY-" : (year + "-");
        if (TextUtils.isEmpty(month)) {
            formatedbd += "MM-";
        } else {
            if (Integer.parseInt(month) < 10) {
                formatedbd += ("0" + Integer.parseInt(month) + "-");
            } else {
                formatedbd += (month + "-");
            }
        }
        if (TextUtils.isEmpty(day)) {
            formatedbd += "DD";
        } else {
            if (Integer.parseInt(day) < 10) {
                formatedbd += ("0" + Integer.parseInt(day));
            } else {
                formatedbd += day;
            }
        }
        return formatedbd;
    }

    private void showAreaPicker() {
        // A new picker is built on each open; updateArea closes it only after the server accepts
        // the change, so a failed request leaves it open for another try.
        addressPicker = new AddressPicker(this);
        addressPicker.setCallback(new AddressPicker.AddressPickerListener() {

            @Override
            public void onNamesSelected(Dialog dialog, String province, String city, String county) {
                // Joined as province-city, with "-county" added only when a county is present.
                updateArea(new StringBuilder().append(province).append("-").append(city).append(TextUtils.isEmpty(county) ? "" : ("-" + county)).toString());
            }

            @Override
            public void onIndexesSelected(Dialog dialog, int province, int city, int county) {
                // The chosen wheel positions are stored in preferences under these three keys.
                XmlUtils.getInstance(activity).saveKey("proviceIndex", province);
                XmlUtils.getInstance(activity).saveKey("cityIndex", city);
                XmlUtils.getInstance(activity).saveKey("countyIndex", county);
            }
        });
        // Opens preselected on the stored province, city and area; the width is applied after
        // show, once the dialog window exists.
        addressPicker.show(accountEntity.getProvince(), accountEntity.getCity(), accountEntity.getArea());
        WindowManager.LayoutParams params = addressPicker.getWindowParams();
        params.width = ScreenUtils.getScreenWidth(this);
        addressPicker.setWindowParams(params);
    }

    private void showBirthdayPicker() {
        int year;
        int month;
        int day;
        //非空判断
        if (!TextUtils.isEmpty(accountEntity.getYear()) && !TextUtils.isEmpty(accountEntity.getMonth()) && !TextUtils.isEmpty(accountEntity.getDay())) {
            year = Integer.parseInt(accountEntity.getYear());
            month = Integer.parseInt(accountEntity.getMonth());
            day = Integer.parseInt(accountEntity.getDay());
        } else {
            year = calendar.get(Calendar.YEAR);
            month = 1 + calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // The dialog and its listener are created once and reused; later opens only move it to the
        // new start date.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this);
            datePickerDialog.setDatePickerListener(new DatePickerDialog.DatePickerListener() {

                @Override
                public void onDateSelected(Dialog dialog, DatePicker datePicker) {
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth() + 1;
                    int day = datePicker.getDayOfMonth();
                    // Accepts any date up to and including the captured day: an earlier year, the
                    // same year with an earlier month, or the same month with a day not after
                    // today. Tomorrow or later keeps the dialog open and shows a toast.
                    if (year < calendar.get(Calendar.YEAR) || (year == calendar.get(Calendar.YEAR) && month < calendar.get(Calendar.MONTH) + 1)
                            || (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1 && day <= calendar.get(Calendar.DAY_OF_MONTH))) {
                        datePickerDialog.dismissDialog();
                        // Passes the 1-based month and the unpadded year and day; updateBirthday
                        // formats them.
                        updateBirthday(datePicker.getYear() + "", month + "", datePicker.getDayOfMonth() + "");
                    } else {
                        showToast(R.string.birthday_lt_nowdate);
                    }
                }
            });
        }
        datePickerDialog.show(year, month, day);
    }

    private void showThumbOptions() {
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {

            @Override
            public void onClickOption(int pos) {
                switch (pos) {
                    case 0:
                        // A new capture name is chosen before the permission check, so the camera
                        // launch in permissionCallback after a grant uses the same name.
                        captureTime = System.currentTimeMillis();
                        String[] image = new String[]{Manifest.permission.CAMERA};
                        pickSource = 0;
                        if (checkPerms(image)) {
                            MediaUtils.startCamera(EditAccountActivity.this, 600, captureTime + ".jpg");
                        }
                        break;
                    case 1:
                        pickSource = 1;
                        String[] storage = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        if (checkPerms(storage)) {
                            MediaUtils.selectImageFromAlbum(activity, 601);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 类描述: 修改地区
     *
     * @param area 地区
     */
    private void updateArea(final String area) {
        // An empty area string sends nothing.
        if (TextUtils.isEmpty(area)) {
            return;
        }
        progressDialog.show();
        // Sends the whole joined string as the "area" field; on success that string replaces the
        // local area value and the row text, without calling saveAccount.
        CTMediaCloudRequest.getInstance().editAccount(accountEntity.getMemberid(), "area", area, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {

            @Override
            public void onSuccess(BaseMemberEntity member) {
                progressDialog.dismiss();
                addressPicker.dismissDialog();
                accountEntity.setArea(area);
                areaText.setText(area);
            }

            @Override
            public void onFailure(String reason) {
                progressDialog.dismiss();
                showToast(reason);
            }
        });
    }

    private void updateBirthday(final String year, final String month, final String day) {
        // The new date is compared with the text on screen in the same format, so choosing the
        // date already shown sends no request.
        final String date = formatBirthday(year, month, day);
        if (date.equals(birthdayText.getText().toString())) {
            return;
        }
        progressDialog.show();
        CTMediaCloudRequest.getInstance().editAccount(accountEntity.getMemberid(), "birthday", date, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {

            @Override
            public void onSuccess(BaseMemberEntity member) {
                progressDialog.dismiss();
                // The raw parts are stored, and the row shows the formatted date.
                accountEntity.setYear(year);
                accountEntity.setMonth(month);
                accountEntity.setDay(day);
                birthdayText.setText(date);
            }

            @Override
            public void onFailure(String reason) {
                progressDialog.dismiss();
                showToast(reason);
            }
        });
    }

    private void updateGender(final String sex) {
        progressDialog.show();
        // Sends the localized man or woman text as the "gender" field; the local copy and the row
        // change only after the server succeeds.
        CTMediaCloudRequest.getInstance().editAccount(accountEntity.getMemberid(), "gender", sex, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {

            @Override
            public void onSuccess(BaseMemberEntity member) {
                progressDialog.dismiss();
                accountEntity.setGender(sex);
                sexText.setText(sex);
            }

            @Override
            public void onFailure(String reason) {
                progressDialog.dismiss();
                showToast(reason);
            }
        });
    }

    private void uploadThumb(String thumbPath) {
        // An empty path shows a toast and uploads nothing.
        if (TextUtils.isEmpty(thumbPath)) {
            showToast(R.string.thumb_isnull);
            return;
        }
        CTMediaCloudRequest.getInstance().uploadAccountThumb(accountEntity.getMemberid(), thumbPath, ThumbEntity.class, new UploadSubscriber<ThumbEntity>() {

            @Override
            public void onSuccess(ThumbEntity localThumbEntity) {
                progressDialog.dismiss();
                // Authorized members see only a toast, so the image and cache keep the old avatar;
                // other members get the new URL displayed and cached.
                if (authorized) {
                    ToastUtils.show(EditAccountActivity.this, "\u56fe\u7247\u4e0a\u4f20\u6210\u529f\uff0c\u8bf7\u7b49\u5f85\u540e\u53f0\u4eba\u5458\u5ba1\u6838!");
                } else {
                    accountEntity.setThumb(localThumbEntity.getThumb());
                    imageLoader.displayImage(localThumbEntity.getThumb(), thumbImage);
                    saveAccount();
                }
            }

            @Override
            public void onLoading(long current, long total) {
            }

            @Override
            public void onFailure(Throwable t) {
                // Any upload failure gives a generic request-failed toast rather than the error
                // itself.
                progressDialog.dismiss();
                showToast(R.string.requestfail);
            }
        });
    }

    /**
     * Receives the permissions still denied after a checkPerms request. An empty list means all
     * were granted, and the action chosen in showThumbOptions resumes through pickSource.
     */
    BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> permissions) {
            dialogHide();
            if (permissions.size() == 0) {
                if (pickSource == 1) {
                    MediaUtils.selectImageFromAlbum(EditAccountActivity.this, 601);
                } else {
                    MediaUtils.startCamera(EditAccountActivity.this, 600, captureTime + ".jpg");
                }
            } else {
                // When Android would not show a rationale for the camera, it shows the permission
                // message for the current source, and both buttons only close it. Otherwise it
                // checks the write-storage permission the same way. When a rationale would be
                // shown for both, nothing happens.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(EditAccountActivity.this,
                        Manifest.permission.CAMERA)) {
                    ActivityUtils.showPermDialog(EditAccountActivity.this,
                            pickSource == 1 ? R.string.read_perm_dialog_msg : R.string.camera_perm_dialog_msg,
                            new DialogUtils.OnAlertDialogListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(EditAccountActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityUtils.showPermDialog(EditAccountActivity.this,
                            R.string.read_perm_dialog_msg,
                            new DialogUtils.OnAlertDialogListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
            }
        }
    };
}
