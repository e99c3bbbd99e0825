/*
 * A modal password dialog for one archive: it shows the file name taken from the path, a password
 * field, query and create buttons, a share-password checkbox preset from a stored preference, and
 * an optional agreement row with links to privacy and terms pages. The caller inflates the layout
 * and passes it in, registers a listener through setOnZipPasswordClickListener, then shows the
 * dialog. That triggers onCreate, which sizes the window and runs initView. onClick hands each
 * button and row tap to that listener without checking it, so the listener must be set before the
 * user can tap anything.
 */
package com.fentevex.zipmaster.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.activity.WebActivity;
import com.fentevex.zipmaster.util.CommonUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;

import java.io.File;
import java.util.Locale;

public class ZipPasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * Layout inflated by the caller; every findViewById in initView searches it, so it must
     * contain all the zippassword_dialog ids.
     */
    private View view;
    /**
     * Chooses whether the agreement row is shown (VISIBLE) or removed from the layout (GONE).
     */
    private Boolean isShow = false;
    private EditText editText;
    private Button queryButton;
    private Button createButton;
    private ImageView close;
    private CheckBox isSharePasswordBox;
    private LinearLayout layout;
    private TextView textViewPolicy;
    private TextView textViewAgreement;
    /**
     * An ImageView used as a checkbox: its enabled flag stands for the checked state, starting
     * false in initView and flipped on each tap of the agreement row.
     */
    private ImageView checkBox;
    private Context context;
    private TextView textPathName;
    /**
     * Only the last name segment is shown; it must be non-null, because new File(null) throws
     * NullPointerException.
     */
    private String filepath;

    /**
     * Only stores its arguments; the view fields stay null until onCreate runs initView when the
     * dialog is first shown.
     */
    public ZipPasswordDialog(Context context, int themeResId, Boolean isShow, View view, String filepath) {
        super(context, themeResId);
        this.view = view;
        this.context = context;
        this.isShow = isShow;
        this.filepath = filepath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.view);
        // Together with onKeyDown returning false, the dialog is left in place when the user taps
        // outside it, leaving the close image as its own way to dismiss.
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed window size of 310 by 380 dp, turned into pixels by the helper so the dialog keeps
        // its proportions across screen densities.
        lp.height = CommonUtil.Companion.dip2px(this.context, 380.0F);
        lp.width = CommonUtil.Companion.dip2px(this.context, 310.0F);
        window.setAttributes(lp);
        this.initView();
    }

    private void initView() {
        this.close = this.view.findViewById(R.id.zippassword_dialog_imageview);
        this.editText = this.view.findViewById(R.id.zippassword_dialog_editText);
        this.queryButton = this.view.findViewById(R.id.zippassword_dialog_button1);
        this.createButton = this.view.findViewById(R.id.zippassword_dialog_button2);
        this.isSharePasswordBox = this.view.findViewById(R.id.zippassword_dialog_sharePassword);
        this.textViewPolicy = this.view.findViewById(R.id.zippassword_dialog_policy);
        this.textViewAgreement = this.view.findViewById(R.id.zippassword_dialog_agreement);
        this.layout = this.view.findViewById(R.id.zippassword_dialog_check);
        this.checkBox = this.view.findViewById(R.id.zippassword_dialog_select_cbx);
        this.textPathName = this.view.findViewById(R.id.zippassword_dialog_fileName);
        // Only the file name is displayed, e.g. a path ending in "/docs/report.zip" shows
        // "report.zip".
        File file = new File(filepath);
        this.textPathName.setText(file.getName());
        close.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        this.textViewPolicy.setOnClickListener(this);
        this.textViewAgreement.setOnClickListener(this);
        this.layout.setOnClickListener(this);
        // The stored IS_SHARE_ZIPPASS value defaults to true, so on first use the share box starts
        // checked; the cast assumes the value was stored as a Boolean.
        Boolean isSharePasswordFlag = (Boolean) SharePreferenceUtil.INSTANCE.get(this.context, "IS_SHARE_ZIPPASS", true);
        isSharePasswordBox.setChecked(isSharePasswordFlag);
        // setRawInputType asks for a plain text keyboard without replacing the field's key
        // listener.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        if (isShow) {
            this.layout.setVisibility(View.VISIBLE);
        } else {
            this.layout.setVisibility(View.GONE);
        }
        // The agreement starts out not accepted each time the view is set up.
        checkBox.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.zippassword_dialog_imageview:
                // The listener is told before dismiss, so it still sees the dialog open.
                this.listener.onCloseClick();
                this.dismiss();
                break;
            case R.id.zippassword_dialog_button1:
                // The EditText itself is passed, so the listener reads and checks the password;
                // the dialog stays open.
                this.listener.onQueryClick(this.editText);
                break;
            case R.id.zippassword_dialog_button2:
                // The share box is passed with the field so the listener can read its state; this
                // class does not write the preference back.
                this.listener.onCreateClick(this.editText, this.isSharePasswordBox);
                break;
            case R.id.zippassword_dialog_policy:
                // Both links open WebActivity with a url extra and a privacy_or_agreement tag that
                // tells the page which document it is showing.
                intent = new Intent(this.context, WebActivity.class);
                Locale locale = this.context.getResources().getConfiguration().locale;
                String language = locale.getLanguage();
                // the language check has no effect; the same page opens for every locale
                language.toLowerCase().endsWith("zh");
                intent.putExtra("privacy_or_agreement", "privacy");
                intent.putExtra("url", "http://privacy.archiver.example/android/privacy.html");
                this.context.startActivity(intent);
                break;
            case R.id.zippassword_dialog_agreement:
                intent = new Intent(this.context, WebActivity.class);
                Locale locale2 = this.context.getResources().getConfiguration().locale;
                String language2 = locale2.getLanguage();
                // the language check has no effect; the same page opens for every locale
                language2.toLowerCase().endsWith("zh");
                intent.putExtra("url", "http://privacy.archiver.example/android/user_terms.html");
                intent.putExtra("privacy_or_agreement", "agreement");
                this.context.startActivity(intent);
                break;
            case R.id.zippassword_dialog_check:
                // Flips the enabled flag that stands for acceptance and reports the new value; it
                // then falls into default, which only breaks.
                checkBox.setEnabled(!checkBox.isEnabled());
                this.listener.onCheckBox(checkBox.isEnabled());
            default:
                break;
        }
    }

    private OnZipPasswordClickListener listener;

    public interface OnZipPasswordClickListener {
        void onQueryClick(EditText editText);

        void onCreateClick(EditText editText, CheckBox checkBox);

        void onCloseClick();

        void onCheckBox(boolean isChecked);
    }

    public void setOnZipPasswordClickListener(OnZipPasswordClickListener listener) {
        this.listener = listener;
    }
}
