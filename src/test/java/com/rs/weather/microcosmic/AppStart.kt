package com.rs.weather.microcosmic

import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The start: `mvn -B test -Dtest=AppStart`. Launches the app as Android does (see [AppTest]),
 * follows the activities it starts, and for each screen saves target/screenshots/<Activity>.png
 * and prints the texts it shows.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        var controller = launchApp()
        // At most four screens are followed. The test ends early once a screen starts no further
        // activity.
        repeat(4) {
            val activity = controller.get()
            println("=== ${activity.javaClass.name}: ${screenshot(activity)}")
            screenText(activity).forEach { println("  $it") }
            val next = shadowOf(app).nextStartedActivity ?: return
            controller = launch(next)
        }
    }
}
