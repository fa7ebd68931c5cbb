// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (1.x is not served here): the layout handed to the listener.
package com.scwang.smartrefresh.layout.api;

import widget.refresh.core.core.core.PullRefreshLayout;

public interface RefreshLayout extends PullRefreshLayout {
}
