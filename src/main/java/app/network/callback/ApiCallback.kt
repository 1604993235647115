/*
 * Base Retrofit callback that turns failures and JSON error bodies into shown errors or recovery
 * steps, then passes the body to the subclass's onSuccess. onResponse routes an error body by its
 * code field. An expired token parks the call in ApiHelper.pendingRequests and starts one refresh.
 * A uuid complaint fetches one and resends. A 410 logs out and fetches a new uuid. LoginCallback
 * and UuidQueueCallback later replay the parked calls and empty the list, with ApiHelper.token
 * serving as the shared marker that a refresh is under way.
 */
package app.network.callback

import app.network.api.ApiClient
import app.settings.UserSettings.Companion as UserSettings
import app.melvitix.viewmodel.UserRepositoryImpl
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ErrorData
import com.melvitix.ccc.network.datamodel.LoginResponse
import com.melvitix.ccc.network.datamodel.UUIDResponse
import event.ErrorLiveHandler
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import session.AppState.INSTANCE as AppState
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.api.ApiRequestsKt

/**
 * retryOnTimeout never changes after construction, so when it is on, each timeout sends the call
 * again and no attempt count is kept.
 */
abstract class ApiCallback<T>(private var retryOnTimeout: Boolean) : Callback<T> {
    constructor() : this(false)
    /** The form Java callers use for the default retryOnTimeout (mask bit 1 set: false). */
    constructor(retryOnTimeout: Boolean, mask: Int, marker: Any?) : this(retryOnTimeout && (mask and 1) == 0)

