// Stand-in for the hidden-named annotation on WGApiService.postWeatherInfo's `body` map (runtime-retained).
package u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2
