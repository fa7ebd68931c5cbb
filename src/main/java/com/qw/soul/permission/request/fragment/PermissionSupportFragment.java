/*
 * Acts as a fragment host that asks for runtime permissions and receives activity results, then
 * routes each outcome to callbacks stored in its public fields. requestPermissions stores a
 * RequestCallback that onRequestPermissionsResult later calls with one PermissionResult per
 * permission. onActivityResult tells results apart by request code. A settings-page return
 * re-checks permissionItem and calls permissionCallback; an intent result passes its data to
 * intentResultHandler. Callers set these fields before starting the matching request.
 */
package com.qw.soul.permission.request.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import lib.permission.core.base.callback.IntentResultHandler;
import lib.permission.core.base.callback.PermissionCallback;
import lib.permission.core.base.callback.RequestCallback;
import lib.permission.core.base.checker.PermissionChecker;
import lib.permission.core.base.model.PermissionRequestManager;
import lib.permission.core.base.model.PermissionResult;
import lib.permission.core.base.request.PermissionRequestHost;
import lib.permission.core.base.PermissionUtils;

public class PermissionSupportFragment extends Fragment implements PermissionRequestHost {
    /**
     * The three request codes are distinct, so onActivityResult and onRequestPermissionsResult can
     * tell which flow a result belongs to.
     */
    private final int REQUEST_CODE_CALLBACK_PERMISSION_MATTER = 1024;
    private final int REQUEST_CODE_ACCESS_PERMISSION_SETTING_PAGE = 2048;
    private final int REQUEST_CODE_INTENT_RESULT = 4096;
    public PermissionRequestManager permissionItem;
    public PermissionCallback permissionCallback;
    public IntentResultHandler intentResultHandler;
    public RequestCallback requestCallback;

    public PermissionSupportFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its callback fields through configuration changes such as
        // rotation, so a pending result still finds its listener.
        this.setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sized before the null check; only REQUEST_CODE_CALLBACK_PERMISSION_MATTER fills it, and any other code leaves
        // every entry null.
        PermissionResult[] permissionResults = new PermissionResult[permissions.length];
        if (grantResults == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_CALLBACK_PERMISSION_MATTER) {
            // Reads grantResults[i] for each permission, so it relies on grantResults being at
            // least as long as permissions.
            for (int i = 0; i < permissions.length; i++) {
                permissionResults[i] = new PermissionResult(permissions[i], grantResults[i], this.shouldShowRequestPermissionRationale(permissions[i]));
            }
        }

        // If the activity is gone or no callback was stored, the result is dropped without any
        // notice.
        if (requestCallback == null || !PermissionUtils.isActivityAvailable(getActivity())) {
            return;
        }

        requestCallback.onResult(permissionResults);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, RequestCallback callback) {
        // The callback is stored right after the request starts. The answer arrives later through
        // onRequestPermissionsResult, which reads the field.
        requestPermissions(permissions, REQUEST_CODE_CALLBACK_PERMISSION_MATTER);
        this.requestCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        if (!PermissionUtils.isActivityAvailable(activity)) {
            return;
        }
        // The settings page sends back no grant result, so PermissionChecker checks the permission
        // again. A return with either field null falls through to the intent branch and does
        // nothing.
        if (requestCode == REQUEST_CODE_ACCESS_PERMISSION_SETTING_PAGE && permissionItem != null && permissionCallback != null) {
            PermissionChecker checker = new PermissionChecker(activity, permissionItem);
            if (checker.isGranted()) {
                permissionCallback.onGranted(permissionItem);
            } else {
                permissionCallback.onDenied(permissionItem);
            }
        } else if (requestCode == REQUEST_CODE_INTENT_RESULT) {
            if (intentResultHandler != null) {
                // data is passed through as received and may be null.
                intentResultHandler.handle(data);
            }
        }
    }
}
