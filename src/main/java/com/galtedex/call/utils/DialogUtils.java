/*
 * Builds and shows bottom-anchored menu dialogs from a list of CallAction rows, each row's layout
 * and click listener chosen by its flags, and keeps at most one shared ProgressDialog.
 * showMenuDialog inflates an optional title with a hint toggle backed by default
 * SharedPreferences, adds one row per action, wraps everything in a ScrollView and shows the
 * dialog if the Activity is not finishing. showProgressDialog and dismissProgressDialog share the
 * static progressDialog field, so each show must be paired with a dismiss before another can
 * appear.
 */
package com.galtedex.call.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.callback.CallAction;
import com.galtedex.call.callback.SimpleCallAction;
import com.galtedex.call.wiget.CustomDialogClickListener;
import com.galtedex.call.wiget.HintToggleListener;

import java.util.List;

public final class DialogUtils {
    /**
     * Non-null while a progress dialog from showProgressDialog is current; reset only by
     * dismissProgressDialog.
     */
    private static ProgressDialog progressDialog = null;

    // 通用弹出菜单

    public static Dialog showMenuDialog(final Context context, SimpleCallAction title,
            List<CallAction> items) {
        final LinearLayout layx = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_dialog_menu_layout,
                null);
        if (title != null) {
        	Log.i("打电话title", ""+title);
            FrameLayout fl = (FrameLayout) LayoutInflater.from(context).inflate(
                    R.layout.alert_dialog_menu_list_layout_title, null);
            TextView text_1 = (TextView) fl.findViewById(R.id.popup_text);
            text_1.setText(title.getKey());

            if (title.isRepeat()) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // The hint starts visible unless call_prompt_hint is stored as false; a missing
                // key counts as true.
                Boolean callPromptHint = prefs.getBoolean("call_prompt_hint", true);

                // title --- Hint
                ImageView popup_iv = (ImageView) fl.findViewById(R.id.popup_iv);
                popup_iv.setImageResource(R.drawable.alert_dialog_title_icon);
                popup_iv.setVisibility(View.VISIBLE);
                
                TextView call_prompt_hint = (TextView) fl.findViewById(R.id.call_prompt_hint);
                TextView popup_hint_text = (TextView) fl.findViewById(R.id.popup_hint);
                popup_hint_text.setText(R.string.dialog_title_hint);
                if(callPromptHint) {
                	popup_hint_text.setVisibility(View.VISIBLE);
                	call_prompt_hint.setVisibility(View.VISIBLE);
                	popup_iv.setImageResource(R.drawable.alert_dialog_title_hint_icon);
                }

                // Taps on the icon or anywhere on the title frame toggle the hint, each through
                // its own HintToggleListener over the same views and preferences.
                popup_iv.setOnClickListener(new HintToggleListener(prefs, popup_hint_text,
                		call_prompt_hint, popup_iv));
                fl.setOnClickListener(new HintToggleListener(prefs, popup_hint_text,
                		call_prompt_hint, popup_iv));
            }
            // Only a title whose key equals the contact_detail_choice_text string is shown; any
            // other title is built but never added.
            if(context.getString(R.string.contact_detail_choice_text).equals(title.getKey())){
            	layx.addView(fl);
            }
        }
        final Dialog dialog = new Dialog(context, R.style.mmdialog);

        ScrollView sv = new ScrollView(context);
        sv.setScrollContainer(true);
        OnClickListener click_listener = null;
        int i = 0;
        // items must be non-null; an empty list yields a dialog holding at most the title.
        for (CallAction e : items) {
        	Log.i("什么地方", e.isImmediate()+"");
            RelativeLayout rl = null;
            // The last item, when not immediate, gets the cancel layout regardless of isRepeat:
            // its text runs the executable with argument 3, and a "设置" label beside it runs the
            // same executable with argument 4.
            if (i + 1 == items.size() && !e.isImmediate()) {
                click_listener = new CustomDialogClickListener(context, dialog, e.getExecutable(),
                        3);
                Log.d("hy", "isSpecia2");
                LayoutInflater _inflater = LayoutInflater.from(context);
                rl = (RelativeLayout) _inflater.inflate(
                        R.layout.alert_dialog_menu_list_layout_cancel, null);
                TextView tx = (TextView) rl.findViewById(R.id.popup_textx);
                tx.setText(e.getKey());
                tx.setOnClickListener(click_listener);

                TextView hltxt = (TextView) rl.findViewById(R.id.popup_text_hl);
                hltxt.setText("设置");
                hltxt.setOnClickListener(new CustomDialogClickListener(context, dialog, e
                        .getExecutable(), 4));
            } else {
				// Immediate items use nums_layout with argument 3 wherever they sit in the list,
				// and each one also sets the menu background.
				if (e.isImmediate()) {
					LayoutInflater nums_inflater = LayoutInflater
							.from(context);
					rl = (RelativeLayout) nums_inflater.inflate(
							R.layout.nums_layout, null);
					TextView tx = (TextView) rl.findViewById(R.id.popup_text);
					tx.setText(e.getKey());
					tx.setOnClickListener(new CustomDialogClickListener(context,
							dialog, e.getExecutable(), 3));
					layx.setBackgroundResource(R.drawable.btn_style_alert_dialog_background);
				} else if (e.isRepeat()) {
                    Log.d("hy", "isSpecial");
                    LayoutInflater inflater = LayoutInflater.from(context);
                    rl = (RelativeLayout) inflater.inflate(
                            R.layout.alert_dialog_menu_list_layout_special, null);
                    TextView noKeyItemName = (TextView) rl.findViewById(R.id.itemName);
                    noKeyItemName.setText(e.getKey());
                    RelativeLayout popup_layout = (RelativeLayout) rl
                            .findViewById(R.id.popup_layout);
                    click_listener = new CustomDialogClickListener(context, dialog,
                            e.getExecutable(), 1);
                    popup_layout.setOnClickListener(click_listener);
                } else {
                    // Remaining items use the normal layout with argument 2.
                    click_listener = new CustomDialogClickListener(context, dialog,
                            e.getExecutable(), 2);

                    Log.d("hy", "isSpecia3");
                    LayoutInflater singleInflater = LayoutInflater.from(context);
                    rl = (RelativeLayout) singleInflater.inflate(
                            R.layout.alert_dialog_menu_list_layout_normal, null);
                    TextView ItemName = (TextView) rl.findViewById(R.id.itemNamex);
                    ItemName.setText(e.getKey());
                    RelativeLayout popup_layout = (RelativeLayout) rl
                            .findViewById(R.id.popup_layout);
                    popup_layout.setOnClickListener(click_listener);// 单击条目响应
                }
            }
            ++i;
            layx.addView(rl);
        }
        // Window attributes are set before setContentView; gravity BOTTOM anchors the menu to the
        // screen's bottom edge.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        layx.setMinimumWidth(10000);
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        sv.addView(layx);
        dialog.setContentView(sv);
        // context must be an Activity because of this cast; when it is finishing, the dialog is
        // returned without being shown.
        if (context != null && !((Activity) context).isFinishing())
            dialog.show();

        return dialog;
    }

    /**
     * Returns null and shows nothing while an earlier dialog is still held, so callers must handle
     * that null.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        if (progressDialog != null)
            return null;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Clearing the field lets the next showProgressDialog call create a new dialog.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
