// Stand-in for an unpublished permission library's manager (lib.permission.core): holds the application it was set up with.
package lib.permission.core.base;

import android.app.Application;

public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private Application application;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
