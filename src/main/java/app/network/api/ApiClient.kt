package app.network.api

import android.os.Handler
import android.os.Looper
import app.network.callback.AuthHeaderInterceptor
import com.melvitix.ccc.R
import com.melvitix.ccc.network.api.ApiInterface
import com.melvitix.ccc.view.Application.Companion as Application
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit service of the app: OkHttp with AuthHeaderInterceptor, Gson, the base URL from
 * R.string.base_url, and callbacks delivered on the main thread.
 */
class ApiClient {
    companion object {
        val client: OkHttpClient by lazy {
            OkHttpClient.Builder().addInterceptor(AuthHeaderInterceptor()).build()
        }

        val api: ApiInterface by lazy {
            val mainHandler = Handler(Looper.getMainLooper())
            Retrofit.Builder()
                .baseUrl(Application.getInstance().getString(R.string.base_url))
                .client(client)
                .callbackExecutor { mainHandler.post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface::class.java)
        }

        val instance: ApiInterface
            get() = api

        val service: ApiInterface
            get() = api
    }

    /** The same service under the name some callers use. */
    object ApiClientCompanion {
        @JvmStatic
        fun getApi(): ApiInterface = api

        @JvmStatic
        fun getInstance(): ApiInterface = api

        @JvmStatic
        fun getService(): ApiInterface = api
    }
}
