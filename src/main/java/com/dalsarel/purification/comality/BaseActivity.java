/*
 * Gives each screen a shared start-up, navigation and progress bar. onCreate sets the subclass's
 * view first, so that initBaseView and the progress-bar lookup can find views in it. Screens open
 * and close with paired transition animations, and showProgress and dismissProgress act only when
 * the layout has a darkView holding the bar.
 */
package com.dalsarel.purification.comality;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.dalsarel.purification.R;

/**
 * Builds a screen the way BaseFrament builds a fragment: the view from setConView(), then
 * initBaseView(), then CreateViewParrbar(). A FragmentActivity, so that BaseGroupActivity, which
 * hosts fragments, can build on it.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Stays null when the layout has no darkView, which makes showProgress and dismissProgress do
     * nothing.
     */
    private ProgressBar proGressBar;

    protected abstract View setConView();
    protected abstract void initBaseView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setConView());
        initBaseView();
        CreateViewParrbar();
    }

    public void MonitorActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
        // Must follow startActivity to apply to this launch.
        overridePendingTransition(R.anim.right_in, R.anim.scale_out);
    }

    protected void back() {
        finish();
        overridePendingTransition(R.anim.scale_in, R.anim.right_out);
    }

    public void workSingleBtn(int requestCode) {

    }

    protected void workOkBtn(int requestCode) {

    }

    protected void CreateViewParrbar() {
        View darkView = findViewById(R.id.darkView);
        if (darkView != null) {
            // Only darkView's own subtree is searched, so a prograssbar elsewhere in the layout is
            // not used.
            proGressBar = (ProgressBar) darkView.findViewById(R.id.prograssbar);
        }
    }

    public void showProgress() {
        if (proGressBar != null) {
            proGressBar.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgress() {
        if (proGressBar != null) {
            proGressBar.setVisibility(View.GONE);
        }
    }
}
