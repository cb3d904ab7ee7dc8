/*
 * Lets the user replace a passcode kept by PuriAtionlication. The old entry must match Getpass(),
 * and the new entry must be non-empty and equal to its confirmation before SetPass stores it.
 * Errors appear in a dialog with a cancel button. Success appears in the same layout with the
 * button row hidden, and a background thread dismisses that dialog and calls back() after two
 * seconds. The inherited network hooks do nothing of their own: threadRun returns null and
 * responseSuccessWork only delegates.
 */
package com.dalsarel.purification.starting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;

import java.util.Map;

/**
 * 修改密码
 */
public class PuriChangePassActivity extends BaseNetActivity {
    private LinearLayout Change_break;
    private EditText chang_pass;
    private EditText chang_Newpass;
    private EditText chang_Newpasscf;
    private Button chang_button;

    /**
     * No background work is defined here, so null is returned for every actionFlag.
     */
    @Override
    public Map<String, Object> threadRun(int actionFlag, Object[] keyvalues)
            throws Exception {
        return null;
    }

    @Override
    public void responseSuccessWork(Object objectResult, int flag,
                                    Object[] keyvalues) {
        super.responseSuccessWork(objectResult, flag, keyvalues);
    }

    @Override
    protected void initBaseView() {
        Change_break = (LinearLayout) findViewById(R.id.Change_break);
        chang_pass = (EditText) findViewById(R.id.chang_pass);
        chang_Newpass = (EditText) findViewById(R.id.chang_Newpass);
        chang_Newpasscf = (EditText) findViewById(R.id.chang_Newpasscf);
        chang_button = (Button) findViewById(R.id.chang_button);

        // Both views get the same listener type, which decides what to do by the id of the clicked
        // view.
        chang_button.setOnClickListener(new viewClick());
        Change_break.setOnClickListener(new viewClick());
    }

    /**
     * 修改密码点击事件
     */
    class viewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Change_break:

                    back();

                    break;
                case R.id.chang_button:
                    // All three entries are trimmed, so surrounding spaces never count toward a
                    // match; for example " abc " matches a stored "abc".
                    String chpass = chang_pass.getText().toString().trim();
                    String newpass = chang_Newpass.getText().toString().trim();
                    String Newpasscf = chang_Newpasscf.getText().toString()
                            .trim();
                    String s = PuriAtionlication.getAtionlication().Getpass();
                    // The old-passcode check comes first, so a wrong old entry reports that error
                    // even when the new fields are also bad.
                    if (chpass.equals(s)) {
                        // The empty check runs on the trimmed value, so an all-space entry counts
                        // as empty; equals is exact, so "Abc" and "abc" do not confirm each other.
                        if (newpass.equals("") || !newpass.equals(Newpasscf)) {
                            ShowErrorDialog(PuriChangePassActivity.this, "新口令错误");
                        } else {
                            PuriAtionlication.getAtionlication().SetPass(newpass);
                            ShowDialog(PuriChangePassActivity.this, "口令修改成功");
                        }
                    } else {
                        ShowErrorDialog(PuriChangePassActivity.this, "原口令错误");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 验证错误
     */
    @SuppressLint("NewApi")
    public void ShowErrorDialog(Context mContext, String msg) {

        // The dialog layout is inflated with a null parent, so the layout params of its root are
        // not applied until the AlertDialog hosts it.
        View DialogView = LayoutInflater.from(mContext).inflate(
                R.layout.custompassshow, null);
        TextView Prompt_text = (TextView) DialogView
                .findViewById(R.id.Prompt_textshow);
        Button cancel_btn = (Button) DialogView
                .findViewById(R.id.cancel_btnshow);
        // 提示信息
        Prompt_text.setText(msg);

        // The two-argument Builder with THEME_HOLO_LIGHT needs API 11, which is what the NewApi
        // suppression covers.
        final AlertDialog builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setView(DialogView).create();

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                builder.dismiss();
            }
        });

        builder.show();
    }

    @SuppressLint("NewApi")
    public void ShowDialog(Context mContext, String msg) {

        View DialogView = LayoutInflater.from(mContext).inflate(
                R.layout.custompassshow, null);
        TextView Prompt_text = (TextView) DialogView
                .findViewById(R.id.Prompt_textshow);
        LinearLayout layout = (LinearLayout) DialogView
                .findViewById(R.id.cancel_btnshowl);
        // With the button row hidden, the dialog has no control of its own to close it; the timed
        // thread below closes it instead.
        layout.setVisibility(View.GONE);

        // 提示信息
        Prompt_text.setText(msg);

        final AlertDialog builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setView(DialogView).create();

        // 两秒后自动关闭对话框并退出页面
        new Thread() {

            @Override
            public void run() {
                try {
                    // If the thread is interrupted during the wait, neither dismiss() nor
                    // back() runs.
                    Thread.sleep(2000);
                    builder.dismiss();
                    back();
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }

        }.start();

        builder.show();
    }

    @Override
    protected View setConView() {
        // Supplies the content view, inflated without a parent.
        return getLayoutInflater().inflate(R.layout.activity_puri_change_pass,
                null);
    }
}
