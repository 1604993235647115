/*
 * A singleton creator that builds a SpecialReportViewModel around a new SpecialReportRepository on
 * each invoke; SpecialReportDetailFragment hands it to CreatorViewModelFactory.
 */
package special;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import report.SpecialReportRepository;
import report.SpecialReportViewModel;

final class DetailViewModelFactory extends Lambda<SpecialReportViewModel> implements Function0<SpecialReportViewModel> {
    public static final DetailViewModelFactory INSTANCE = new DetailViewModelFactory();

    @Override
    public final SpecialReportViewModel invoke() {
        return new SpecialReportViewModel(new SpecialReportRepository());
    }

    DetailViewModelFactory() {
        super(0);
    }
}
