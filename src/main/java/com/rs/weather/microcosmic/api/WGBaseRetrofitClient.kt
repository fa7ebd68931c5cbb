package com.rs.weather.microcosmic.api

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST
import u9f15u7229u7c3e.u7ac8u7229u7675u7c72
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Builds the API services: Retrofit with Gson, on the host getHost(hostType) picks, over the OkHttp
 * client that the subclass sets up in handleBuilder.
 */
abstract class WGBaseRetrofitClient {

    abstract fun handleBuilder(builder: u7ac8u7229u7675u7c72.u8836u9c45u9f15)

    fun <T> getService(serviceClass: Class<T>, hostType: Int): T {
        val builder = u7ac8u7229u7675u7c72.u8836u9c45u9f15()
        handleBuilder(builder)
        val client = builder.build()
        val gson = Gson()
        val retrofit = Retrofit.Builder()
            .baseUrl(getHost(hostType))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        val service = retrofit.create(serviceClass)
        // Retrofit refuses a method whose parameters carry none of its annotations
        // (postWeatherInfo). Such a method takes (query map, body map): it is sent here as a POST
        // to its path with the query map as URL parameters and the body map as JSON.
        return serviceClass.cast(Proxy.newProxyInstance(serviceClass.classLoader, arrayOf(serviceClass)) { _, method, args ->
            if (readByRetrofit(method)) {
                try {
                    method.invoke(service, *args.orEmpty())
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            } else {
                val url = retrofit.baseUrl().resolve(method.getAnnotation(POST::class.java).value)!!.newBuilder()
                (args[0] as Map<*, *>).forEach { (key, value) -> url.addQueryParameter(key.toString(), value.toString()) }
                val request = Request.Builder().url(url.build())
                    .post(gson.toJson(args[1]).toRequestBody("application/json; charset=UTF-8".toMediaType()))
                    .build()
                // The method is a suspend fun: its reply type is that of the trailing Continuation.
                val type = (method.genericParameterTypes.last() as ParameterizedType).actualTypeArguments[0]
                val replyType = if (type is WildcardType) type.lowerBounds[0] else type
                @Suppress("UNCHECKED_CAST")
                suspend { withContext(Dispatchers.IO) { post(client, gson, request, replyType) } }
                    .startCoroutineUninterceptedOrReturn(args.last() as Continuation<Any?>)
            }
        })
    }

    private fun readByRetrofit(method: Method) = method.parameterAnnotations.withIndex().all { (i, annotations) ->
        method.parameterTypes[i] == Continuation::class.java ||
            annotations.any { it.annotationClass.java.name.startsWith("retrofit2.http.") }
    }

    private fun post(client: OkHttpClient, gson: Gson, request: Request, replyType: Type): Any? =
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${request.url}")
            gson.fromJson<Any?>(response.body!!.charStream(), replyType)
        }
}
