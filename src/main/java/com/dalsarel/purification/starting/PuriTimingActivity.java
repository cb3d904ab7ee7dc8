/*
 * Schedules the purifier's timer from one screen: a wheel picker sets hour and minute, seven day
 * icons and timing_button toggle "0"/"1" string fields, and the time button flips the master
 * switch held in OFF. Each toggle saves the dash-joined string from Joint through SetWeekSwith
 * right away, and initBaseView restores it with splitWeekSwith, along with the picker time from
 * GetTiming and OFF from GetOffSwith. Pressing timing_ok while OFF is 1 and Bluetooth is connected
 * sends hour, minute, Sbutton and the day bitmask from setWeek through bluService.writeLostData,
 * then stores them for later resends. Turning the master switch on resends those stored values;
 * turning it off sends all zeros.
 */
package com.dalsarel.purification.starting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsarel.purification.R;
import com.dalsarel.purification.bluetooth.PruiBluConnector;
import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.comality.BaseNetActivity;
import com.dalsarel.purification.comality.PromptMessage;
import com.dalsarel.purification.selecttime.ScreenInfo;
import com.dalsarel.purification.selecttime.WheelMain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定时activity
 * 
 */
@SuppressLint("NewApi")
public class PuriTimingActivity extends BaseNetActivity{
	

	/**
	 * time is the master on/off toggle backed by OFF; timing_ok sends the chosen schedule.
	 */
	private Button time,timing_ok;
	
	private LinearLayout timing_break;
	private LinearLayout timingselect;
	
	private ImageView one_iv,two_iv,three_iv,four_iv,five_iv,six_iv,seven_iv;
	
	private WheelMain wheelMain;
	
	private Button timing_button;
	
	/**
	 * Never reassigned in this class, so initBaseView always calls initDateTimePicker.
	 */
	private boolean hasTime=true;
	
