/*
 * Binds the dashboard fragment's five view fields to the views in its layout for the ButterKnife
 * library, and clears them again. bind must run before the fragment touches any of those fields.
 * After unbind, every one of them is null.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import butterknife.ButterKnife;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ElasticRecyclerView;

public class DashboardFragment$$ViewBinder<T extends DashboardFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, findRequiredView looks the id up in source and castView converts the view to
     * the field's type. The quoted field name labels the error ButterKnife raises when a view is
     * missing or has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_dashboard_wall_recycler_view, "field 'wallRecyclerView'");
        target.wallRecyclerView = finder.castView(view, R.id.fragment_dashboard_wall_recycler_view, "field 'wallRecyclerView'");
        view = finder.findRequiredView(source, R.id.fragment_dashboard_horizontal_activity_list_recyclerview, "field 'activityListRecyclerView'");
        target.activityListRecyclerView = finder.castView(view, R.id.fragment_dashboard_horizontal_activity_list_recyclerview, "field 'activityListRecyclerView'");
        view = finder.findRequiredView(source, R.id.elasticBar, "field 'elasticBar'");
        target.elasticBar = finder.castView(view, R.id.elasticBar, "field 'elasticBar'");
        view = finder.findRequiredView(source, R.id.dashboard_horizontal_scrollview, "field 'horizontalScrollView'");
        target.horizontalScrollView = finder.castView(view, R.id.dashboard_horizontal_scrollview, "field 'horizontalScrollView'");
        view = finder.findRequiredView(source, R.id.general_summary_root_container, "field 'rootContainer'");
        target.rootContainer = finder.castView(view, R.id.general_summary_root_container, "field 'rootContainer'");
    }

    /**
     * Clears the same five fields so the views can be released. The fragment must not use them
     * again until the next bind.
     */
    @Override
    public void unbind(T target) {
        target.wallRecyclerView = null;
        target.activityListRecyclerView = null;
        target.elasticBar = null;
        target.horizontalScrollView = null;
        target.rootContainer = null;
    }
}
