/*
 * Shows an air purifier's state from Bluetooth broadcasts. When the device is connected at resume,
 * onResume starts two timers that send status and battery commands through the application's
 * bluService. The broadcastReceiver reads the integer lists that come back and updates the fan,
 * ion, purify and battery images, the air index, the temperature and a PM figure. The PM figure
 * and battery level are kept in the "setting" preferences, so initBaseView can restore them before
 * new data arrives. onPause cancels the timers and onDestroyView unregisters the receiver.
 */
package com.dalsarel.purification.condition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.bluetooth.PruiBluConnector;
import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.comality.BaseNetFrament;
import com.dalsarel.purification.starting.PuriAtionlication;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PuriStateFrament extends BaseNetFrament {

	private ImageView imageView, fulizi, yiyang, battery_iv, imageViewr;
	/**
	 * Created in onResume only while connected, and cancelled in onPause.
	 */
	private Timer statusTimer, batteryTimer;
	private TextView valueint, you, youv, wendu;
	/**
	 * Keeps its previous value when index 5 is outside 1 to 9; it starts at 0.
	 */
	private int pm;
	private RelativeLayout relativeLayout;
	/**
	 * Holds whichever AnimationDrawable was started last, shared by every animated image.
	 */
	AnimationDrawable anim;

	@Override
	public Map<String, Object> threadRun(int what, Object[] object)
			throws Exception {
		// No requests are made through the base class here, and a null map gets no callback.
		return null;
	}

	@Override
	protected void initBaseView() {

		imageView = (ImageView) findViewById(R.id.fenshanzhuandong);
		fulizi = (ImageView) findViewById(R.id.fulizi);
		youv = (TextView) findViewById(R.id.youv);
		relativeLayout = (RelativeLayout) findViewById(R.id.zhub);
		imageViewr = (ImageView) findViewById(R.id.yaunq);
		valueint = (TextView) findViewById(R.id.valueint);
		you = (TextView) findViewById(R.id.you);
		wendu = (TextView) findViewById(R.id.wendu);
		yiyang = (ImageView) findViewById(R.id.yiyang);
		battery_iv = (ImageView) findViewById(R.id.battery_iv);

		// 接收蓝牙数据广播
		getActivity().registerReceiver(broadcastReceiver,
				PuriAtionlication.getAtionlication().bleGattFilter());

		// 执行本地存储的电量
		if (GetbatteryPreferences() == 1) {
			battery_iv.setBackgroundResource(R.drawable.battery1);
		} else if (GetbatteryPreferences() == 2) {
			battery_iv.setBackgroundResource(R.drawable.battery2);
		} else if (GetbatteryPreferences() == 3) {
			battery_iv.setBackgroundResource(R.drawable.battery3);
		} else if (GetbatteryPreferences() == 4) {
			battery_iv.setBackgroundResource(R.drawable.battery4);
		} else if (GetbatteryPreferences() == 5) {
			battery_iv.setBackgroundResource(R.drawable.battery5);
		}

		// The saved PM defaults to 100, which shows the blue state before any data.
		setbg(GetpmPreferences());
	}

	@Override
	protected int setConView() {
		return R.layout.activity_puri_state;
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("PUTL_RESULT".equals(intent.getAction())) {

				ArrayList<Integer> infolist = intent
						.getIntegerArrayListExtra("EXTRAS_DATA");
				// Drops lists that are shorter than 10 or have a null among the first 10 entries,
				// before any get() could fail on range or unboxing.
				if (!hasValues(infolist, 10)) {
					return;
				}

				battery_iv.setVisibility(View.VISIBLE);

				// 蓝牙数据 电量
				SetbatteryPreferences(infolist.get(6));

				// 负氧离子值
				if (infolist.get(4) == 1) {
					fulizi.setBackgroundResource(R.anim.rotate);
					anim = (AnimationDrawable) fulizi.getBackground();
					anim.start();
				} else {
					fulizi.setBackgroundResource(R.drawable.f1);
				}

				// 空气指数
				if (infolist.get(5) == 1 || infolist.get(5) == 2
						|| infolist.get(5) == 3) {
					you.setText("\u4f18");
				} else if (infolist.get(5) == 4 || infolist.get(5) == 5
						|| infolist.get(5) == 6) {
					you.setText("\u826f");
				} else if (infolist.get(5) == 7 || infolist.get(5) == 8
						|| infolist.get(5) == 9) {
					you.setText("\u5dee");
				}

				// 温度
				int numTwoHex = (infolist.get(8)) * 256;
				// Index 8 is the high byte and index 9 the low byte, and the short cast makes the
				// sum signed before it is divided by 10. For example, 0 and 235 give "23.5°C",
				// while 255 and 246 give 65526, which becomes -10 and shows "-1.0°C".
				int tempData = (short) (numTwoHex + infolist.get(9));
				wendu.setText(String.valueOf(tempData / 10.0F)
						+ "\u00b0C");

				// 空气净化
				if (infolist.get(7) == 1) {
					yiyang.setBackgroundResource(R.anim.yiyangrotate);
					anim = (AnimationDrawable) yiyang.getBackground();
					anim.start();

					// The listener is set again on each such broadcast. A tap swaps in the static
					// image and, if the device is connected, writes a mode command built from
					// GetModeSwith2 cast to byte.
					yiyang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							yiyang.setBackgroundResource(R.drawable.yezi);
							yiyang.clearAnimation();
							if (PuriBluConstant.CONN_FLAG) {
								PuriAtionlication.getAtionlication().bluService
										.writeLostData(PruiBluConnector
												.ModeStat((byte) GetModeSwith2()));
							}
						}
					});

				} else {
					yiyang.setBackgroundResource(R.drawable.yezi);
					yiyang.clearAnimation();
				}

				// 风扇
				if (infolist.get(2) == 1) {
					// Here 1 shows the static fan and any other value animates, the reverse of the
					// ion and purify flags.
					imageView.setBackgroundResource(R.drawable.airfan);
					imageView.clearAnimation();
				} else {
					imageView.setBackgroundResource(R.anim.fenshan);
					anim = (AnimationDrawable) imageView.getBackground();
					anim.start();
				}

				// 电池
				if (infolist.get(3) == 1) {
					// Compares batteryVoltage, which is last set by a GETBRRAY broadcast, with
					// 4185 to choose between the static image and the animation.
					if (PuriAtionlication.getAtionlication().batteryVoltage >= 4185) {
						battery_iv.setBackgroundResource(R.drawable.cbattery5);
						battery_iv.clearAnimation();
					} else {
						battery_iv.setBackgroundResource(R.anim.breey);
						anim = (AnimationDrawable) battery_iv.getBackground();
						anim.start();
					}

				} else {
					battery_iv.clearAnimation();
					// Uses the same 1 to 5 mapping as the restore in initBaseView.
					if (infolist.get(6) == 1) {
						battery_iv.setBackgroundResource(R.drawable.battery1);
					} else if (infolist.get(6) == 2) {
						battery_iv.setBackgroundResource(R.drawable.battery2);
					} else if (infolist.get(6) == 3) {
						battery_iv.setBackgroundResource(R.drawable.battery3);
					} else if (infolist.get(6) == 4) {
						battery_iv.setBackgroundResource(R.drawable.battery4);
					} else if (infolist.get(6) == 5) {
						battery_iv.setBackgroundResource(R.drawable.battery5);
					}
				}
				// SetPm runs last and also updates the background through setbg.
				SetPm(infolist);

			} else if ("comm".equals(intent.getAction())) {
				// Resets every image and hides the battery without reading any extras.
				imageView.setBackgroundResource(R.drawable.airfan);
				imageView.clearAnimation();
				yiyang.setBackgroundResource(R.drawable.yezi);
				yiyang.clearAnimation();
				fulizi.setBackgroundResource(R.drawable.f1);
				fulizi.clearAnimation();
				battery_iv.setVisibility(View.INVISIBLE);
				battery_iv.clearAnimation();

			} else if ("GETBRRAY".equals(intent.getAction())) {
				ArrayList<Integer> brayList = intent
						.getIntegerArrayListExtra("EXTRAS_DATA");
				if (!hasValues(brayList, 4)) {
					return;
				}

				// Needs 4 entries and combines indexes 2 and 3 as a signed 16-bit value. For
				// example, 16 and 89 give 4096 + 89 = 4185.
				int brayValue = brayList.get(2) * 256;
				PuriAtionlication.getAtionlication().batteryVoltage = (short) (brayValue + brayList
						.get(3));
				Log.v("devlog",
						String.valueOf(PuriAtionlication.getAtionlication().batteryVoltage));

			}
		}
	};

	/**
	 * Only the first count entries are checked for null; any later ones are not.
	 */
	private static boolean hasValues(ArrayList<Integer> list, int count) {
		if (list == null || list.size() < count) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			if (list.get(i) == null) {
				return false;
			}
		}
		return true;
	}

	// pm2.5
	public void SetPm(ArrayList<Integer> infolist) {
		switch (infolist.get(5)) {

		case 1:
			if (infolist.get(7) == 1) {
				pm = 100 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 100;
				valueint.setText(pm + "");
			}
			break;

		case 2:
			if (infolist.get(7) == 1) {
				pm = 90 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 90;
				valueint.setText(pm + "");
			}
			break;

		case 3:
			if (infolist.get(7) == 1) {
				pm = 80 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 80;
				valueint.setText(pm + "");
			}
			break;

		case 4:

			if (infolist.get(7) == 1) {
				pm = 70 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 70;
				valueint.setText(pm + "");
			}
			break;

		case 5:

			if (infolist.get(7) == 1) {
				pm = 60 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 60;
				valueint.setText(pm + "");
			}
			break;

		case 6:

			if (infolist.get(7) == 1) {
				pm = 50 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 50;
				valueint.setText(pm + "");
			}
			break;

		case 7:

			if (infolist.get(7) == 1) {
				pm = 40 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 40;
				valueint.setText(pm + "");
			}
			break;

		case 8:

			if (infolist.get(7) == 1) {
				pm = 30 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 30;
				valueint.setText(pm + "");
			}
			break;

		case 9:

			if (infolist.get(7) == 1) {
				pm = 20 - 20;
				valueint.setText(pm + "");
			} else {
				pm = 20;
				valueint.setText(pm + "");
			}
			break;

		default:
			break;
		}
		SetpmPreferences(pm);
		// setbg receives the value just stored, and it overwrites the number SetPm showed.
		setbg(GetpmPreferences());

	}

	// 判断空气质量
	public void setbg(int pm) {

		// Below 30 while disconnected, the value is replaced by 90, and that 90 also passes the
		// later test for above 60. So 25 shows blue with "90", while 25 when connected shows red
		// with "25"; exactly 30 is red in both cases.
		if (pm < 30 && PuriBluConstant.CONN_FLAG == false) {
			pm = 90;
			relativeLayout
					.setBackgroundColor(Color.parseColor("#2C6DFF"));
			imageViewr.setBackgroundResource(R.drawable.roundback);
			youv.setText("\u4f18");
		}

		if (pm <= 30) {
			relativeLayout
					.setBackgroundColor(Color.parseColor("#E0483D"));
			imageViewr.setBackgroundResource(R.drawable.roundbackred);
			youv.setText("\u5dee");
		} else if (pm > 30 && pm <= 60) {

			relativeLayout
					.setBackgroundColor(Color.parseColor("#21C064"));
			imageViewr.setBackgroundResource(R.drawable.roundbackbull);
			youv.setText("\u826f");
		} else if (pm > 60) {
			relativeLayout
					.setBackgroundColor(Color.parseColor("#2C6DFF"));
			imageViewr.setBackgroundResource(R.drawable.roundback);
			youv.setText("\u4f18");
		}

		valueint.setText(pm + "");
	}

	// 本地存储电量
	public void SetbatteryPreferences(int battery) {
		// The file is "setting" in multi-process mode, and commit writes synchronously on the main
		// thread.
		SharedPreferences settings = getActivity().getSharedPreferences(
				"setting", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("battery", battery);
		editor.commit();
	}

	public int GetbatteryPreferences() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"setting", Context.MODE_MULTI_PROCESS);
		// The default 0 matches none of the restore branches in initBaseView.
		return settings.getInt("battery", 0);
	}

	// 本地存储pm2.5
	public void SetpmPreferences(int num) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"setting", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("pm", num);
		editor.commit();
	}

	// 本地取出pm2.5
	public int GetpmPreferences() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"setting", Context.MODE_MULTI_PROCESS);
		return settings.getInt("pm", 100);
	}

	// 获得本地存储功能按钮的状态
	public int GetModeSwith2() {
		// Reads a separate "swith_mode2" file; its default of 10 is the value sent when nothing is
		// stored.
		SharedPreferences settings = getActivity().getSharedPreferences(
				"swith_mode2", Context.MODE_NO_LOCALIZED_COLLATORS
						| Context.MODE_MULTI_PROCESS);
		return settings.getInt("swith_mode2", 10);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume starts both polls again.
		if (statusTimer != null) {
			statusTimer.cancel();
			batteryTimer.cancel();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		PuriAtionlication.getAtionlication().isGetbul = true;

		// If the device connects after resume, no commands start until the next resume.
		if (PuriBluConstant.CONN_FLAG) {
			// 蓝牙数据
			getBluBrray();
			PuriAtionlication.getAtionlication().bluService
					.writeLostData(PruiBluConnector.StatOrder());
			getBlu();
		}

	}

	// 获得蓝牙中的数据
	public void getBlu() {
		// Every 4000 ms on the timer thread, a status command is sent only while FramentCode
		// equals "1" and the device is connected.
		statusTimer = new Timer();

		statusTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (PuriAtionlication.getAtionlication().FramentCode
						.equals("1")
						&& PuriBluConstant.CONN_FLAG) {
					PuriAtionlication.getAtionlication().bluService
							.writeLostData(PruiBluConnector.StatOrder());
				}
			}
		}, 0, 4000);

	}

	// 电量指令
	public void getBluBrray() {
		// Same checks as getBlu, but it sends the battery command every 10000 ms; its reply
		// arrives as GETBRRAY.
		batteryTimer = new Timer();
		batteryTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (PuriAtionlication.getAtionlication().FramentCode
						.equals("1")
						&& PuriBluConstant.CONN_FLAG) {
					PuriAtionlication.getAtionlication().bluService
							.writeLostData(PruiBluConnector.getBrray());
				}
			}
		}, 0, 10000);

	}

}
