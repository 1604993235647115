/*
 * Supplies the MainViewModel for MailboxDeleteFragment's view model factory. Each invoke call
 * builds a new MainViewModel on AppProviders' primary provider, and the single INSTANCE serves as
 * a zero-argument function.
 */
package app.mailbox;

import app.network.callback.AppProviders;
import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MailboxDeleteViewModelProvider extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final MailboxDeleteViewModelProvider INSTANCE = new MailboxDeleteViewModelProvider();

    MailboxDeleteViewModelProvider() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
