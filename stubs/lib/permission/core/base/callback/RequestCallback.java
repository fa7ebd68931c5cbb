// Stand-in for an unpublished permission library's request callback (lib.permission.core).
package lib.permission.core.base.callback;

import lib.permission.core.base.model.PermissionResult;

public interface RequestCallback {
    void onResult(PermissionResult[] results);
}