    abstract fun onSuccess(call: Call<T>, response: T?)
    override fun onFailure(call: Call<T>, t: Throwable) {
        val timeout = t is SocketTimeoutException
        // The call is cloned because a Retrofit Call can run only once; the clone reuses this
        // callback.
        if (timeout && retryOnTimeout) {
            //再打一次
            call.clone().enqueue(this)
        } else if (!call.isCanceled()) {
            // Cancelled calls fail silently; other failures show a message chosen by
            // ApiHelper.toErrorCode.
            val liveHandler = ErrorLiveHandler.instance
            liveHandler.showPureError(ErrorData( ApiHelper.toErrorCode(t)))
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        var body = response.body()
        // With an error body, the error handling and onErrorResponse run first, and onSuccess is
        // still called with a null body, so subclasses must treat null as failure.
        if (body == null) {
            val errorBody = response.errorBody()
            if (errorBody != null) {
                // string() consumes the error body, so it is read only once.
                val result = errorBody.string()
                // isJson also accepts arrays, so the "{" check keeps JSONObject from throwing on a
                // body such as [1]; blank or non-JSON bodies skip error handling.
                if (result != null && !result.isBlank() && isJson(result) && result.trimStart().startsWith("{")) {
                    val errorDataJson = JSONObject(result)
                    handleErrorResponse(errorDataJson, call)
                    onErrorResponse(call, errorDataJson)
                }
            }
        }
        onSuccess(call, body)

    }
    @Throws(JSONException::class)
    private fun handleErrorResponse(errorDataJson: JSONObject, call: Call<T>) {
        val keys = errorDataJson.keys()
        if (keys.asSequence().contains("code")) {
            // A body with code but no message makes getString throw JSONException, which leaves
            // onResponse before onSuccess runs.
            val code = errorDataJson.getInt("code")
            val msg = errorDataJson.getString("message")
            when(code) {
                401 -> {
                    // Recovery starts only for this exact message with a saved refresh token; any
                    // other case, including a blank refresh token, shows the message.
                    if (msg == "Unauthenticated.") {
                        //目前有token但過期，進行token更新
                        if (UserSettings.refreshToken.isBlank()) {
                            //沒有refreshToken
                        } else {
                            // No refresh is running yet: ApiHelper.token records the rejected
                            // Authorization value as the in-flight marker, and this call waits for
                            // LoginCallback.
                            if (ApiHelper.token.isBlank() && !AppState.token.isNullOrBlank()) {
                                //替換掉token遞送
                                var oldToken = call.request().header("Authorization")
                                if (oldToken == null) {
                                    if (AppState.token != null) {
                                        oldToken = AppState.token
                                    } else {
                                        oldToken = UserSettings.token
                                    }
                                }
                                ApiHelper.token = oldToken!!

                                ApiHelper.pendingRequests.add(Pair(call, this) as Pair<Call<Any>, ApiCallback<Any>>)
                                val refreshRequest = ApiRequestsKt.`refreshToken$default`(ApiClient.api, null, 0, null, UserSettings.refreshToken, 7, null) as Call<LoginResponse>
                                refreshRequest.enqueue(LoginCallback())

                                return
                            }
                            // A refresh for this same token is already running, so the call joins
                            // the queue instead of starting a second refresh.
                            if (!ApiHelper.token.isBlank() && ApiHelper.token == AppState.token) {
                                //重送
                                ApiHelper.pendingRequests.add(Pair(call, this) as Pair<Call<Any>, ApiCallback<Any>>)
                                return
                            }
                            // With no token and no session id, the call waits until a later replay
                            // empties the list.
                            if (ApiHelper.token.isBlank() && AppState.token.isNullOrBlank() && AppState.sessionId.isNullOrBlank()) {
                                ApiHelper.pendingRequests.add(Pair(call, this) as Pair<Call<Any>, ApiCallback<Any>>)
                                return
                            }
                            // The token changed after the refresh began, for example
                            // ApiHelper.token still holds the old value while AppState.token holds
                            // the new one, so the call is sent again at once.
                            call.clone().enqueue(this)
                            return
                        }
                    }
                    showErrorMessage(msg)
                }
                403 -> { //需要帶uuid
                    // Only a message containing uuid fetches one and resends this call; any other
                    // 403 message is just shown.
                    if (msg.contains("uuid")) { //自動領取
                        val uuidCall = ApiClient.api.getUUID()
                        uuidCall.enqueue(UuidRetryCallback(call, this))
                    } else {
                        showErrorMessage(msg)
                    }
                }

                409 -> { //資料衝突
                    onConflict()
                }

                411 -> {
                    onUpgradeRequired()
                }
                418 -> {
                    onExtInfoError(msg)
                }
                422 -> {
                    // Shows the first message of the first field, e.g. errors {email: [taken,
                    // short]} shows taken.
                    val errorJSon = errorDataJson.getJSONObject("errors")
                    val keysForErrors = errorJSon.keys()
                    val firstKey = keysForErrors.asSequence().first()
                    val errorData = errorJSon.getJSONArray(firstKey).get(0)
                    showErrorMessage(errorData as String)
                }
                410 -> {
                    // The marker is cleared before logout; logout with no arguments shows
                    // common_login_expired.
                    ApiHelper.token = ""
                    logout()
                    //更新UUID
                    val uuidCall = ApiClient.api.getUUID()
                    uuidCall.enqueue(UuidQueueCallback())
                }
                else -> {
                    showErrorMessage(msg)
                }
            }
        } else {
            // Used for any JSON object without a code key.
            showErrorCode(R.string.common_normal_error)
        }
    }

    /**
     * Handles the uuid fetched after a 403 by saving it as the session id and the stored uuid,
     * then resending only the original call. A null body or nonzero code drops that call.
     */
    class UuidRetryCallback<T>(private val originalCall: Call<T>, private val originalCallback: ApiCallback<T>) : ApiCallback<UUIDResponse>() {
        override fun onSuccess(call: Call<UUIDResponse>, response: UUIDResponse?) {
            if (response != null && response.code == 0) {
                AppState.sessionId = response!!.data
                val df = SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)
                UserSettings.uuid = response!!.data
                println("=========")
                originalCall.clone().enqueue(originalCallback)
            }
        }
    }
    /**
     * Used after a 410: it saves the new uuid, replays every parked call and empties the list. On
     * a nonzero code the parked calls stay queued.
     */
    class UuidQueueCallback : ApiCallback<UUIDResponse>() {
        override fun onSuccess(call: Call<UUIDResponse>, response: UUIDResponse?) {
            if (response != null && response.code == 0) {
                AppState.sessionId = response!!.data
                val df = SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)
                UserSettings.uuid = response!!.data
                for (request in ApiHelper.pendingRequests) {
                    request.first.clone().enqueue(request.second)
                }
                ApiHelper.pendingRequests.clear()
            }
        }
    }
    /**
     * Completes the refresh started in handleErrorResponse. On success it saves both tokens with
     * the Bearer prefix and replays every parked call. It then clears the list and the marker, so
     * the next 401 can start a new refresh.
     */
    class LoginCallback : ApiCallback<LoginResponse>() {
        override fun onSuccess(call: Call<LoginResponse>, response: LoginResponse?) {
            if (response != null && response.code == 0) {
                UserSettings.token = "Bearer " + response!!.access_token
                AppState.token = "Bearer " + response!!.access_token
                UserSettings.refreshToken = response!!.refresh_token!!
                for (request in ApiHelper.pendingRequests) {
                    request.first.clone().enqueue(request.second)
                }
                ApiHelper.pendingRequests.clear()
                ApiHelper.token = ""
            } else if (ApiHelper.token.isNotBlank()) {
                // A failed refresh drops the parked calls, unless a 410 already cleared the token
                // and left them for the new UUID.
                ApiHelper.pendingRequests.clear()
                ApiHelper.token = ""
            }
        }

        /**
         * This callback is built with retryOnTimeout off, so super only reports the error; the
         * parked calls are then dropped.
         */
        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            super.onFailure(call, t)
            ApiHelper.pendingRequests.clear()
            ApiHelper.token = ""
        }
    }

    /**
     * True when the text parses as a JSON object or, failing that, as a JSON array.
     */
    private fun isJson(json: String): Boolean {
        try {
            val jsonObject = JSONObject(json)
        } catch (ex: JSONException) {
            try {
                val jsonArray = JSONArray(json)
            } catch (ex1: JSONException) {
                return false
            }
            return true
        }
        return true
    }
    /**
     * Hook that receives the parsed error object after the built-in handling and before onSuccess
     * gets the null body.
     */
    @Throws(JSONException::class)
    open fun onErrorResponse(call: Call<T>, error: JSONObject) {

    }
    /**
     * Empty hooks for subclasses: 418 passes its message here, and 409 and 411 call the next two.
     */
    protected open fun onExtInfoError(extInfo: String) {

    }
    protected open fun onConflict() {

    }

    protected open fun onUpgradeRequired() {

    }
    protected fun showErrorCode(errorResid: Int) {
        val liveHandler = ErrorLiveHandler.instance
        liveHandler.showPureError(ErrorData(errorResid))
    }

    protected fun showErrorMessage(msg: String) {
        val liveHandler = ErrorLiveHandler.instance
        liveHandler.showPureError(ErrorData(null, msg))
    }

    /**
     * Clears the in-memory and saved credentials and installs a new UserRepositoryImpl. A
     * non-blank errorMessage wins over errorResid.
     */
    fun logout(errorMessage: String? = null, errorResid: Int? = null) {
        AppState.userInfo = null
        AppState.token = null
        UserSettings.token = ""
        UserSettings.refreshToken = ""

        AppProviders.primaryProvider = UserRepositoryImpl()
        if (errorMessage != null && !errorMessage.isBlank()) {
            showErrorMessage(errorMessage)
        } else {
            showErrorCode(errorResid ?: R.string.common_login_expired)
        }
    }
}
