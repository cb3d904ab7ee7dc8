/*
 * Shows a form with two text fields, a submit button and a back layout, whose clicks all go
 * through one listener that switches on view id. The back layout calls back(). The BaseNetActivity
 * hooks add nothing: threadRun returns null and responseSuccessWork just delegates to the base
 * class.
 */
package com.dalsarel.purification.starting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;

import java.util.Map;

/**
 * 忘记密码
 */
public class PuriForgetActivity extends BaseNetActivity {
    private EditText forg_po;
    private EditText forg_ps;

    @Override
    public Map<String, Object> threadRun(int actionFlag, Object[] keyvalues)
            throws Exception {
        return null;
    }

    private Button forg_button;
    private LinearLayout forge_break;

    @Override
    protected void initBaseView() {
        forge_break = (LinearLayout) findViewById(R.id.forge_break);
        // A new listener instance is made for each view; the instances hold no state, so sharing
        // one would behave the same.
        forge_break.setOnClickListener(new viewClick());
        forg_po = (EditText) findViewById(R.id.forg_po);
        forg_ps = (EditText) findViewById(R.id.forg_ps);
        forg_button = (Button) findViewById(R.id.forg_button);

        forg_button.setOnClickListener(new viewClick());

    }

    @Override
    public void responseSuccessWork(Object objectResult, int flag,
                                    Object[] keyvalues) {
        super.responseSuccessWork(objectResult, flag, keyvalues);
    }

    class viewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids not registered in initBaseView fall to default and are ignored.
            switch (v.getId()) {
                case R.id.forge_break:
                    // The back layout closes this screen through back().
                    back();
                    break;
                case R.id.forg_button:
                    forg_po.getText().toString().trim();
                    forg_ps.getText().toString().trim();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_puri_forget, null);
    }
}
