// Stand-in for an unpublished permission library's checker (lib.permission.core): are all of a request's permissions granted?
package lib.permission.core.base.checker;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import lib.permission.core.base.model.PermissionRequestManager;

public class PermissionChecker {
    private final FragmentActivity activity;
    private final PermissionRequestManager request;

    public PermissionChecker(FragmentActivity activity, PermissionRequestManager request) {
        this.activity = activity;
        this.request = request;
    }

    public boolean isGranted() {
        for (String permission : request.permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