	/**
	 * Each field holds "0" or "1"; the seven day fields follow one_iv to seven_iv, and Sbutton
	 * follows timing_button.
	 */
	private String oneSwith,twoSwith,threeSwith,fourSwith,fiveSwith,sixSwith,sevenSwith,Sbutton;
	

	
	/**
	 * Starting every flag at "0" means setWeek and Joint never meet a null field before
	 * splitWeekSwith has restored saved values.
	 */
	public PuriTimingActivity()
	{
		this.oneSwith="0";
		this.twoSwith="0";
		this.threeSwith="0";
		this.fourSwith="0";
		this.fiveSwith="0";
		this.sixSwith="0";
		this.sevenSwith="0";
		this.Sbutton="0";
	}
	@SuppressLint("SimpleDateFormat")
	DateFormat dateFormat=  new SimpleDateFormat("yyyy-MM-dd hh:ss");
	
	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_timing, null);
	}

	/**
	 * The listener keeps no state of its own, so each view gets a separate instance and all
	 * changes land in the activity's fields.
	 */
	class viewClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.timing_break:
				back();
				break;
			case R.id.time:
				// Every Bluetooth write is gated on CONN_FLAG; without a connection, ShowDialog
				// offers to search for a device instead.
				if(PuriBluConstant.CONN_FLAG)
				{
					if(OFF==0)
					{
						time.setBackgroundResource(R.drawable.function_open);
						OFF=1;
						SetOffSwith(OFF);
						PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.Purification(GetSeveSwith().get(0), GetSeveSwith().get(1), GetSeveSwith().get(2), GetSeveSwith().get(3)));
					}else{
						time.setBackgroundResource(R.drawable.function_clos);
						OFF=0;
						SetOffSwith(OFF);
						// Switching off sends four zeros rather than clearing the stored schedule,
						// so the next switch-on can restore it.
						PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.Purification("0", "0", "0","0"));
					}
				}else{
					ShowDialog(PuriTimingActivity.this);
				}
				
				break;
			case R.id.one_iv:
				// Each day toggle updates its icon, flips the flag and saves the whole joined
				// string at once, so day choices persist even if OK is never pressed.
				if("0".equals(oneSwith))
				{
					one_iv.setBackgroundResource(R.drawable.one_1);
					oneSwith="1";
				}else{
					one_iv.setBackgroundResource(R.drawable.one);
					oneSwith="0";
				}
				// Example: with Monday and Wednesday set, the saved text is "1-0-1-0-0-0-0-0";
				// trim has no effect here because Joint inserts no spaces.
				SetWeekSwith(Joint().trim());
				break;
			case R.id.two_iv:
				if("0".equals(twoSwith))
				{
					two_iv.setBackgroundResource(R.drawable.two_1);
					twoSwith="1";
				}else{
					two_iv.setBackgroundResource(R.drawable.two);
					twoSwith="0";
				}
				SetWeekSwith(Joint().trim());
				break;
			case R.id.three_iv:
				if("0".equals(threeSwith))
				{
					three_iv.setBackgroundResource(R.drawable.three_1);
					threeSwith="1";
				}else{
					three_iv.setBackgroundResource(R.drawable.three);
					threeSwith="0";
				}
				SetWeekSwith(Joint().trim());
				break;
			case R.id.four_iv:
				if("0".equals(fourSwith))
				{
					four_iv.setBackgroundResource(R.drawable.four_1);
					fourSwith="1";
				}else{
					four_iv.setBackgroundResource(R.drawable.four);
					fourSwith="0";
				}
				SetWeekSwith(Joint().trim());
				break;
			case R.id.five_iv:
				if("0".equals(fiveSwith))
				{
					five_iv.setBackgroundResource(R.drawable.five_1);
					fiveSwith="1";
				}else{
					five_iv.setBackgroundResource(R.drawable.five);
					fiveSwith="0";
				}
				SetWeekSwith(Joint().trim());
				break;
			case R.id.six_iv:
				if("0".equals(sixSwith))
				{
					six_iv.setBackgroundResource(R.drawable.six_1);
					sixSwith="1";
				}else{
					six_iv.setBackgroundResource(R.drawable.six);
					sixSwith="0";
				}
				SetWeekSwith(Joint().trim());
				break;
			case R.id.seven_iv:
				if("0".equals(sevenSwith))
				{
					seven_iv.setBackgroundResource(R.drawable.seven_1);
					sevenSwith="1";
				}else{
					seven_iv.setBackgroundResource(R.drawable.seven);
					sevenSwith="0";
				}
				SetWeekSwith(Joint().trim());
				break;
			case R.id.timing_button:
				if("0".endsWith(Sbutton))
				{
					timing_button.setBackgroundResource(R.drawable.function_open);
					Sbutton="1";
				}else{
					timing_button.setBackgroundResource(R.drawable.function_clos);
					Sbutton="0";
				}
				// Sbutton is saved as the eighth part of the same joined string as the days.
				SetWeekSwith(Joint().trim());
				break;
			case R.id.timing_ok:
				// A schedule can only be sent while the master switch is on; otherwise
				// ShowDialogOFF offers to turn it on first.
				if(OFF==1)
				{
					if(PuriBluConstant.CONN_FLAG)
					{
						// Example: wheel at 7 and 30, Sbutton "1", Monday and Friday on, gives
						// mask 1+16=17, so the call is Purification("7","30","1","17").
						PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.Purification(wheelMain.getTime().get(0),
								wheelMain.getTime().get(1), Sbutton, String.valueOf(setWeek())));
						// Stored so the time toggle can resend this exact schedule later;
						// SetTiming then keeps hour and minute for restoring the picker.
						SetSeveSwith(wheelMain.getTime().get(0), wheelMain.getTime().get(1), Sbutton,String.valueOf(setWeek()));
						PromptMessage.show("设置成功");
						SetTiming(wheelMain.getTime().get(0), wheelMain.getTime().get(1));
						back();
					}else{
						ShowDialog(PuriTimingActivity.this);
					}
				}else{
					ShowDialogOFF(PuriTimingActivity.this);
				}
				
				break;
			}
		}
		
	}
	
	@Override
	protected void initBaseView() {
		timing_break=(LinearLayout) findViewById(R.id.timing_break);
		timingselect=(LinearLayout) findViewById(R.id.timingselect);
		one_iv=(ImageView) findViewById(R.id.one_iv);
		two_iv=(ImageView) findViewById(R.id.two_iv);
		
		timing_ok=(Button) findViewById(R.id.timing_ok);
		time=(Button) findViewById(R.id.time);
		
		// All clickable views share the same switch in viewClick, keyed on view id.
		timing_ok.setOnClickListener(new viewClick());
		
		three_iv=(ImageView) findViewById(R.id.three_iv);
		timing_button=(Button) findViewById(R.id.timing_button);
		
		four_iv=(ImageView) findViewById(R.id.four_iv);
		five_iv=(ImageView) findViewById(R.id.five_iv);
		six_iv=(ImageView) findViewById(R.id.six_iv);
		seven_iv=(ImageView) findViewById(R.id.seven_iv);
		
		one_iv.setOnClickListener(new viewClick());
		two_iv.setOnClickListener(new viewClick());
		three_iv.setOnClickListener(new viewClick());
		four_iv.setOnClickListener(new viewClick());
		five_iv.setOnClickListener(new viewClick());
		six_iv.setOnClickListener(new viewClick());
		seven_iv.setOnClickListener(new viewClick());
		timing_button.setOnClickListener(new viewClick());
		timing_break.setOnClickListener(new viewClick());
		time.setOnClickListener(new viewClick());
		
		// When connected, opening the screen sends a synchronisation command to the device.
		if(PuriBluConstant.CONN_FLAG)
		{
			PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.SynchroniZation());
		}
		
		 // The screen height must be set on WheelMain before initDateTimePicker builds the wheels.
		 ScreenInfo screenInfo = new ScreenInfo(this);
		 wheelMain = new WheelMain(timingselect,hasTime);
         wheelMain.screenheight = screenInfo.getHeight();
         int hour=0,min=0;
         // GetTiming always returns a list, defaulting to "12" and "0", so the first visit opens
         // the picker at 12:00; a stored value that is not an integer makes parseInt throw.
         List<String> list=GetTiming();
         
         if(list!=null)
         {
        	 System.out.println(list);
        	 hour=Integer.parseInt(list.get(0));
             min=Integer.parseInt(list.get(1));
         }
         
         if (hasTime) {
             
         	wheelMain.initDateTimePicker(hour,min);
         }
         
         // An empty string means no toggle has been saved yet, so the constructor's "0" values and
         // the layout's icons stay.
         if(GetWeekSwith()!=null&&!GetWeekSwith().equals(""))
         {
        	 
        	 splitWeekSwith(GetWeekSwith());
        	 
         }
         
         // Restores the master switch, which defaults to 0 (off) on first run.
         OFF=GetOffSwith();
         
         if(OFF==1)
         {
        	 time.setBackgroundResource(R.drawable.function_open);
         }else{
        	 time.setBackgroundResource(R.drawable.function_clos);
         }

	}
	
	// 解析保存的开关字符串（周一至周日及定时开关，以"-"分隔）并刷新界面
	public void splitWeekSwith(String swithWeek)
	{
		// Expects the eight-part text written by Joint, such as "1-0-0-0-0-0-0-1"; fewer parts
		// make the index reads throw ArrayIndexOutOfBoundsException.
		String[] Swith=swithWeek.split("-");
		
		if(Swith.length>0&&Swith!=null)
        {
       	 	oneSwith=Swith[0];
	        twoSwith=Swith[1];
	        threeSwith=Swith[2];
	        fourSwith=Swith[3];
	        fiveSwith=Swith[4];
	        sixSwith=Swith[5];
	        sevenSwith=Swith[6];
	        Sbutton=Swith[7];
	        
	        // "0" selects the plain drawable and any other value the "_1" drawable; for
	        // timing_button, "0" shows function_clos.
	        if(Swith[0].equals("0"))
	        {
	       	 one_iv.setBackgroundResource(R.drawable.one);
	        }else{
	       	 one_iv.setBackgroundResource(R.drawable.one_1);
	        }
	        
	        if(Swith[1].equals("0"))
	        {
	       	 two_iv.setBackgroundResource(R.drawable.two);
	        }else{
	       	 two_iv.setBackgroundResource(R.drawable.two_1);
	        }
	        
	        if(Swith[2].equals("0"))
	        {
	       	 three_iv.setBackgroundResource(R.drawable.three);
	        }else{
	       	 three_iv.setBackgroundResource(R.drawable.three_1);
	        }
	        
	        if(Swith[3].equals("0"))
	        {
	       	 four_iv.setBackgroundResource(R.drawable.four);
	        }else{
	       	 four_iv.setBackgroundResource(R.drawable.four_1);
	        }
	        
	        if(Swith[4].equals("0"))
	        {
	       	 five_iv.setBackgroundResource(R.drawable.five);
	        }else{
	       	 five_iv.setBackgroundResource(R.drawable.five_1);
	        }
	        
	        if(Swith[5].equals("0"))
	        {
	       	 six_iv.setBackgroundResource(R.drawable.six);
	        }else{
	       	 six_iv.setBackgroundResource(R.drawable.six_1);
	        }
	        
	        if(Swith[6].equals("0"))
	        {
	       	 seven_iv.setBackgroundResource(R.drawable.seven);
	        }else{
	       	 seven_iv.setBackgroundResource(R.drawable.seven_1);
	        }
	        
	        if(Swith[7].equals("0"))
	        {
	       	 timing_button.setBackgroundResource(R.drawable.function_clos);
	        }else{
	       	 timing_button.setBackgroundResource(R.drawable.function_open);
	        }
       }
	}
	
	// 将一周七天的开关状态转换为位掩码（周一为最低位）
	public int setWeek()
	{
		// Day one is bit 0 and day seven is bit 6, so the result lies between 0 and 127; only the
		// exact value "1" counts as set.
		int one,two,three,four,five,six,seven;
		
		if(oneSwith.equals("1"))
		{
			one=1;
		}else{
			one=0;
		}
		
		if(twoSwith.equals("1"))
		{
			two=2;
		}else{
			two=0;
		}
		
		if(threeSwith.equals("1"))
		{
			three=4;
		}else{
			three=0;
		}
		
		if(fourSwith.equals("1"))
		{
			four=8;
		}else{
			four=0;
		}
		
		if(fiveSwith.equals("1"))
		{
			five=16;
		}else{
			five=0;
		}
		
		if(sixSwith.equals("1"))
		{
			six=32;
		}else{
			six=0;
		}
		
		if(sevenSwith.equals("1"))
		{
			seven=64;
		}else{
			seven=0;
		}
		
		// Example: days one, three and seven set give 1+4+64=69.
		return one+two+three+four+five+six+seven;
	}
	
	/**
	 * Hour is stored under "start" and minute under "end"; GetTiming reads the same keys back.
	 */
	public void SetTiming(String hour,String minute)
	{
		SharedPreferences settings=getSharedPreferences("insert_timing", 48);  
		SharedPreferences.Editor editor = settings.edit(); 
		editor.putString("start",hour);
		editor.putString("end", minute);
		editor.commit();
	}
	
	/**
	 * 1 means the master switch is on, 0 means off; the value is mirrored in the "swith_off"
	 * preferences.
	 */
	private int OFF=0;
	
	public List<String> GetTiming()
	{
		List<String> list=new ArrayList<String>();
		
		SharedPreferences settings=getSharedPreferences("insert_timing", 48);
		list.add(settings.getString("start", "12"));
		list.add(settings.getString("end", "0"));
		return list;
	}
	
	/**
	 * Holds the last schedule sent on confirm: re is Sbutton and filg is the day mask as a decimal
	 * string.
	 */
	public void SetSeveSwith(String hour,String minute,String re,String filg)
	{
		SharedPreferences settings=getSharedPreferences("swith_seve", 48);
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("hour", hour);
		editor.putString("minute", minute);
		editor.putString("re", re);
		editor.putString("filg", filg);
		editor.commit();
	}
	
	/**
	 * The list order (hour, minute, re, filg) matches the argument order used when the time toggle
	 * passes these values to Purification.
	 */
	public List<String> GetSeveSwith()
	{
		List<String> list=new ArrayList<String>();
		SharedPreferences settings=getSharedPreferences("swith_seve", 48);
		list.add(settings.getString("hour", "0"));
		list.add(settings.getString("minute", "0"));
		list.add(settings.getString("re", "0"));
		list.add(settings.getString("filg", "0"));
		return list;
	}
	
	/**
	 * Stores the Joint string that splitWeekSwith reads back.
	 */
	public void SetWeekSwith(String text)
	{
		SharedPreferences settings=getSharedPreferences("swith_week", MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("swith_week", text);
		editor.commit();
	}
	
	public void SetOffSwith(int oFF)
	{
		SharedPreferences settings=getSharedPreferences("swith_off", MODE_MULTI_PROCESS | MODE_ENABLE_WRITE_AHEAD_LOGGING);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("swith_off", oFF);
		editor.commit();
	}
	
	/**
	 * Defaults to 0, so before anything is saved the switch reads as off.
	 */
	public int GetOffSwith()
	{
		SharedPreferences settings=getSharedPreferences("swith_off", MODE_MULTI_PROCESS | MODE_ENABLE_WRITE_AHEAD_LOGGING);
		return settings.getInt("swith_off", 0);
	}
	
	/**
	 * Returns "" when nothing has been saved, which initBaseView treats as no saved state.
	 */
	public String GetWeekSwith()
	{
		SharedPreferences settings=getSharedPreferences("swith_week", MODE_PRIVATE);
		return settings.getString("swith_week", "");
	}
	
	@SuppressLint("NewApi")
	 public void ShowDialogBul(Context context)
	 {
		  final View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
		  Button buttonok=(Button) DialogView.findViewById(R.id.confirm_btn);
		  
		  final AlertDialog builder=new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		  
		   buttonok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
		   builder.show();
	 }
	
	/**
	 * Cancel just closes the dialog; confirm opens PuriSearchCommActivity when checkHasBlue is
	 * true and otherwise shows ShowDialogBul, closing this dialog in both cases.
	 */
	public void ShowDialog(Context context)
	{
		final View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogbulconn, null);
		 Button button=(Button) DialogView.findViewById(R.id.cancel_btnshow);
		 Button buttonok=(Button) DialogView.findViewById(R.id.confirm_btnshow);
		 
		 final AlertDialog builder=new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		   
		   button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
		   
		   buttonok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(PuriAtionlication.getAtionlication().checkHasBlue())
					{
						MonitorActivity(PuriSearchCommActivity.class);
					}else{
						ShowDialogBul(PuriTimingActivity.this);
						builder.dismiss();
					}
					
					builder.dismiss();
				}
			});
		   
		   builder.show();
	}
	
	/**
	 * Confirm turns the master switch on locally and saves it, but writes nothing over Bluetooth,
	 * so the user must press OK again to send a schedule.
	 */
	public void ShowDialogOFF(Context context)
	{
		final View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogbulconnoff, null);
		 Button button=(Button) DialogView.findViewById(R.id.cancel_btnshow);
		 Button buttonok=(Button) DialogView.findViewById(R.id.confirm_btnshow);
		 
		 final AlertDialog builder=new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		   
		   button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
		   
		   buttonok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					time.setBackgroundResource(R.drawable.function_open);
					OFF=1;
					SetOffSwith(OFF);
					builder.dismiss();
				}
			});
		   
		   builder.show();
	}
	
	/**
	 * Field order must stay as splitWeekSwith reads it: days one to seven, then Sbutton.
	 */
	public String Joint()
	{
		return oneSwith+"-"+twoSwith+"-"+threeSwith+"-"+fourSwith+"-"+fiveSwith+"-"+sixSwith+"-"+sevenSwith+"-"+Sbutton;
	}
	/**
	 * No background work is defined for this screen, so the base class always gets null here.
	 */
	@Override
	public Map<String, Object> threadRun(int type, Object[] param)
			throws Exception {
		return null;
	}
}
