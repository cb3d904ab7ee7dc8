/*
 * Shows a splash layout, and initBaseView starts a background thread that sleeps four seconds and
 * then posts message 1 to a handler on the main thread. The handler opens PuriAtionActivity when
 * AppContent reports a logged-in state and PuriHomeSwithActivity otherwise, then finishes the
 * splash.
 */
package com.dalsarel.purification.starting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;
import com.dalsarel.purification.custom.AppContent;

import java.util.Map;

public class PuriWelcomeActivity extends BaseNetActivity
{

    /**
     * Created with the activity, so handleMessage runs on that thread and can start activities
     * directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Nothing opens once the user has left the splash with Back.
            if(msg.what == 1 && !isFinishing())
            {
            	AppContent appContent = AppContent.getInstance(PuriWelcomeActivity.this);
                if(appContent.getLoginState())
                {
                	MonitorActivity(PuriAtionActivity.class);
                }else{
                	MonitorActivity(PuriHomeSwithActivity.class);
                }
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        }
    };

    protected View setConView()
    {
        return getLayoutInflater().inflate(R.layout.activity_puri_welcome, null);
    }

    protected void initBaseView()
    {
        OpenThread();
    }

    public void OpenThread()
    {
        (new Thread() {
            public void run()
            {
                try
                {
                    // If the sleep is interrupted, no message is sent and the splash stays open.
                    sleep(4000L);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

	@Override
	public Map<String, Object> threadRun(int type, Object[] param)
			throws Exception {
		return null;
	}
}
