/*
 * A settings row whose left side is a title with an optional left icon and whose right side is
 * chosen by the integer item attribute: 0 a text, 1 an image, 2 a SwitchButton, 3 a radio group
 * inflated from setting_radio. Only the widget for the chosen kind is created, so the setters,
 * init and ischeck act only on that kind and the other widget fields stay null. The radio choice
 * is exchanged with callers as 0, 1 or 2 rather than view ids, both in init and in the listener
 * wrapper.
 */
package com.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.util.DensityUtil;
import com.library.util.R;

public class SettingGroupItem extends RelativeLayout {

	private TextView mText;
	private ImageView mIv;
	private SwitchButton mSb;
	private RadioGroup mRg;

	/**
	 * Stays 0, the text kind, when the attribute is absent; values above 3 add no right-hand
	 * widget.
	 */
	private int mItem = 0;

	public SettingGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.SettingGroupItem);
		initView(ta);
	}

	protected void initView(TypedArray ta) {

		mItem = ta.getInteger(R.styleable.SettingGroupItem_item, 0);
		String titlecontent = ta.getString(R.styleable.SettingGroupItem_desc);
		Drawable leftimg = ta.getDrawable(R.styleable.SettingGroupItem_leftimg);

		TextView title = new TextView(getContext());
		// Converts the pixel dimension back to a dp number for setTextSize, which takes scaled
		// units by default.
		float size = DensityUtil.px2dp(getContext(),getResources().getDimension(R.dimen.middle_font_size));
		title.setTextSize(size);
		title.setText(titlecontent);
		title.setTextColor(getResources().getColor(R.color.setting_item_text));
		if (leftimg != null) {
			title.setCompoundDrawablesWithIntrinsicBounds(leftimg, null, null,
					null);
			title.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 20.0f));
		}
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		title.setLayoutParams(param);

		addView(title);

		switch (mItem) {
		case 0:
			mText = new TextView(getContext());
			String text = ta.getString(R.styleable.SettingGroupItem_text);
			mText.setTextSize(size);
			mText.setText(text);
			LayoutParams tvparam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tvparam.addRule(RelativeLayout.CENTER_VERTICAL);
			mText.setLayoutParams(tvparam);
			addView(mText);
			break;
		case 1:
			mIv = new ImageView(getContext());
			mIv.setImageDrawable(ta
					.getDrawable(R.styleable.SettingGroupItem_rightimg));
			LayoutParams imgparam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imgparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgparam.addRule(RelativeLayout.CENTER_VERTICAL);
			mIv.setLayoutParams(imgparam);
			addView(mIv);
			break;
		case 2:
			mSb = new SwitchButton(getContext());
			LayoutParams sbparam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sbparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			sbparam.addRule(RelativeLayout.CENTER_VERTICAL);
			mSb.setLayoutParams(sbparam);
			addView(mSb);
			break;
		case 3:
			// Inflated without a parent, so its layout params are set here before it is added.
			mRg = (RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout.setting_radio, null);
			LayoutParams rgparam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rgparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rgparam.addRule(RelativeLayout.CENTER_VERTICAL);
			mRg.setLayoutParams(rgparam);
			addView(mRg);
			break;
		default:
			break;
		}
		// Recycled only after the switch, since cases 0 and 1 still read attributes from it.
		ta.recycle();
	}

	public void setText(String text) {
		if(mItem==0){
			mText.setText(text);
		}
	}
	
	/**
	 * Kind 1 reports the image's selected state and kind 2 the switch; text and radio rows always
	 * return false.
	 */
	public boolean ischeck() {
		if (mItem == 1)
			return mIv.isSelected();
		if (mItem == 2)
			return mSb.isChecked();
		return false;
	}

	public void init(boolean ischecked, int select) {
		switch (mItem) {
		case 1:
			mIv.setSelected(ischecked);
			break;
		case 2:
			mSb.setChecked(ischecked);
			break;
		case 3:
			// select 0, 1 and 2 check type_small, type_midd and type_big; any other value leaves
			// the group unchanged.
			switch (select) {
			case 0:
				mRg.check(R.id.type_small);
				break;
			case 1:
				mRg.check(R.id.type_midd);
				break;
			case 2:
				mRg.check(R.id.type_big);
				break;
			}
		}
	}

	/**
	 * Valid only for kind 1, the only kind where mIv is created.
	 */
	public void setImageListener(View.OnClickListener listener) {
		mIv.setOnClickListener(listener);
	}

	public void setSwitchListener(final CompoundButton.OnCheckedChangeListener listener) {
		mSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The wrapper passes null instead of the switch, so callers can rely only on
				// isChecked.
				listener.onCheckedChanged(null, isChecked);
			}
		});
	}

	public void setRadioListener(final RadioGroup.OnCheckedChangeListener listener) {
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Turns the checked id back into 0, 1 or 2, the same indices init accepts; any
				// other id is not forwarded.
				if (checkedId == R.id.type_small) {
					listener.onCheckedChanged(mRg, 0);
				} else if (checkedId == R.id.type_midd) {
					listener.onCheckedChanged(mRg, 1);
				} else if (checkedId == R.id.type_big) {
					listener.onCheckedChanged(mRg, 2);
				}

			}
		});
	}
}
