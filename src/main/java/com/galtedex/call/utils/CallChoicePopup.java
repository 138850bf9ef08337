/*
 * Builds a full-width popup from pop_layout that offers two call buttons and a cancel button. Both
 * call buttons share the caller's listener, which must tell them apart by view id. Cancel
 * dismisses the popup through DismissClickListener, and lifting a touch above the panel dismisses
 * it through OutsideTouchListener.
 */
package com.galtedex.call.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galtedex.call.R;

public final class CallChoicePopup extends PopupWindow {

	private Button takeCallButton;
	private Button sysCallButton;
	private Button cancelButton;
	/**
	 * Package-private so that OutsideTouchListener can look up pop_layout inside it.
	 */
	View contentView;

	public CallChoicePopup(Activity context, View.OnClickListener itemsOnClick) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the width and height set on the popup below decide the
		// window size.
		contentView = inflater.inflate(R.layout.pop_layout, null);

		takeCallButton = (Button) contentView.findViewById(R.id.btn_take_66call);
		sysCallButton = (Button) contentView.findViewById(R.id.btn_sys_call);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		// 取消按钮
		cancelButton.setOnClickListener(new DismissClickListener(this));
		// 设置按钮监听
		takeCallButton.setOnClickListener(itemsOnClick);
		// The same listener serves both call buttons.
		sysCallButton.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}
}
