// Stand-in for the hidden-named annotation on WGApiService.postWeatherInfo's `query` map (runtime-retained).
package u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class u9f15u8836u9c45u7229u9b1au8836u9b1a_2
