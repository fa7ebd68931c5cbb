// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (1.x is not served here): the layout handed to the listener.
package com.scwang.smartrefresh.layout.api;

/**
 * Only finishRefresh is declared here; the library's RefreshLayout declares many more.
 */
public interface RefreshLayout {
    void finishRefresh();
}
