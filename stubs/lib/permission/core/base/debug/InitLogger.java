// Stand-in for an unpublished permission library's start-up logger (lib.permission.core).
package lib.permission.core.base.debug;

import android.util.Log;

public class InitLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
