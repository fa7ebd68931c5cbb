// Stand-in for an unpublished permission library's request host (lib.permission.core): what can ask for permissions.
package lib.permission.core.base.request;

import lib.permission.core.base.callback.RequestCallback;

public interface PermissionRequestHost {
    void requestPermissions(String[] permissions, RequestCallback callback);
}
