/*
 * Implements the LINE client interface around a cached StoredAccessToken. Most calls read the
 * token from AccessTokenCache and hand it to a ServiceApiClient request, and they return one fixed
 * internal-error response when no token is cached. Token work goes through AuthApiClient instead.
 * Refreshing saves a new StoredAccessToken, verifying re-saves the current token with the returned
 * expiry, and revoking clears the cache on success. Methods marked FeatureToggle are the ones
 * TokenRefreshProxy repeats after a refresh when they come back with 401. The overloads without an
 * optUb flag pass false.
 */
package lineapi;

import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.b_2;
import com.linecorp.linesdk.openchat.OpenChatRoomInfo;

import java.util.List;

import api.AuthApiClient;
import api.ServiceApiClient;
import app.textwatch.OpenChatRoomRequest;
import line.LineApiClient;
import responses.ApiResponse;
import responses.FriendDetail;
import responses.LoginResult;
import responses.UserStatus;
import tokens.AccessTokenCache;
import tokens.RefreshResult;
import tokens.StoredAccessToken;
import tokens.VerifyResult;

public class LineApiClientImpl implements LineApiClient {

    /**
     * One request that needs the cached token, which executeWithToken supplies.
     */
    @FunctionalInterface
    private interface ApiCall<T> {
        ApiResponse<T> call(StoredAccessToken token);
    }

    /**
     * Shared by every call through executeWithToken when no token is cached. The raw type lets
     * this one instance be returned as ApiResponse<T> for any T.
     */
    private static final ApiResponse INTERNAL_ERROR_RESULT = ApiResponse.createAsError(
            b_2.INTERNAL_ERROR, new LineApiError("access token is null")
    );

    private final String channelId;
    private final AuthApiClient tokenStore;
    private final ServiceApiClient apiClient;

    /**
     * Holds the current StoredAccessToken. It is read before each request, rewritten by refresh
     * and verification, and cleared by a successful logout.
     */
    private final AccessTokenCache accessTokenStore;

    public LineApiClientImpl(String channelId, AuthApiClient tokenStore, ServiceApiClient apiClient, AccessTokenCache accessTokenStore) {
        this.channelId = channelId;
        this.tokenStore = tokenStore;
        this.apiClient = apiClient;
        this.accessTokenStore = accessTokenStore;
    }

    /**
     * Reads the cache once per call, so a token saved by a refresh is picked up by the next call.
     * A null token returns INTERNAL_ERROR_RESULT without calling the service.
     */
    private <T> ApiResponse<T> executeWithToken(ApiCall<T> call) {
        StoredAccessToken token = accessTokenStore.get();
        if (token == null) {
            return INTERNAL_ERROR_RESULT;
        }
        return call.call(token);
    }

    /**
     * These helpers take the token last so public methods can pass them as lambdas to
     * executeWithToken. Each one forwards its arguments unchanged to the apiClient method it
     * calls.
     */
    private ApiResponse getOpenChatInfo(OpenChatRoomRequest request, StoredAccessToken token) {
        return apiClient.getOpenChatRoom(token, request);
    }

    private ApiResponse getBotInfo(com.linecorp.linesdk.a_2 receiver, String areaCode, boolean optUb, StoredAccessToken token) {
        return apiClient.requestAccessToken(token, receiver, areaCode, optUb);
    }

    private ApiResponse getFriendInfo(com.linecorp.linesdk.a_2 receiver, String areaCode, StoredAccessToken token) {
        return apiClient.requestRefreshToken(token, receiver, areaCode);
    }

    private ApiResponse getChannelInfo(String id, String cursor, StoredAccessToken token) {
        return apiClient.requestLoginResult(token, id, cursor);
    }

    private ApiResponse getUserProfile(String friendId, boolean optUb, StoredAccessToken token) {
        return apiClient.getFriendStatus(token, friendId, optUb);
    }

    private ApiResponse isValidToken(StoredAccessToken token) {
        return apiClient.isNotificationEnabled(token);
    }

    private ApiResponse fetchOpenChatMessages(String roomId, StoredAccessToken token) {
        return apiClient.getOpenChatMessages(token, roomId);
    }

