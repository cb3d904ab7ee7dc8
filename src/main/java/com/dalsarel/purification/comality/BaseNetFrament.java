/*
 * Runs background requests for a fragment and hands their results back through a Handler.
 * sendRequest may show progress, then starts a MyTread that calls the subclass's threadRun with
 * the request index and arguments. The thread posts message what 1 with the returned map, or what
 * 0 if threadRun threw, and puts the index in arg1. The handler dismisses progress and calls
 * responseSuccessWork or responseFailsWork. On failure while initSucceedFlag is false, it fades in
 * the error layout found by CreateViewParrbar and makes a tap on that layout resend the same
 * index.
 */
package com.dalsarel.purification.comality;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalsarel.purification.R;

import java.util.Map;

public abstract class BaseNetFrament extends BaseFrament{
	
	/**
	 * While false, every failed request fades in the retry layout and sets its click listener.
	 */
	private boolean initSucceedFlag =false;
	/**
	 * Stays null when include_view or layoutError is absent, and then failures skip the retry UI.
	 */
	private View layoutError;
	
	/**
	 * 初始化view
 	 */
	protected void CreateViewParrbar(){
		super.CreateViewParrbar();
		View view = this.findViewById(R.id.include_view);
		//ListView 的空 页面
		if(view!=null){
			layoutError =view.findViewById(R.id.layoutError);
		}
	}
	
	/**
	 * Progress is shown only for positive indexes, so index 0 or below runs silently. Each call
	 * starts its own thread, so results may arrive in any order and are told apart only by the
	 * index. For example, sendRequest(2, id) later calls threadRun(2, [id]).
	 */
	public void sendRequest(int what, Object... object){
		if(what>0){
			showProgress();
		}
		new MyTread(what, object).start();
	}
	
	/**
	 * Progress depends only on openBackEnd here, so index 0 still shows progress when openBackEnd
	 * is false.
	 */
	protected void sendRequest(boolean openBackEnd,int what, Object... object){
		if(openBackEnd==false){
			showProgress();
		}
		new MyTread(what, object).start();
	}
	
	/**
	 * Runs on the worker thread, not the main thread, so it must not touch views. The handler
	 * reads the "ret_code" and "result" entries of the returned map. A null map produces no
	 * callback, and a thrown exception leads to responseFailsWork.
	 */
	public abstract Map<String, Object> threadRun(int what,Object[] object)throws Exception;
	
	@Override
	protected void workOkBtn(int what) {		
		super.workOkBtn(what);
	}
	
	@Override
	public void workSingleBtn(int what) {
	}
	
	/**
	 * Called on the handler's thread when ret_code is "0". It receives the "result" entry, the
	 * request index and the original arguments.
	 */
	public void responseSuccessWork(Object object,int what,Object[] objArray){
		
	}
	
	/**
	 * Called both when threadRun throws and when ret_code is not "0".
	 */
	public void responseFailsWork(int what){
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismisses progress for every message, including requests that never showed it.
			dismissProgress();
			switch (msg.what) {
			case 0:
				if(initSucceedFlag==false){
					//如果第一次请求就失败，则显示error对话框
					if(layoutError!=null){
						PuriAnimeUtil.alphaIn(layoutError);
						if(layoutError!=null){
							// the message is recycled after dispatch, so keep the request index
							final int retryIndex=msg.arg1;
							layoutError.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PuriAnimeUtil.alphaOut(layoutError);
									// The retry passes no varargs, so threadRun gets an empty
									// array instead of the original arguments.
									sendRequest(retryIndex);
								}
							});
						}
					}
				}
				
				responseFailsWork(msg.arg1);
				break;
				
			case 1:
				Object[] msgobj=(Object[]) msg.obj;
				@SuppressWarnings("unchecked")
				Map<String, Object> objectMap=(Map<String, Object>)msgobj[0];
				if(objectMap!=null){
					// An Integer 0 or a missing ret_code fails this test and goes to
					// responseFailsWork.
					if("0".equals(objectMap.get("ret_code"))){
						responseSuccessWork(objectMap.get("result"),msg.arg1,(Object[])msgobj[1]);
						System.out.println("<<<<<<<<<<<<<<<<<<<EEEEEEEEEEEEEEEEEEEEEEE<<<<<<<<<<<<<<<<<<<<<<");
					}else{
						responseFailsWork(msg.arg1);
					}
				}
				break;
			}
		}
		
	};
	
	
	private class MyTread extends Thread{
		private int index;
		private Object[] params;
		public MyTread(int index,Object[] params){
			this.index=index;
			this.params=params;
		}
		 @Override
		public void run() {
			 super.run();
			try {
				Map<String, Object> resultObj= threadRun(index,params);
				// The original params travel with the result so that responseSuccessWork can get
				// them back.
				Message msg=handler.obtainMessage(1,new Object[]{resultObj,params});
				msg.arg1=index;
				handler.sendMessage(msg);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from threadRun becomes a bare what 0 message with no payload.
				Message msg=handler.obtainMessage(0);
				msg.arg1=index;
				handler.sendMessage(msg);
			}

		}
		 
	}

}
