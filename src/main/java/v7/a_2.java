/*
 * Declares calls that each return an ApiResponse wrapping one result type from the imported SDK:
 * credentials, a profile, access tokens, login results, friend details, user status, open-chat
 * data, a String or a Boolean.
 */
package v7;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.openchat.OpenChatRoomInfo;

import java.util.List;

import lineapi.ApiResponse;
import lineapi.FriendDetail;
import lineapi.LoginResult2;
import lineapi.UserStatus;
import app.textwatch.OpenChatRoomRequest;

public interface a_2 {
    ApiResponse<?> c();

    ApiResponse<LineCredential> d();

    ApiResponse<LineProfile> e();

    /**
     * Takes the same mode and value as g and o, plus a boolean flag.
     */
    ApiResponse<LoginResult2> f(com.linecorp.linesdk.a_2 mode, String value, boolean flag);

    ApiResponse<LoginResult2> g(com.linecorp.linesdk.a_2 mode, String value);

    ApiResponse<LineAccessToken> h();

    ApiResponse<OpenChatRoomInfo> i(OpenChatRoomRequest request);

    ApiResponse<FriendDetail> j(String value);

    ApiResponse<LineAccessToken> k();

    ApiResponse<UserStatus> l();

    ApiResponse<com.linecorp.linesdk.openchat.a_2> m(String value);

    /**
     * Takes the same two lists as r, plus a boolean flag, and returns the same wrapped list type.
     */
    ApiResponse<List<com.linecorp.linesdk.c_2>> n(List<String> values, List<Object> items, boolean flag);

    ApiResponse<LoginResult2> o(com.linecorp.linesdk.a_2 mode, String value);

    /**
     * Takes the same string as j, plus a boolean flag, and returns the same FriendDetail type.
     */
    ApiResponse<FriendDetail> p(String value, boolean flag);

    ApiResponse<com.linecorp.linesdk.openchat.c_2> q(String value);

    ApiResponse<List<com.linecorp.linesdk.c_2>> r(List<String> values, List<Object> items);

    ApiResponse<LoginResult2> s(String first, String second);

    ApiResponse<String> t(String value, List<Object> items);

    ApiResponse<Boolean> u();
}
