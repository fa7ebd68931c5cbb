// Stand-in for an unpublished permission library's utils (lib.permission.core).
package lib.permission.core.base;

import android.app.Activity;

public class PermissionUtils {

    /** True while the activity can still take requests and results. */
    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
