/*
 * Runs a subclass's request on a new thread and brings the outcome back to the activity thread.
 * sendRequest may show progress and starts a MyTread that calls threadRun with the request code
 * and parameters. The resulting map, or an exception, is posted to handler. The handler dismisses
 * progress and calls responseSuccessWork when ret_code is "0", or responseFailsWork otherwise.
 * After a failure it may show an error layout whose click retries the request.
 */
package com.dalsarel.purification.comality;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import com.dalsarel.purification.R;

import java.util.Map;

public abstract class BaseNetActivity extends BaseActivity {
    
    /**
     * While false, a failed request also shows the error layout with a retry click.
     */
    private boolean initSucceedFlag = false;
    
    private View layoutError;
    
    /**
     * Runs on the worker thread. The returned map is read for ret_code and result, and a thrown
     * exception is reported as a failure.
     */
    public abstract Map<String, Object> threadRun(int requestCode, Object[] parms) throws Exception;

    public void responseFailsWork(int hcode) {
    }

    public void responseSuccessWork(Object obj, int hcode, Object[] parms) {
    }

    public void sendRequest(int hcode, Object... parms) {
        // Only positive request codes show progress. For example, code 0 runs silently.
        if (hcode > 0) {
            showProgress();
        }
        new MyTread(hcode, parms).start();
    }

    protected void sendRequest(boolean isBack, int hcode, Object... parms) {
        // Here isBack decides instead of the code: true runs without progress.
        if (!isBack) {
            showProgress();
        }
        new MyTread(hcode, parms).start();
    }

    @Override
    protected void CreateViewParrbar() {
        super.CreateViewParrbar();
        // The error layout is optional and sits inside darkView, like the progress bar.
        View layoutOtherView = findViewById(R.id.darkView);
        if (layoutOtherView != null) {
            layoutError = layoutOtherView.findViewById(R.id.layoutError);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            // Progress is dismissed for every message, success or failure.
            dismissProgress();
            switch (msg.what) {
                case 0:
                    if (!initSucceedFlag) {
                        if (layoutError != null) {
                            PuriAnimeUtil.alphaIn(layoutError);
                            if (layoutError != null) {
                                // the message is recycled after dispatch, so keep the request index
                                final int retryIndex = msg.arg1;
                                layoutError.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        PuriAnimeUtil.alphaOut(layoutError);
                                        // The retry resends only the request code, without the
                                        // original parameters.
                                        sendRequest(retryIndex);
                                    }
                                });
                            }
                            
                        }
                    }
                    
                    responseFailsWork(msg.arg1);
                    break;

                case 1:
                    // obj is the pair {result, parms} packed by MyTread.
                    Object[] objs = (Object[]) msg.obj;
                    Map<String, Object> result = (Map<String, Object>) objs[0];
                    if (result != null) {
                        // ret_code must be the String "0", so a non-String value never matches. A
                        // null result map calls neither hook.
                        if ("0".equals(result.get("ret_code"))) {
                            responseSuccessWork(result.get("result"), msg.arg1, (Object[])objs[1]);
                          System.out.println("<<<<<<<<<<<<<<<<<<<EEEEEEEEEEEEEEEEEEEEEEE<<<<<<<<<<<<<<<<<<<<<<");
                        } else {
                            responseFailsWork(msg.arg1);
                        }
                    }

                    break;

                default:
                    break;
            }
        };
    };
    
    private class MyTread extends Thread {
        private int hcode;

        private Object[] parms;

        public MyTread(int hcode, Object[] parms) {
            this.hcode = hcode;
            this.parms = parms;
        }
        
        @Override
        public void run() {
            super.run();
            try {
                Map<String, Object> result = threadRun(hcode, parms);
                // arg1 carries the request code to the hooks.
                android.os.Message message = handler.obtainMessage(1, new Object[]{result, parms});
                message.arg1 = hcode;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message message = handler.obtainMessage(0);
                message.arg1 = hcode;
                handler.sendMessage(message);
            }
        }
    }

    protected  void workOkBtn(int requestCode) {
        super.workOkBtn(requestCode);
    }

    /**
     * Empty override, so single-button callbacks do nothing here.
     */
    @Override
    public void workSingleBtn(int requestCode) {

    }
}
