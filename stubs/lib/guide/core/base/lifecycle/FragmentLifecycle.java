// Stand-in for an unpublished guide library's lifecycle listener (lib.guide.core): what V4ListenerFragment forwards to.
package lib.guide.core.base.lifecycle;

public interface FragmentLifecycle {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
