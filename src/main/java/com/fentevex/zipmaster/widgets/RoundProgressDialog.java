/*
 * Non-cancellable dialog with a round progress bar out of 100, a main text line and an optional
 * tips line. Its views exist only after onCreate, when the dialog is first shown, so setProgress
 * and setText must wait until then. setTipsText may be called earlier: it keeps the text in mTips,
 * and onCreate applies it.
 */
package com.fentevex.zipmaster.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.util.CommonUtil;

/**
 * 圆形进度条对话框
 */
public class RoundProgressDialog extends Dialog {
    private String mText;
    private String mTips;
    private RoundProgressBar mProgress;
    private TextView mTextTv;
    private TextView zipTipsTv;


    public RoundProgressDialog(Context context, String text) {
        super(context, R.style.alert_dialog);
        // Neither the back key nor a touch outside can dismiss it; the owner must dismiss it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.mText = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        mProgress = this.findViewById(R.id.progressBar1);
        mTextTv = this.findViewById(R.id.tipTextView);
        zipTipsTv = this.findViewById(R.id.zipTips);
        mTextTv.setText(mText);
        // Applies tips text that setTipsText stored before the views existed.
        if(mTips != null) {
            zipTipsTv.setText(mTips);
        }
        // A maximum of 100 makes progress a percentage; setProgress(40) fills 40 percent of the
        // ring.
        mProgress.setMax(100);
        mProgress.setCricleProgressColor(0xFFFFFFFF);
        mProgress.setCricleColor(0xFF888888);
        // The ring width comes from CommonUtil.Companion.dip2px with 3.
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
