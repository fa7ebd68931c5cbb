// Stand-in for an unpublished permission library's result model (lib.permission.core): one permission's answer.
package lib.permission.core.base.model;

public class PermissionResult {
    public final String permissionName;
    public final int grantResult;
    public final boolean shouldRationale;

    public PermissionResult(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }
}
