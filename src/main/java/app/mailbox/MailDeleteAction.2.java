package app.mailbox;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Dialog callback that deletes the shown mail as a single entry at index 0. It uses the same field
 * layout as buildRequestMap, with the from value fixed to "member_message".
 */
final class MailDeleteAction extends Lambda implements Function0 {
    final MailDetailFragment2 fragment;

    MailDeleteAction(MailDetailFragment2 fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final void performDelete() {

        Map<String, String> requestMap= new LinkedHashMap();
        requestMap.put("data[0][id]", String.valueOf(fragment.getMsgId()));
        requestMap.put("data[0][from]", "member_message");

        this.fragment.showLoading();
        this.fragment.getViewModel().deleteMemberMsg(requestMap);
    }

    @Override
    public Object invoke() {
        performDelete();
        return Unit.INSTANCE;
    }

}
