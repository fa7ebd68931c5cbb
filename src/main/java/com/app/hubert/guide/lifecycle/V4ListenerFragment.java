package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import lib.guide.core.base.lifecycle.RemoteDataSource;
import lib.guide.core.base.util.DebugLog;

/**
 * Forwards its own lifecycle callbacks to lifecycleListener, which must be assigned before the
 * fragment starts; no callback checks it for null.
 */
public class V4ListenerFragment extends Fragment {
    public RemoteDataSource lifecycleListener;

    public V4ListenerFragment() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("onDestroy: ");
        lifecycleListener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleListener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.log("onStart: ");
        lifecycleListener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleListener.onStop();
    }
}
