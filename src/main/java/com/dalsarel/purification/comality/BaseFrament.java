/*
 * Base fragment with shared helpers for screens. Subclasses supply a layout id through setConView
 * and wire views in initBaseView. onCreateView inflates that layout, runs initBaseView, and then
 * looks for an optional progress bar under darkView. The progress bar and a lazily made progress
 * dialog are shown and hidden through paired methods. Static helpers cover package name and
 * version lookup, a timestamp string, Base64 text conversion, a network check and process exit.
 * Two image option sets configure Universal Image Loader.
 */
package com.dalsarel.purification.comality;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalsarel.purification.R;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint("NewApi")
public abstract class BaseFrament extends Fragment {
    
    /**
     * Shared image options: five_1 is shown while loading, for an empty URI and on failure. Images
     * are stretched to the view, drawn with a 100 px rounded corner, and cached on disc.
     */
    protected DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.five_1)
            .showImageForEmptyUri(R.drawable.five_1)
            .showImageOnFail(R.drawable.five_1)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(100))
            .cacheOnDisc(true).build();
    
    private ProgressDialog proGress;
    
    private ProgressBar proGressBar;
    
    public void MonitorActivity(Class<? extends Activity> activityClass) {
        MonitorActivity(activityClass, null);
        
    }

    @SuppressLint("NewApi")
    public void MonitorActivity(Class<? extends Activity> activityClass, Bundle bundle) {
        // If the host activity is embedded in a parent activity, the parent starts the new
        // activity and plays the transition. Otherwise the host does.
        Activity parentActivity = getActivity().getParent();
        if (parentActivity == null) {
            parentActivity = getActivity();
        }
        Intent intent = new Intent(parentActivity, activityClass);
        // The bundle is optional, and null adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        parentActivity.startActivity(intent);

        parentActivity.overridePendingTransition(R.anim.right_in, R.anim.scale_out);
    }

    public static String getPackageName(Context context) {
        // Returns an empty string if the package lookup fails.
        String pkName = "";
        try {
            PackageInfo ap = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pkName = ap.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkName;
    }

    
    private View layoutRoot;

    protected abstract int setConView();
    protected abstract void initBaseView();
    
    /**
     * Both statics are reassigned on every getSystemTime call, so currDate holds the time of the
     * latest call.
     */
    public static Date currDate;
    private static SimpleDateFormat simpleDateFormat;

    @SuppressLint("SimpleDateFormat")
    public static String getSystemTime() {
        currDate = new Date(System.currentTimeMillis());
        // Gives 24-hour local time, year first, with seconds.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(currDate);
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Order matters. The layout id comes first. initBaseView runs only after layoutRoot is
        // set, so the subclass's findViewById calls work. The progress bar is looked up last.
        int layoutID = setConView();
        // Inflating with a null parent means the layout root's own layout parameters from XML are
        // not applied.
        layoutRoot = getLayoutInflater(savedInstanceState).inflate(layoutID, null);

        initBaseView();
        
        CreateViewParrbar();
        return layoutRoot;
    }

    public View findViewById(int resId) {
        // Searches only the inflated root. Before onCreateView, layoutRoot is null and this
        // throws.
        return layoutRoot.findViewById(resId);
    }

    public void hideInputSoftKey(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public  void workSingleBtn(int requestCode) {

    }

    protected  void workOkBtn(int requestCode) {

    }
    
    protected void back() {
        // Finishes the host activity, not just this fragment, and plays the reverse of the
        // MonitorActivity transition.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.scale_in,
                R.anim.right_out);
    }

    protected void CreateViewParrbar() {
        // A layout without darkView leaves proGressBar null. showProgress and dismissProgress then
        // do nothing.
        View darkView = findViewById(R.id.darkView);
        if (darkView != null) {
            proGressBar = (ProgressBar) darkView.findViewById(R.id.prograssbar);
        }
    }

    public void showProgress() {
        if (proGressBar != null) {
            proGressBar.setVisibility(View.VISIBLE);
        }
    }
    
    public void dismissProgress() {
        // Hides only a visible bar, and any error from hiding is just logged.
        if (proGressBar != null && proGressBar.getVisibility() == View.VISIBLE) {
            try {
                proGressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public void SetImageBorder(String url, ImageView imageView) {
        // Builds fresh options on each call with memory and disc cache and a 65 px corner, and
        // with no placeholder images, unlike option.
        DisplayImageOptions.Builder options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true);
        DisplayImageOptions options = options2.displayer(new RoundedBitmapDisplayer(65)).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
    
    public static String getVersionName(Context context) {
        String pkName = "";
        try {
            PackageInfo ap = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pkName = ap.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkName;
    }
    
    public static void exitProgram(Context context){
        // Ends the app by killing this package's background processes, then this process, then
        // calling System.exit.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(context.getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void hideInputMethod(Activity p, View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static String encryptBASE64(String key) {
        String encodedKey = null;
        // Null or empty input returns null, not an empty string.
        if (key == null || key.length() == 0) {
            return encodedKey;
        }
        try {
            byte[] byteKey = key.getBytes("UTF-8");
            
            // Base64.DEFAULT wraps long output and ends it with a newline. For example, "abc"
            // gives "YWJj\n".
            encodedKey = new String(Base64.encode(byteKey, 0, byteKey.length, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedKey;
    }

    public static String decryptBASE64(String key) {
        String decodedKey = null;
        if (key == null || key.length() == 0) {
            return decodedKey;
        }
        try {
            byte[] byteKey = key.getBytes("UTF-8");
            
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which this
            // catch does not handle.
            decodedKey = new String(Base64.decode(byteKey, 0, byteKey.length, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedKey;
    }

    public void showProgressDialog() {
        // Created once on first use and then reused.
        if (proGress == null) {
            proGress = new ProgressDialog(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT);
            proGress.setMessage("加载中...");
        }
        try {
            proGress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissProgressDialog() {
        if (proGress != null) {
            try {
                // Failures on dismiss are ignored.
                proGress.dismiss();
            } catch (Exception e) {
            }
        }
    }
    
    public static boolean isConnect(Context context) {
        try {
            // Returns true only for an active network that is both connected and in CONNECTED
            // state. A missing manager, no network or any exception gives false.
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
