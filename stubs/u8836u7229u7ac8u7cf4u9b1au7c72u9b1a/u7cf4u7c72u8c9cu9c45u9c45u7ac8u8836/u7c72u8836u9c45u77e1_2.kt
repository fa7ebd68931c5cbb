// Stand-in for the hidden-named method annotation on WGApiService.postWeatherInfo (runtime-retained, Kotlin's default).
package u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836

@Target(AnnotationTarget.FUNCTION)
annotation class u7c72u8836u9c45u77e1_2
