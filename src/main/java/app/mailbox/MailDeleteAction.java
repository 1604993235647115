/*
 * Deletes the mail shown in a detail fragment. Each constructor sets one of the two fragments and
 * leaves the other null. invoke shows that fragment's loading indicator and sends a one-entry
 * request map holding the mail's id and its source.
 */
package app.mailbox;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class MailDeleteAction extends Lambda implements Function0 {
    final MailDetailFragment fragment;
    final MailDetailFragment2 fragment2;

    public final void onClick() {
        Map map = new LinkedHashMap();
        map.put("data[0][id]", String.valueOf(this.fragment.getMailId()));
        map.put("data[0][from]", "admin_message");
        this.fragment.showLoading();
        this.fragment.getViewModel().deleteMail(map);
    }

    public final void performDelete() {

        Map<String, String> requestMap= new LinkedHashMap();
        requestMap.put("data[0][id]", String.valueOf(fragment2.getMsgId()));
        requestMap.put("data[0][from]", "member_message");

        this.fragment2.showLoading();
        this.fragment2.getViewModel().deleteMemberMsg(requestMap);
    }

    @Override
    public Object invoke() {
        // The branch follows which constructor ran. The MailDetailFragment2 path tags the entry
        // member_message and calls deleteMemberMsg; the other path tags it admin_message and calls
        // deleteMail.
        if (fragment2 != null) performDelete(); else onClick();
        return Unit.INSTANCE;
    }

    MailDeleteAction(MailDetailFragment fragment) {
        super(0);
        this.fragment = fragment;
        this.fragment2 = null;
    }

    MailDeleteAction(MailDetailFragment2 fragment) {
        super(0);
        this.fragment = null;
        this.fragment2 = fragment;
    }
}
