/*
 * Builds a DonateViewModel on a new DonateRepositoryImpl each time it is invoked; its shared
 * INSTANCE is the function that ConfirmDonateFragment's view-model factory wraps.
 */
package app.donate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import donate2.DonateRepositoryImpl;
import donate2.DonateViewModel;

final class DonateViewModelInitializer extends Lambda<DonateViewModel> implements Function0<DonateViewModel> {
    public static final DonateViewModelInitializer INSTANCE = new DonateViewModelInitializer();

    DonateViewModelInitializer() {
        super(0);
    }

    @Override
    public final DonateViewModel invoke() {
        return new DonateViewModel(new DonateRepositoryImpl());
    }
}
