/*
 * Shows one reply to a consultation inside an inflated item layout, in one of two modes. bindReply
 * shows assessment buttons and an optional attached file, while bindScoredReply shows a
 * satisfaction score and hides both. For the file, bindReply derives a local path in public
 * external storage from the URL, downloadFile requests the URL with that save path, and openPdf
 * hands the file to a PDF viewer. The download button's text acts as state: once it reads the open
 * string, a click opens the file instead of downloading it.
 */
package com.drabetro.cloud.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.core.stats.AnalyticsManager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.ConsultDetailEntity;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.xutils.common.Callback;
import com.xutils.http.RequestParams;
import com.xutils.x;

import java.io.File;

/**
 * 我的咨询回复评论
 */

public class MyQuestionAnswerView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for string lookups, toasts and starting the viewer activity.
     */
    private Context context;
    private TextView titleView;
    private TextView timeView;
    private TextView scoreStatusView;
    private TextView contentView;
    private LinearLayout attentionLayout;
    private LinearLayout statusLayout;
    private RelativeLayout bottomLayout;
    private TextView leftTextView;
    private TextView centerTextView;
    private TextView rightTextView;
    private RelativeLayout downFileLayout;
    private TextView downloadButton;
    private TextView evaluationExpiredView;
    private TextView expansionTextView;
    private TextView expansionIconView;
    private RelativeLayout expansionLayout;
    private OnAssessmentClickListener assessmentClickListener;
    private ConsultDetailEntity.ConsultReply reply;
    /**
     * Set by bindReply only when the reply has a URL. A later reply without one leaves the earlier
     * value in place.
     */
    private String downloadUrl;

    private ProgressBar downloadProgress;

    /**
     * Absolute path where the file is saved and from which openPdf reads it. It stays empty until
     * bindReply sees a URL, and while empty downloadFile returns early.
     */
    private String localFilePath;
    /**
     * Folder name under the external storage root that holds downloaded files.
     */
    private String downloadFolder = "Trinea";
    private String questionId;
    private ConsultDetailEntity consultDetail;
    private String sourceId;

    public MyQuestionAnswerView(Context context) {
        super(context);
        initView(context);
    }

    public MyQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyQuestionAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated without a parent, so its layout params are set by hand before
     * addView. Only the download button gets its click listener here. The bottom and expansion
     * areas are wired later by setAssessmentRates and bindReply.
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_question_child_item, null);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout browseDiggLayout = view.findViewById(R.id.ll_browse_digg);
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        browseDiggLayout.setVisibility(INVISIBLE);
        TextView ask = view.findViewById(R.id.tv_ask);
        expansionLayout = view.findViewById(R.id.expansion_rl);
        statusLayout = view.findViewById(R.id.ll_status);
        titleView = view.findViewById(R.id.consultdetail_title);
        timeView = view.findViewById(R.id.consultdetail_time);
        contentView = view.findViewById(R.id.consultdetail_content);
        expansionIconView = view.findViewById(R.id.expansion_icon_tv);
        expansionTextView = view.findViewById(R.id.expansion_tv);
        scoreStatusView = view.findViewById(R.id.scoreStatus);
        TextView consultdetailSuggestState = view.findViewById(R.id.consultdetail_suggest_state);
        evaluationExpiredView = view.findViewById(R.id.comment_time_consult);
        consultdetailSuggestState.setVisibility(GONE);
        ask.setText(context.getString(R.string.answer));
        ask.setTextColor(getResources().getColor(R.color.color_2589ff));
        expansionTextView.setText(context.getString(R.string.pack_up));
        downloadButton = view.findViewById(R.id.down_file_tv);
        downFileLayout = view.findViewById(R.id.down_file);
        downloadProgress = view.findViewById(R.id.down_file_pb);
        downloadButton.setOnClickListener(this);
        bottomLayout = view.findViewById(R.id.bottom_rl);
        attentionLayout = view.findViewById(R.id.ll_attention);
        leftTextView = view.findViewById(R.id.tv_left);
        centerTextView = view.findViewById(R.id.tv_center);
        rightTextView = view.findViewById(R.id.tv_right);
        addView(view);
    }

    /**
     * Grants read access on a FileProvider content URI so that the viewer app can read the file
     * through it. If no activity handles PDFs, the failure is reported by a toast.
     */
    private void openPdf() {
        File file = new File(localFilePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        Intent pdfIntent = new Intent();
        pdfIntent.setAction(Intent.ACTION_VIEW);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.setDataAndType(FileUtlis.getSupportFileUri(context, "com.drabetro.ahwang.fileprovider", file), "application/pdf");
        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, context.getString(R.string.open_failed));
        }
    }

    /**
     * Three non-zero rates mean the reply was assessed: the prompt row is hidden and the results
     * are shown in reversed order. The left button shows rate3, the center rate2 and the right
     * rate1. Any zero rate shows the three prompt labels instead and makes the bottom area
     * clickable to start an assessment.
     */
    private void setAssessmentRates(int rate1, int rate2, int rate3) {
        if (rate1 != 0 && rate2 != 0 && rate3 != 0) {
            attentionLayout.setVisibility(GONE);
            leftTextView.setBackgroundResource(R.drawable.consult_assetment_1);
            centerTextView.setBackgroundResource(R.drawable.consult_assetment_2);
            rightTextView.setBackgroundResource(R.drawable.consult_assetment_3);
            setRateText(leftTextView, rate3, 1);
            setRateText(centerTextView, rate2, 2);
            setRateText(rightTextView, rate1, 3);
        } else {
            bottomLayout.setOnClickListener(this);
            leftTextView.setBackgroundResource(R.drawable.rectangle_blue_selected_no);
            leftTextView.setText(context.getString(R.string.worker_attitude));
            centerTextView.setBackgroundResource(R.drawable.rectangle_blue_selected_no);
            centerTextView.setText(context.getString(R.string.issure_solve_or_not));
            rightTextView.setBackgroundResource(R.drawable.rectangle_blue_selected_no);
            rightTextView.setText(context.getString(R.string.satisfy_degree_of_result));
        }
    }

    /**
     * type 2 uses the solved scale and any other type the satisfaction scale. Rates 1 to 3 pick a
     * label, and any other rate keeps the first label, so type 2 with rate 0 shows the solved
     * text.
     */
    private void setRateText(final TextView textView, int rate, int type) {
        String rateText;
        if (type == 2) {
            rateText = context.getString(R.string.solve);
            switch (rate) {
                case 1:
                    rateText = context.getString(R.string.solve);
                    break;
                case 2:
                    rateText = context.getString(R.string.part_solve);
                    break;
                case 3:
                    rateText = context.getString(R.string.solve_not);
                    break;
            }
        } else {
            rateText = context.getString(R.string.satisfied);
            switch (rate) {
                case 1:
                    rateText = context.getString(R.string.satisfied);
                    break;
                case 2:
                    rateText = context.getString(R.string.basic_satisfied);
                    break;
                case 3:
                    rateText = context.getString(R.string.satisfied_not);
                    break;
            }
        }
        textView.setText(rateText);
    }

    /**
     * The score is truncated to int, so 2.9 gives 2 and the basically satisfied label. Any value
     * outside 1 to 3 hides the status row, though the label still receives the default text.
     */
    private void setScore(float score) {
        statusLayout.setVisibility(VISIBLE);
        String scoreString = context.getString(R.string.satisfied);
        switch ((int) score) {
            case 1:
                scoreString = context.getString(R.string.satisfied);
                break;
            case 2:
                scoreString = context.getString(R.string.basic_satisfied);
                break;
            case 3:
                scoreString = context.getString(R.string.satisfied_not);
                break;
            default:
                statusLayout.setVisibility(GONE);
                break;
        }
        BgTool.setTextBgIcon(context, scoreStatusView, scoreString, R.color.color_2589ff);
    }

    /**
     * A bottomVisibility of 1 shows the assessment area, and any other value hides it. An
     * evaluationDays of 0 leaves the expiry text as it was.
     */
    public void bindReply(ConsultDetailEntity.ConsultReply reply, int bottomVisibility, int evaluationDays) {
        this.reply = reply;
        titleView.setText(reply.getGroup().getName());
        timeView.setText(reply.getCreated());
        contentView.setText(reply.getMessage());
        statusLayout.setVisibility(GONE);

        if (bottomVisibility == 1) {
            bottomLayout.setVisibility(VISIBLE);
        } else {
            bottomLayout.setVisibility(GONE);
        }
        expansionLayout.setOnClickListener(this);

        if (StringUtils.isEmpty(reply.getUrl())) {
            downFileLayout.setVisibility(GONE);
        } else {
            downFileLayout.setVisibility(VISIBLE);
            downloadProgress.setProgress(0);
            downloadUrl = reply.getUrl();
        }

        if (!StringUtils.isEmpty(downloadUrl)) {
            // The file name is the last path segment, so a URL ending in /docs/a.pdf maps to a.pdf
            // inside the download folder. If that file already exists, the button is set to open
            // so the next click opens it without downloading.
            String[] folders = downloadUrl.split("/");
            String fileName = folders[folders.length - 1];
            File file = Environment.getExternalStoragePublicDirectory(downloadFolder + "/" + fileName);
            if (file.exists()) {
                downloadProgress.setProgress(100);
                downloadButton.setText(context.getString(R.string.open));
            }
            localFilePath = file.getAbsolutePath();
        }

        if (evaluationDays != 0) {
            evaluationExpiredView.setText(String.format(context.getString(R.string.evaluation_expired_alert), evaluationDays));
        }

        setAssessmentRates(reply.getRate1(), reply.getRate2(), reply.getRate3());
    }

    /**
     * Unlike bindReply, this hides the bottom and download areas and registers no click listener
     * on the expansion area. The ids and detail kept here are read by the download analytics.
     */
    public void bindScoredReply(ConsultDetailEntity consultDetail, ConsultDetailEntity.ConsultReply reply, float score, String questionId, String sourceId) {
        this.consultDetail = consultDetail;
        this.questionId = questionId;
        this.sourceId = sourceId;
        this.reply = reply;
        titleView.setText(reply.getGroup().getName());
        timeView.setText(reply.getCreated());
        contentView.setText(reply.getMessage());

        bottomLayout.setVisibility(GONE);
        downFileLayout.setVisibility(GONE);
        setScore(score);
    }

    /**
     * Returns without feedback when there is no network or no local path. The request gets
     * localFilePath as its save path, and the progress callbacks update the bar.
     */
    public void downloadFile() {
        if (!AppUtil.isNetworkAvailable(context)) {
            return;
        }

        if (StringUtils.isEmpty(localFilePath)) {
            return;
        }

        RequestParams requestParams = new RequestParams(downloadUrl);
        requestParams.setSaveFilePath(localFilePath);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The bar's maximum is reset on each callback to the total count, so the progress
                // reads as the amount done out of the total.
                downloadProgress.setMax((int) total);
                downloadProgress.setProgress((int) current);
            }

            @Override
            public void onSuccess(File result) {
                ToastUtils.show(context, context.getString(R.string.download_success));
                // Changing this text is what switches the button to opening the file on the next
                // click.
                downloadButton.setText(context.getString(R.string.open));
                // Records the download against questionId under the source "consult". Both are set
                // only by bindScoredReply, so after bindReply they are null.
                AnalyticsManager.getInstance().trackDownload(context, questionId, downloadUrl, "consult", consultDetail == null ? null : consultDetail.getTitle());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellation show the same failure toast and leave the button text
                // unchanged, so a later click retries the download.
                ToastUtils.show(context, context.getString(R.string.download_fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastUtils.show(context, context.getString(R.string.download_fail));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The bottom area, expansion area and download button register this listener. Any other id
        // hides this whole view.
        switch (v.getId()) {
            case R.id.bottom_rl:
                if (this.assessmentClickListener != null) {
                    // reply is set here, because this listener is only attached through bindReply.
                    assessmentClickListener.onAssessmentClick(reply.getReplyid());
                }
                break;
            case R.id.expansion_rl:
                if (assessmentClickListener != null) {
                    // Passes a fixed id string instead of a reply id.
                    assessmentClickListener.onAssessmentClick("2131296862");
                }
                break;
            case R.id.down_file_tv:
                // Compares the button's current text with the open string to choose between
                // opening and downloading.
                if (downloadButton.getText().equals(context.getString(R.string.open))) {
                    openPdf();
                } else if (!StringUtils.isEmpty(downloadUrl)) {
                    downloadFile();
                }
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Replaces any earlier listener. A null listener turns off reporting of assessment and
     * expansion clicks.
     */
    public void setOnAssetmentViewClickListener(OnAssessmentClickListener participate) {
        this.assessmentClickListener = participate;
    }

    public interface OnAssessmentClickListener {
        void onAssessmentClick(String replyId);
    }
}
