/*
 * Holds the two raw strings of a balance reply, remark and items, both delimited by semicolons;
 * QueryMoneyHandler later splits them and rewrites remark in place.
 */
package com.galtedex.call.ui;

final class QueryMoneyResult {

    final QueryMoneyActivity activity;

    public String remark;

    public String items;

    QueryMoneyResult(final QueryMoneyActivity activity) {
        this.activity = activity;
    }
}
