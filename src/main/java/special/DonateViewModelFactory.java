/*
 * A singleton creator that builds a SpecialReportViewModel around a new SpecialReportRepository on
 * each invoke; SpecialReportFragment hands it to CreatorViewModelFactory.
 */
package special;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import report.SpecialReportRepository;
import report.SpecialReportViewModel;

final class DonateViewModelFactory extends Lambda<SpecialReportViewModel> implements Function0<SpecialReportViewModel> {
    public static final DonateViewModelFactory INSTANCE = new DonateViewModelFactory();

    @Override
    public final SpecialReportViewModel invoke() {
        return new SpecialReportViewModel(new SpecialReportRepository());
    }

    DonateViewModelFactory() {
        super(0);
    }
}
