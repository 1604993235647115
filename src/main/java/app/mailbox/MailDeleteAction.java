package app.mailbox;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class MailDeleteAction extends Lambda implements Function0 {
    final MailDetailFragment fragment;

    public final void onClick() {
        Map map = new LinkedHashMap();
        // This is a one-entry batch. The id comes from getMailId, which is 0 when no "mail_id" was
        // given.
        map.put("data[0][id]", String.valueOf(this.fragment.getMailId()));
        map.put("data[0][from]", "admin_message");
        this.fragment.showLoading();
        this.fragment.getViewModel().deleteMail(map);
    }

    @Override
    public Object invoke() {
        onClick();
        return Unit.INSTANCE;
    }

    MailDeleteAction(MailDetailFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
