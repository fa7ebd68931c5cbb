// Stand-in for an unpublished guide library's debug log (lib.guide.core).
package lib.guide.core.base.util;

import android.util.Log;

public class DebugLog {

    public static void log(String message) {
        Log.d("guide", message);
    }
}
