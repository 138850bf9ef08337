package com.galtedex.call.ui;

final class QueryMoneyResult {

    final QueryMoneyActivity activity;

    public String remark;

    public String items;

    private QueryMoneyResult(final QueryMoneyActivity activity) {
        this.activity = activity;
    }

    QueryMoneyResult(final QueryMoneyActivity activity, final byte unused) {
        this(activity);
    }
}
