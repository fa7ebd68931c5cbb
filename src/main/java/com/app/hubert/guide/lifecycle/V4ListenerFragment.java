package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import lib.guide.core.base.lifecycle.FragmentLifecycle;
import lib.guide.core.base.util.DebugLog;

/**
 * Forwards its own lifecycle callbacks to lifecycleListener. A fragment that the system recreates
 * has no listener, and then the callbacks forward nothing.
 */
public class V4ListenerFragment extends Fragment {
    public FragmentLifecycle lifecycleListener;

    public V4ListenerFragment() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("onDestroy: ");
        if (lifecycleListener != null) lifecycleListener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lifecycleListener != null) lifecycleListener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.log("onStart: ");
        if (lifecycleListener != null) lifecycleListener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleListener != null) lifecycleListener.onStop();
    }
}
