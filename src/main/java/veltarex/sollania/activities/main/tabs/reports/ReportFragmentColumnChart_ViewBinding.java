/*
 * Connects a ReportFragmentColumnChart to its layout on top of the base report bindings. The
 * constructor binds the parent first, then assigns the required column chart view by id. unbind
 * nulls that field and this binding's target before it calls the parent unbind.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import veltarex.sollania.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class ReportFragmentColumnChart_ViewBinding extends BaseReportFragment_ViewBinding {
  private ReportFragmentColumnChart target;

  @UiThread
  public ReportFragmentColumnChart_ViewBinding(ReportFragmentColumnChart target, View source) {
    super(target, source);

    this.target = target;

    target.columnChartView = Utils.findRequiredViewAsType(source, R.id.fragment_reports_chart_column, "field 'columnChartView'", ColumnChartView.class);
  }

  @Override
  public void unbind() {
    ReportFragmentColumnChart target = this.target;
    // Unbinding twice fails here, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.columnChartView = null;

    super.unbind();
  }
}
