// Stand-in for an unpublished pull-to-refresh helper: a layout whose refresh can be ended (SmartRefreshLayout is one).
package widget.refresh.core.core.core;

public interface PullRefreshLayout {
    void finishRefresh();
}
