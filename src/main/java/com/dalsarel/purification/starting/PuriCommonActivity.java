/*
 * Shows a static screen from activity_puri_common whose only wired control is the back layout,
 * routed through the id-switching listener to back(). threadRun does no work and returns null.
 */
package com.dalsarel.purification.starting;

import android.view.View;
import android.widget.LinearLayout;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;

import java.util.Map;

/**
 * 常用培训
 */
public class PuriCommonActivity extends BaseNetActivity {
    private LinearLayout Commonbreak;

    @Override
    public Map<String, Object> threadRun(int actionFlag, Object[] keyvalues)
            throws Exception {
        return null;
    }

    @Override
    protected void initBaseView() {
        Commonbreak = (LinearLayout) findViewById(R.id.Commonbreak);
        Commonbreak.setOnClickListener(new viewClick());

    }

    /**
     * Switches on view id so one listener class could serve several views; only Commonbreak is
     * registered with it.
     */
    class viewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The back layout closes this screen through back().
                case R.id.Commonbreak:
                    back();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_puri_common, null);
    }
}
