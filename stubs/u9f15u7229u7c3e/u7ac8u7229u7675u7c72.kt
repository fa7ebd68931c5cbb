// Stand-in for the hidden-named OkHttp client builder that WGRetrofitClient.handleBuilder adjusts (contract C4).
package u9f15u7229u7c3e

import okhttp3.Interceptor
import okhttp3.OkHttpClient

class u7ac8u7229u7675u7c72 {

    /** Collects what handleBuilder hands in and builds the OkHttp client from it. */
    class u8836u9c45u9f15 {
        private val builder = OkHttpClient.Builder()

        fun 籲蠶鱅矡(interceptor: Interceptor): u8836u9c45u9f15 = apply { builder.addInterceptor(interceptor) }

        fun build(): OkHttpClient = builder.build()
    }
}