    private ApiResponse getOpenChatMember(String roomId, StoredAccessToken token) {
        return apiClient.getOpenChatMembership(token, roomId);
    }

    private ApiResponse processMessages(String signedValue, List antispamConfig, StoredAccessToken token) {
        return apiClient.getSignedValue(token, signedValue, antispamConfig);
    }

    private ApiResponse getFriendsBatch(List summaryArray, List summaryList, boolean optUb, StoredAccessToken token) {
        return apiClient.getFriendList(token, summaryArray, summaryList, optUb);
    }

    /**
     * Revokes through AuthApiClient and clears the cache only on success, so a failed revoke
     * leaves the token cached.
     */
    private ApiResponse<?> logout(StoredAccessToken token) {
        ApiResponse result = tokenStore.revokeToken(channelId, token);
        if (result.isSuccess()) {
            accessTokenStore.clear();
        }
        return result;
    }

    private ApiResponse<LineCredential> getCredentialFor(StoredAccessToken token) {
        // On failure, the code and error data are copied into a new response, because the result
        // type differs.
        ApiResponse<VerifyResult> refreshResult = tokenStore.verifyToken(token);
        if (!refreshResult.isSuccess()) {
            return ApiResponse.createAsError(refreshResult.getResponseCode(), refreshResult.getErrorData());
        }

        VerifyResult response = refreshResult.getResponseData();
        // One timestamp serves both the saved token and the returned token, so their issue times
        // match.
        long updatedAtMs = System.currentTimeMillis();

        // Re-saves the same access and refresh tokens with the verified expiry and a fresh issue
        // time.
        accessTokenStore.save(new StoredAccessToken(
                token.getAccessToken(), response.getExpiresInMillis(), updatedAtMs, token.getRefreshToken()
        ));

        LineAccessToken updatedToken = new LineAccessToken(
                token.getAccessToken(), response.getExpiresInMillis(), updatedAtMs
        );
        // The scopes come from the verification answer.
        return ApiResponse.createAsSuccess(new LineCredential(updatedToken, response.getScopes()));
    }

    @Override
    public ApiResponse<OpenChatRoomInfo> getOpenChatRoom(OpenChatRoomRequest openchatInfo) {
        // Not marked FeatureToggle, so TokenRefreshProxy returns a 401 from this call unchanged.
        return executeWithToken(token -> getOpenChatInfo(openchatInfo, token));
    }

    @FeatureToggle
    @Override
    public ApiResponse<LoginResult> requestAuthToken(com.linecorp.linesdk.a_2 receiver, String areaCode) {
        // Calls requestAccessToken with optUb false. The call goes to this directly, so any retry
        // after a 401 wraps this method as a whole.
        return requestAccessToken(receiver, areaCode, false);
    }

    @FeatureToggle
    @Override
    public ApiResponse<FriendDetail> getFriendDetail(String friendId) {
        // Calls getFriendStatus with optUb false.
        return getFriendStatus(friendId, false);
    }

    @Override
    public ApiResponse<LineAccessToken> getAccessToken() {
        StoredAccessToken token = accessTokenStore.get();
        // A refresh needs both a cached token and a non-empty refresh token. Otherwise the error
        // below is returned without a network call.
        if (token != null && !TextUtils.isEmpty(token.getRefreshToken())) {
            ApiResponse<RefreshResult> refreshResult = tokenStore.refreshToken(channelId, token);
            if (!refreshResult.isSuccess()) {
                return ApiResponse.createAsError(refreshResult.getResponseCode(), refreshResult.getErrorData());
            }

            RefreshResult refreshResponse = refreshResult.getResponseData();
            // Keep the old refresh token when the response brings no new one.
            String tokenUpdateSource = TextUtils.isEmpty(refreshResponse.getRefreshToken()) ? token.getRefreshToken() : refreshResponse.getRefreshToken();

            // The issue time is read from the client clock after the refresh answer arrives.
            StoredAccessToken updatedToken = new StoredAccessToken(refreshResponse.getAccessToken(), refreshResponse.getExpiresInMillis(), System.currentTimeMillis(), tokenUpdateSource);
            accessTokenStore.save(updatedToken);
            // The returned token is built from the saved one, so the caller and the cache agree.
            return ApiResponse.createAsSuccess(new LineAccessToken(updatedToken.getAccessToken(), updatedToken.getExpiresInMillis(), updatedToken.getIssuedClientTimeMillis()));
        }
        return ApiResponse.createAsError(b_2.INTERNAL_ERROR, new LineApiError("access token or refresh token is not found."));
    }

