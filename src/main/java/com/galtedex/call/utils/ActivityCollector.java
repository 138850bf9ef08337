package com.galtedex.call.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * Activity堆栈处理
 *
 */
public final class ActivityCollector {

    private static ActivityCollector instance;

    private ActivityCollector() {
    }

    private List activities = new ArrayList();

    /**
     * Lazily creates the one shared collector on the first call; there is no locking around the
     * null check.
     */
    public static ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    // 增添
    public final void addActivity(Activity activity) {
        activities.add(new WeakReference(activity));
    }

    // 关闭
    public final void finishAll() {
        // Calls finish on every activity added so far that is not yet released, in the order they
        // were added; the list holds them weakly, so a destroyed activity is let go.
        for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
            Activity activity = (Activity) ((WeakReference) iterator.next()).get();
            if (activity != null) activity.finish();
        }
    }
}
