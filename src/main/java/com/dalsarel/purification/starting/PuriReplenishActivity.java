/*
 * Form screen with phone and email fields, a submit button and a back layout. It uses anonymous
 * listeners rather than an id switch. The back layout calls back(). threadRun returns null and
 * responseSuccessWork delegates to BaseNetActivity, so no network work is defined here.
 */
package com.dalsarel.purification.starting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;

import java.util.Map;

public class PuriReplenishActivity extends BaseNetActivity {
    private EditText rep_phone;
    private EditText rep_email;
    private Button rep_button;
    private LinearLayout rep_break;

    @Override
    public Map<String, Object> threadRun(int actionFlag, Object[] keyvalues)
            throws Exception {
        return null;
    }

    @Override
    protected void initBaseView() {
        rep_break = (LinearLayout) findViewById(R.id.rep_break);
        rep_email = (EditText) findViewById(R.id.rep_email);
        rep_phone = (EditText) findViewById(R.id.rep_phone);
        rep_button = (Button) findViewById(R.id.rep_button);
        // Each anonymous listener is bound to a single view, so no id check is needed inside
        // onClick.
        rep_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rep_phone.getText().toString().trim();
                rep_email.getText().toString().trim();
            }

        });
        // The back layout closes this screen through back().
        rep_break.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }

        });
    }

    @Override
    public void responseSuccessWork(Object objectResult, int flag,
                                    Object[] keyvalues) {
        super.responseSuccessWork(objectResult, flag, keyvalues);
    }

    @Override
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_puri_replenish,
                null);
    }
}
