/*
 * Connects a MeasurementsFragment to its inflated layout on top of the base report bindings. The
 * constructor lets the parent bind first, then assigns the required line chart view by id. unbind
 * clears that field and this binding's target before delegating to the parent unbind.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import veltarex.sollania.R;

import lecho.lib.hellocharts.view.LineChartView;

public class MeasurementsFragment_ViewBinding extends BaseReportFragment_ViewBinding {
  private MeasurementsFragment target;

  @UiThread
  public MeasurementsFragment_ViewBinding(MeasurementsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.lineChartView = Utils.findRequiredViewAsType(source, R.id.fragment_reports_chart_line, "field 'lineChartView'", LineChartView.class);
  }

  @Override
  public void unbind() {
    MeasurementsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChartView = null;

    super.unbind();
  }
}
