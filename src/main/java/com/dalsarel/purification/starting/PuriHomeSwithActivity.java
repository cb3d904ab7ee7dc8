/*
 * Entry chooser with two buttons. Login hands PuriLoginActivity.class to MonitorActivity and
 * register hands PuriSignActivity.class, and each then calls finish() on this chooser. threadRun
 * returns null because no network work happens here.
 */
package com.dalsarel.purification.starting;

import android.view.View;
import android.widget.Button;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;

import java.util.Map;

public class PuriHomeSwithActivity extends BaseNetActivity {


    @Override
    public Map<String, Object> threadRun(int actionFlag, Object[] keyvalues) throws Exception {
        return null;
    }

    @Override
    protected void initBaseView() {
        Button regiester = (Button) findViewById(R.id.btn_regiester);
        Button login = (Button) findViewById(R.id.btn_login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonitorActivity(PuriLoginActivity.class);
                // finish() closes this chooser once the next screen class has been handed off, so
                // it is not kept to return to.
                finish();
            }
        });

        regiester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonitorActivity(PuriSignActivity.class);
                finish();
            }
        });
    }

    @Override
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_puri_home_swith, null);
    }
}
