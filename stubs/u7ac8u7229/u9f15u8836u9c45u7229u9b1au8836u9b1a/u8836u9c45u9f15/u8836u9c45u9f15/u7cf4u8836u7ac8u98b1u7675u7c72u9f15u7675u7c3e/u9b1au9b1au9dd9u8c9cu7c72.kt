// Stand-in for the hidden-named interceptor that WGRetrofitClient adds to its client: it logs each call's method, URL, status and time.
package u7ac8u7229.u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class u9b1au9b1au9dd9u8c9cu7c72 : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        Log.d("OkHttp", "${request.method} ${request.url} -> ${response.code} (${(System.nanoTime() - start) / 1_000_000} ms)")
        return response
    }

    companion object 糴蠶竈颱癵籲鼕癵簾 {
        fun 蠶鱅鼕(): Interceptor = u9b1au9b1au9dd9u8c9cu7c72()
    }
}
