/*
 * Registers an account. regist() checks that name, password, confirmation and email are non-empty
 * and that the two passwords match, then calls HttpUtil.netRegister. A successful reply is parsed
 * by LoginRegistResolve, and the user id, avatar, name and token are written to AppContent before
 * the screen finishes and PuriAtionActivity is handed to MonitorActivity. The LoadDialog created
 * in initBaseView appears only when netRegister returns 0 and is dismissed in both callbacks. The
 * go_login link switches to PuriLoginActivity and closes this screen.
 */
package com.dalsarel.purification.starting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.view.LoadDialog;
import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;
import com.dalsarel.purification.comality.PromptMessage;
import com.dalsarel.purification.custom.AppContent;
import com.dalsarel.purification.custom.HttpUtil;
import com.dalsarel.purification.custom.LoginRegistResolve;
import com.dalsarel.purification.custom.UserInfoMode;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 注册
 */
public class PuriSignActivity extends BaseNetActivity {
    private EditText purisign_compas;
    private Button regiester;
    private LinearLayout sign_break;
    private LoadDialog mLoadDialog;// 进度条对话框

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
    /**
     * Runs the base failure handling first, then shows the timeout prompt for every flag.
     */
    @Override
    public void responseFailsWork(int flag) {
        super.responseFailsWork(flag);
        PromptMessage.show("网络连接超时");
    }

    @Override
    protected void initBaseView() {
        sign_break = (LinearLayout) findViewById(R.id.sign_break);
        // One dialog instance serves every registration attempt.
        mLoadDialog = new LoadDialog(this, R.style.Theme_Dialog);
        mLoadDialog.setMessage(getString(R.string.loading_label));
        reg_name = (EditText) findViewById(R.id.reg_name);
        reg_email = (EditText) findViewById(R.id.reg_email);
        reg_pwd = (EditText) findViewById(R.id.reg_pwd);
        reg_repwd = (EditText) findViewById(R.id.reg_repwd);
        // go_login stays a local because it is only needed to attach the listener.
        TextView go_login = (TextView) findViewById(R.id.go_login);
        purisign_compas = (EditText) findViewById(R.id.purisign_compas);
        regiester = (Button) findViewById(R.id.regiester);
        regiester.setOnClickListener(new viewClick());
        sign_break.setOnClickListener(new viewClick());
        go_login.setOnClickListener(new viewClick());
    }

    /**
     * 删除数据
     */
    public void deleteValues() {

        reg_name.setText("");
        reg_pwd.setText("");
        reg_repwd.setText("");
        reg_email.setText("");
        purisign_compas.setText("");
    }

    /**
     * 点击事件
     */
    class viewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sign_break:

                    back();
                    break;
                case R.id.go_login:

                    MonitorActivity(PuriLoginActivity.class);
                    finish();

                    break;
                case R.id.regiester:
                    regist();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string but not for spaces, so " "
     * passes this check.
     */
    private boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    private EditText reg_name;
    private EditText reg_pwd;
    private EditText reg_repwd;
    private EditText reg_email;

    private void regist() {
        // 获取注册数据
        String email = reg_email.getText().toString();
        String name = reg_name.getText().toString();
        String pwd = reg_pwd.getText().toString();
        String repwd = reg_repwd.getText().toString();
        // All four fields are checked before the match, so an empty entry reports the empty-field
        // message even when the passwords also differ.
        if (isEmpty(name) || isEmpty(pwd) || isEmpty(email) || isEmpty(repwd)) {
            Toast.makeText(this, "用户名，密码，确认密码以及邮箱不能为空", Toast.LENGTH_LONG)
                    .show();
            return;
        } else if (!pwd.equals(repwd)) {
            Toast.makeText(this, "密码和确认密码不一致，请重新注册", Toast.LENGTH_LONG).show();
            return;
        }
        // Only name, password and email go to netRegister; the confirmation is checked locally and
        // nowhere else.
        int httpSignUp = HttpUtil.netRegister(name, pwd, email,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (mLoadDialog.isShowing()) {
                            mLoadDialog.dismiss();
                        }
                        LoginRegistResolve reg = new LoginRegistResolve(t);
                        if (reg.mStatus) {
                            UserInfoMode user = reg.user;
                            AppContent content = AppContent
                                    .getInstance(PuriSignActivity.this);
                            // Unlike the login screen, the avatar path is stored without a random
                            // suffix and no gender is stored.
                            content.putUserInfo(user.uid, user.face, "",
                                    user.uname);
                            content.putToken(user.token);
                            // finish() does not end this method, so MonitorActivity still
                            // starts the next screen.
                            setResult(RESULT_OK);
                            finish();
                            MonitorActivity(PuriAtionActivity.class);
                        } else {
                            // A failed reply shows errMsg in a toast, and the form keeps its
                            // values.
                            Toast.makeText(PuriSignActivity.this, reg.errMsg,
                                    3000).show();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // This callback only logs strMsg and closes the dialog; it shows the user
                        // no message of its own.
                        Log.e("TAG", strMsg + "");
                        if (mLoadDialog.isShowing()) {
                            mLoadDialog.dismiss();
                        }
                    }
                });
        // Only a return of 0 shows the progress dialog; the callbacks dismiss it through the
        // isShowing guard.
        if (httpSignUp == 0) {
            mLoadDialog.show();
        }
    }

    @Override
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_puri_sign, null);
    }
}
