// Stand-in for an unpublished permission library's callback (lib.permission.core).
package lib.permission.core.base.callback;

import lib.permission.core.base.model.PermissionRequestManager;

public interface PermissionCallback {
    void onGranted(PermissionRequestManager request);

    void onDenied(PermissionRequestManager request);
}
