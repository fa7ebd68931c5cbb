// Stand-in for an unpublished system-bar helper (immersion.statusbar.core), handing on to the real com.gyf.immersionbar.
package immersion.statusbar.core;

import android.app.Activity;

public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    /** The number is taken as the colour itself (ARGB), not as a colour resource. */
    public ImmersionBar navigationBarColor(int color) {
        bar.navigationBarColorInt(color);
        return this;
    }

    public void init() {
        bar.init();
    }
}