    @Override
    public ApiResponse<LineAccessToken> getCachedAccessToken() {
        // Local only: converts the cached token without contacting the service.
        StoredAccessToken token = accessTokenStore.get();
        if (token == null) {
            return ApiResponse.createAsError(b_2.INTERNAL_ERROR, new LineApiError("The cached access token does not exist."));
        }
        return ApiResponse.createAsSuccess(new LineAccessToken(token.getAccessToken(), token.getExpiresInMillis(), token.getIssuedClientTimeMillis()));
    }

    @FeatureToggle
    @Override
    public ApiResponse<LoginResult> requestAccessToken(
            com.linecorp.linesdk.a_2 receiver, String areaCode, boolean optUb
    ) {
        return executeWithToken(token -> getBotInfo(receiver, areaCode, optUb, token));
    }

    @FeatureToggle
    @Override
    public ApiResponse<LineProfile> getProfile() {
        // A method reference works here because apiClient.getProfile takes just the token.
        return executeWithToken(apiClient::getProfile);
    }

    @FeatureToggle
    @Override
    public ApiResponse<UserStatus> getUserStatus() {
        return executeWithToken(apiClient::getUserStatus);
    }

    @FeatureToggle
    @Override
    public ApiResponse<FriendDetail> getFriendStatus(String friendId, boolean optUb) {
        return executeWithToken(token -> getUserProfile(friendId, optUb, token));
    }

    @Override
    public ApiResponse<com.linecorp.linesdk.openchat.a_2> getOpenChatMessages(String roomId) {
        return executeWithToken(token -> fetchOpenChatMessages(roomId, token));
    }

    @FeatureToggle
    @Override
    public ApiResponse<LoginResult> requestRefreshToken(
            com.linecorp.linesdk.a_2 receiver, String areaCode
    ) {
        return executeWithToken(token -> getFriendInfo(receiver, areaCode, token));
    }

    @FeatureToggle
    @Override
    public ApiResponse<LoginResult> requestLoginResult(String id, String cursor) {
        return executeWithToken(token -> getChannelInfo(id, cursor, token));
    }

    @Override
    public ApiResponse<com.linecorp.linesdk.openchat.c_2> getOpenChatMembership(String roomId) {
        return executeWithToken(token -> getOpenChatMember(roomId, token));
    }

    @FeatureToggle
    @Override
    public ApiResponse<List<com.linecorp.linesdk.c_2>> getFriendSummaries(List<String> formatUserId, List<Object> channelAccessToken) {
        // Calls getFriendList with optUb false.
        return getFriendList(formatUserId, channelAccessToken, false);
    }

    @FeatureToggle
    @Override
    public ApiResponse<List<com.linecorp.linesdk.c_2>> getFriendList(List<String> summaryArray, List<Object> summaryList, boolean optUb) {
        return executeWithToken(token -> getFriendsBatch(summaryArray, summaryList, optUb, token));
    }

    @FeatureToggle
    @Override
    public ApiResponse<String> getSignedValue(String signedValue, List<Object> antispamConfig) {
        return executeWithToken(token -> processMessages(signedValue, antispamConfig, token));
    }

    @Override
    public ApiResponse<?> getSessionState() {
        // Runs logout, which revokes the cached token and clears the cache on success. With no
        // token cached, it returns the shared internal error.
        return executeWithToken(this::logout);
    }

    @Override
    public ApiResponse<Boolean> isNotificationEnabled() {
        return executeWithToken(this::isValidToken);
    }

    @Override
    public ApiResponse<LineCredential> getCredential() {
        // Verifies the cached token and re-saves it with the new expiry (see getCredentialFor).
        return executeWithToken(this::getCredentialFor);
    }

}
