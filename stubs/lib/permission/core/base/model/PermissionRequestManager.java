// Stand-in for an unpublished permission library's request model (lib.permission.core): the permissions of one request.
package lib.permission.core.base.model;

public class PermissionRequestManager {
    public final String[] permissions;

    public PermissionRequestManager(String... permissions) {
        this.permissions = permissions;
    }
}
