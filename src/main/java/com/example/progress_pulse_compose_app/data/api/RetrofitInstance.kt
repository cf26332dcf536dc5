package com.example.progress_pulse_compose_app.data.api

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One shared instance, created on first access and reused by every caller.
 */
object RetrofitInstance {
    // for logging API calls: method, URL and status only, so no bodies with personal data or tokens
    private val mHttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    /**
     * Allows one minute to connect or read and five minutes to write a request.
     */
    private val mHttpClient = OkHttpClient.Builder()
        .connectionSpecs(
            listOf(
                ConnectionSpec.CLEARTEXT, // Allow unencrypted connections
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .allEnabledTlsVersions()
                    .allEnabledCipherSuites()
                    .build()
            )
        )
        .connectTimeout(1, TimeUnit.MINUTES)
        .readTimeout(1, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .addInterceptor(mHttpLoggingInterceptor)
        .build()

    // instance of retrofit
    val mRetrofit: Retrofit = Retrofit.Builder().apply {
        // The setting progresspulse.api.url (a JVM system property) points it at another server.
        baseUrl(System.getProperty("progresspulse.api.url") ?: "https://api.progress-pulse.example")
        client(mHttpClient)
        // Gson maps request and response bodies to and from the model classes.
        addConverterFactory(GsonConverterFactory.create())
    }.build()
}
