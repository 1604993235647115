/*
 * Each invoke builds a new MainViewModel from AppProviders' primary provider; MailDetailFragment
 * wraps the shared INSTANCE in CreatorViewModelFactory.
 */
package app.mailbox;

import app.network.callback.AppProviders;
import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class MailViewModelFactory extends Lambda implements Function0 {

    public static final MailViewModelFactory INSTANCE = new MailViewModelFactory();

    MailViewModelFactory() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
