/*
 * Shows a title, a progress bar and a "done MB / total MB" label, all inflated from
 * dialog_progress. The constructor inflates the layout and binds the views right away, so setMax
 * and setProgress work even before the dialog is shown. onCreate only attaches that view and
 * resizes the window. Callers pass the total size in MB to setMax before sending updates;
 * setProgress does nothing while the stored maximum is zero or negative.
 */
package com.fentevex.zipmaster.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.util.CommonUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressBarDialog extends Dialog {
    /**
     * Total in MB; it stays 0 until setMax runs and gates every setProgress update.
     */
    private int max;
    private ProgressBar progress;
    private TextView text;
    private TextView title;
    private final String titleStr;
    private final View view;

    public ProgressBarDialog(Context context, String titleStr) {
        super(context);
        this.titleStr = titleStr;
        // Inflated here with no parent rather than in onCreate, so the views already exist when
        // the caller configures the dialog before showing it.
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        initView();
    }

    /**
     * Each lookup must find its ID in dialog_progress; a missing title view throws
     * UninitializedPropertyAccessException here.
     */
    private final void initView() {
        this.title = this.view.findViewById(R.id.dialog_progressBar_title);
        this.progress = this.view.findViewById(R.id.dialog_progressBar);
        this.text = this.view.findViewById(R.id.dialog_progressBar_text);
        TextView titleText = this.title;
        if (titleText != null) {
            titleText.setText(this.titleStr);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
    }

    public final String getTitleStr() {
        return this.titleStr;
    }

    @Override
    public void onCreate(Bundle bundle) {
        WindowManager.LayoutParams layoutParams;
        super.onCreate(bundle);
        setContentView(this.view);
        Window window = getWindow();
        // Without a window every layout step below is skipped and the dialog keeps its default
        // size.
        if (window != null) {
            layoutParams = window.getAttributes();
        } else {
            layoutParams = null;
        }
        if (layoutParams != null) {
            // The dialog spans full width, centred, 200dp tall.
            layoutParams.gravity = Gravity.CENTER;
        }
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (layoutParams != null) {
            Context context = getContext();
            // The value returned by CommonUtil.Companion.dip2px for 200 becomes the window height.
            layoutParams.height = CommonUtil.Companion.dip2px(context, 200.0f);
        }
        if (window != null) {
            // Writing the changed attributes back through setAttributes makes the window apply
            // them.
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Resets the label to zero and sets the bar's range; for example, setMax(50) shows "0 MB / 50
     * MB".
     */
    @SuppressLint({"SetTextI18n"})
    public final void setMax(int max) {
        this.max = max;
        TextView textView = this.text;
        if (textView != null) {
            textView.setText("0 MB / " + max + " MB");
            ProgressBar progressBar = this.progress;
            if (progressBar != null) {
                progressBar.setMax(max);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("progress");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("text");
            throw null;
        }
    }

    @SuppressLint({"SetTextI18n"})
    public final void setProgress(int value) {
        int currentMax = this.max;
        // For example, with max 50, setProgress(12) moves the bar to 12 and shows "12 MB / 50 MB".
        // The label is not clamped, so 60 shows "60 MB / 50 MB" while the bar stops at its
        // maximum.
        if (currentMax > 0) {
            ProgressBar progressBar = this.progress;
            if (progressBar != null) {
                progressBar.setProgress(value);
                TextView textView = this.text;
                if (textView != null) {
                    textView.setText(value + " MB / " + currentMax + " MB");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("text");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("progress");
                throw null;
            }
        }
    }
}
