// Stand-in for an unpublished permission library's activity-result callback (lib.permission.core).
package lib.permission.core.base.callback;

import android.content.Intent;

public interface IntentResultHandler {
    void handle(Intent data);
}
