/*
 * Collects an account name and password and sends them with HttpUtil.netLogin. On a successful
 * reply it stores the user's id, avatar path, name, token and gender in AppContent, copies the
 * token and the entered name into PuriAtionlication, then moves on to PuriAtionActivity and closes
 * itself. The LoadDialog built in initBaseView is shown only when netLogin returns 0 and is
 * dismissed in both callbacks. Other controls switch to the sign-up or forgot-password screens or
 * call back().
 */
package com.dalsarel.purification.starting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.CustomToast;
import com.library.view.LoadDialog;
import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;
import com.dalsarel.purification.custom.AppContent;
import com.dalsarel.purification.custom.HttpUtil;
import com.dalsarel.purification.custom.LoginRegistResolve;
import com.dalsarel.purification.custom.UserInfoMode;
import com.dalsarel.purification.purentity.PuriMessageEntity;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 登陆
 */
public class PuriLoginActivity extends BaseNetActivity {
    private ImageView login_QQ;
    private LoadDialog mLoadDialog;// 进度条对话框

    @Override
    public Map<String, Object> threadRun(int actionFlag, Object[] keyvalues)
            throws Exception {
        return null;
    }

    private ImageView login_Weibo;
    private ImageView login_RenRen;

    @Override
    public void responseSuccessWork(Object objectResult, int flag,
                                    Object[] keyvalues) {
        super.responseSuccessWork(objectResult, flag, keyvalues);
    }

    private LinearLayout login_break;
    private TextView login_sign;
    private TextView login_pass;

    @Override
    protected void initBaseView() {
        login_QQ = (ImageView) findViewById(R.id.login_QQ);
        // The dialog is built once here and reused across attempts; login() and the callbacks only
        // show or dismiss it.
        mLoadDialog = new LoadDialog(this, R.style.Theme_Dialog);
        mLoadDialog.setMessage(getString(R.string.loading_label));
        login_Weibo = (ImageView) findViewById(R.id.login_Weibo);
        login_RenRen = (ImageView) findViewById(R.id.login_RenRen);
        login_break = (LinearLayout) findViewById(R.id.login_break);
        login_sign = (TextView) findViewById(R.id.login_sign);
        login_pass = (TextView) findViewById(R.id.login_pass);
        login_button = (Button) findViewById(R.id.login_button);
        login_email = (EditText) findViewById(R.id.login_ph);
        login_pwd = (EditText) findViewById(R.id.login_ps);
        login_break.setOnClickListener(new viewClick());
        login_sign.setOnClickListener(new viewClick());
        login_pass.setOnClickListener(new viewClick());

        login_button.setOnClickListener(new viewClick());

        login_QQ.setOnClickListener(new viewClick());
        login_Weibo.setOnClickListener(new viewClick());
        login_RenRen.setOnClickListener(new viewClick());

    }

    class viewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_break:
                    back();

                    break;
                case R.id.login_sign:
                    // 去注册
                    MonitorActivity(PuriSignActivity.class);

                    break;
                case R.id.login_pass:
                    // 忘记密码
                    MonitorActivity(PuriForgetActivity.class);

                    break;

                case R.id.login_button:

                    login();

                    break;
                default:
                    break;
            }

        }
    }


    private Button login_button;
    private EditText login_email;
    private EditText login_pwd;

    private void login() {
        // The values are not trimmed, so an entry of only spaces counts as input and passes the
        // emptiness check.
        String email = login_email.getText().toString();
        String pwd = login_pwd.getText().toString();

        // Both fields must be non-empty before any request is made; otherwise only a toast
        // appears.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {
            int login = HttpUtil.netLogin(email, pwd, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // The guard covers the case where the dialog was never shown because netLogin
                    // returned nonzero.
                    if (mLoadDialog.isShowing()) {
                        mLoadDialog.dismiss();
                    }

                    // LoginRegistResolve parses the reply body, and mStatus chooses between
                    // storing the user and reporting errMsg.
                    LoginRegistResolve reg = new LoginRegistResolve(t);
                    if (reg.mStatus) {
                        UserInfoMode user = reg.user;
                        AppContent content = AppContent.getInstance(PuriLoginActivity.this);
                        // 头像地址加随机参数，避免使用缓存
                        int d = (int) (Math.random() * 10000);
                        String path = user.face + "?" + d;
                        // The third argument is always passed as an empty string here.
                        content.putUserInfo(user.uid, path, "", user.uname);
                        content.putToken(user.token);
                        // Appending an empty string turns the sex field into its text form,
                        // whatever its type.
                        content.putUserGender(user.sex + "");
                        PuriAtionlication.setToken(user.token);
                        // The entity records the name as typed in the login field, not the uname
                        // returned by the server.
                        PuriAtionlication.getAtionlication().setMessageEntity(new PuriMessageEntity(email, null));
                        // A caller started for a result sees success.
                        setResult(RESULT_OK);
                        MonitorActivity(PuriAtionActivity.class);
                        finish();
                    } else {
                        // The toast gets 4000 as its duration. errMsg is also logged, and + ""
                        // turns a null message into the text "null" rather than passing null to
                        // Log.e.
                        CustomToast.showToast(PuriLoginActivity.this, "授权失败" + reg.errMsg, 4000);
                        Log.e("tag", reg.errMsg + "");
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (mLoadDialog.isShowing()) {
                        mLoadDialog.dismiss();
                    }
                    // The failure message from the HTTP layer is shown as it is.
                    CustomToast.showToast(PuriLoginActivity.this, strMsg, 5000);
                }
            });

            // Only a return of 0 shows the dialog; any other code leaves the screen with no
            // progress indicator and no message.
            if (login == 0) {
                mLoadDialog.show();
            }

        } else {
            CustomToast.showToast(this, "用户名和密码不能为空", 5000);
        }
    }

    @Override
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_puri_login, null);
    }
}
