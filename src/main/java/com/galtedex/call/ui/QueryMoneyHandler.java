/*
 * Applies a finished balance query to the views of QueryMoneyActivity on the thread whose looper
 * this Handler is bound to. It reads what the query stored on the activity (result, the found
 * flags and their names), fills the item list and the remark text, and shows or hides the optional
 * sections. Only message code 0 is handled, and any other code is ignored. Visibility of every
 * section is decided on each message, so a repeated message sets the same state again.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.galtedex.call.R;

final class QueryMoneyHandler extends Handler {

    final QueryMoneyActivity activity;

    QueryMoneyHandler(final QueryMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // The spinner is hidden whatever the outcome.
                activity.progressBar.setVisibility(View.INVISIBLE);
                // A null result means the query produced nothing, which leads to the empty-list
                // text and an error toast below.
                if (activity.result != null) {

                    if (!TextUtils.isEmpty(activity.result.items)) {
                        // Items are separated by semicolons, so "a;b;c" gives three rows, while
                        // "a;b;" gives two because split drops trailing empty strings.
                        activity.items = activity.result.items.split(";");
                        // Split never returns null, so the length check is what matters: a string
                        // of only separators such as ";;" splits to zero elements and leaves the
                        // list as it was.
                        if (activity.items != null && activity.items.length > 0) {
                            Log.d("dianjin", "xxxx " + activity.items.toString());
                            activity.listView.setAdapter(new ArrayAdapter<String>(activity.context,
                                    R.layout.tv_only_list_item,
                                    activity.items));
                        }
                    } else {
                        // Empty items show an error toast but still go on to the remark handling
                        // below.
                        Toast.makeText(activity.context, R.string.query_money_error,
                                Toast.LENGTH_SHORT).show();
                    }

                    // The trailing semicolon is removed first so it leaves no blank last line, and
                    // then every remaining semicolon becomes a newline: "x;y;" becomes "x;y" and
                    // then "x\ny".
                    if (!TextUtils.isEmpty(activity.result.remark)) {
                        if (activity.result.remark.endsWith(";")) {
                            activity.result.remark = activity.result.remark.substring(0,
                                    activity.result.remark.length() - 1);
                        }
                        // The converted text overwrites result.remark in place, so handling the
                        // same result again leaves it unchanged, since no semicolons remain.
                        activity.result.remark = activity.result.remark.replace(";", "\n");
                    } else {
                        // An empty or null remark is replaced with the empty-list string, so the
                        // view never ends up blank.
                        activity.result.remark = activity.context
                                .getString(R.string.query_money_use_typeinfo_emptylist);
                    }
                    activity.typeInfoListView.setText(activity.result.remark);

                } else {
                    activity.typeInfoListView.setText(activity.context
                            .getString(R.string.query_money_use_typeinfo_emptylist));
                    Toast.makeText(activity.context, R.string.query_money_error,
                            Toast.LENGTH_SHORT).show();
                }

                // packageFound shows or hides both type-info views together, whether or not the
                // result was null.
                if (activity.packageFound) {
                    activity.typeInfoListView.setVisibility(View.VISIBLE);
                    activity.typeInfoTextView.setVisibility(View.VISIBLE);
                } else {
                    activity.typeInfoListView.setVisibility(View.GONE);
                    activity.typeInfoTextView.setVisibility(View.GONE);
                }

                // The name is wrapped in underline and italic tags and parsed by Html.fromHtml, so
                // any markup inside the name is also interpreted.
                if (activity.accountInfoFound) {
                    activity.accountInfoView.setVisibility(View.VISIBLE);
                    final Spanned tex1 = Html.fromHtml("<u><i>" + activity.accountInfoName + "</i></u>");
                    activity.accountInfoView.setText(tex1);
                } else {
                    activity.accountInfoView.setVisibility(View.GONE);
                }

                if (activity.rechargeFound) {
                    activity.rechargeView.setVisibility(View.VISIBLE);
                    final Spanned text2 = Html.fromHtml("<u><i>" + activity.rechargeName + "</i></u>");
                    activity.rechargeView.setText(text2);
                } else {
                    activity.rechargeView.setVisibility(View.GONE);
                }
                // hasJfq is static on QueryMoneyActivity and shared by all instances. When it is
                // false the whole ttmx block is hidden and the free and exchange views are left
                // untouched. activity.context must be an Activity here, because it is cast to look
                // up R.id.ttmx.
                if (QueryMoneyActivity.hasJfq) {
                    activity.text2View.setText(activity.jfqText);
                    ((Activity) activity.context).findViewById(R.id.ttmx)
                            .setVisibility(View.VISIBLE);
                    // The free and exchange lines below are each shown only when their own found
                    // flag is set.
                    if (activity.freeFound) {
                        activity.text3View.setVisibility(View.VISIBLE);
                        final Spanned text3 = Html.fromHtml("<u><i>" + activity.freeName
                                + "</i></u>");
                        activity.text3View.setText(text3);
                    } else {
                        activity.text3View.setVisibility(View.GONE);
                    }
                    if (activity.exchangeFound) {
                        activity.text4View.setVisibility(View.VISIBLE);
                        final Spanned text4 = Html.fromHtml("<u><i>" + activity.exchangeName
                                + "</i></u>");
                        activity.text4View.setText(text4);
                    } else {
                        activity.text4View.setVisibility(View.GONE);
                    }
                } else {
                    ((Activity) activity.context).findViewById(R.id.ttmx)
                            .setVisibility(View.GONE);
                }
                break;
        }
    }
}
