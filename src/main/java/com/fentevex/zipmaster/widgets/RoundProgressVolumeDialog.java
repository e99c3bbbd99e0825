/*
 * Non-cancellable dialog for multi-volume extraction. It shows a round progress bar out of 100, a
 * main text line, a size line and an optional tips line. The size passed to the constructor is
 * shown when the dialog is created, and setSizeTv replaces it later. Views exist only after
 * onCreate, so setProgress, setSizeTv and setText must wait until the dialog has been shown.
 * setTipsText may come earlier because it stores its text in mTips until onCreate.
 */
package com.fentevex.zipmaster.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.util.CommonUtil;

/**
 * 分卷解压的进度条对话框
 */
public class RoundProgressVolumeDialog extends Dialog {
    private String mText;
    private String mTips;
    /**
     * Initial text for the size line; it is read only once, in onCreate.
     */
    private String size;
    private RoundProgressBar mProgress;
    private TextView mTextTv;
    private TextView sizeTv;
    private TextView zipTipsTv;


    public RoundProgressVolumeDialog(Context context, String text, String size) {
        super(context, R.style.alert_dialog);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.mText = text;
        this.size = size;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_volume);
        mProgress = this.findViewById(R.id.progressBar1);
        mTextTv = this.findViewById(R.id.tipTextView);
        sizeTv = this.findViewById(R.id.tipTextViewSize);
        zipTipsTv = this.findViewById(R.id.zipTips);
        // Shows the constructor's size until setSizeTv replaces it.
        sizeTv.setText(size);
        // Applies tips text that setTipsText stored before the views existed.
        if(mTips != null) {
            zipTipsTv.setText(mTips);
        }
        mTextTv.setText(mText);
        // A maximum of 100 makes progress a percentage, as in RoundProgressDialog.
        mProgress.setMax(100);
        mProgress.setCricleProgressColor(0xFFFFFFFF);
        mProgress.setCricleColor(0xFF888888);
        mProgress.setRoundWidth(CommonUtil.Companion.dip2px(getContext(), 3));
    }

    /**
     * 设置进度
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    /**
     * 设置当前进度的数据大小及单位
     */
    public void setSizeTv(String str) {
        // sizeTv is null until onCreate, so this must not run before the dialog is shown.
        sizeTv.setText(str);
    }

    public void setText(String str) {
        mTextTv.setText(str);
    }

    public void setTipsText(String str) {
        // Before onCreate the view is still null, so the text is stored for onCreate to apply.
        if(zipTipsTv != null) {
            zipTipsTv.setText(str);
        } else {
            mTips = str;
        }
    }
}
