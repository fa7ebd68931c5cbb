package com.rs.weather.microcosmic

import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.RandomAccessFile

/**
 * Robolectric runner for the app's tests and start. Before any Application is created it names
 * this JVM process as Android names the app's main process: the app reads /proc/self/cmdline and
 * sets itself up only in the process named [PROCESS_NAME].
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        const val PROCESS_NAME = "com.rs.weather.microcosmic"

        /**
         * Runs once per JVM, when the companion is first used, before Robolectric creates any
         * Application.
         */
        init {
            // arg_start and arg_end are fields 48 and 49 of /proc/self/stat (counted after "(comm)")
            val stat = File("/proc/self/stat").readText()
            // lastIndexOf is used because the command name in parentheses may itself contain ')'
            // or spaces.
            val fields = stat.substring(stat.lastIndexOf(')') + 2).split(' ')
            // The fields after "(comm) " begin with field 3, the state, so field N is at index N -
            // 3.
            val start = fields[48 - 3].toLong()
            val size = (fields[49 - 3].toLong() - start).toInt()
            val name = PROCESS_NAME.toByteArray()
            // The strict < leaves room for at least one zero byte after the name. copyOf pads the
            // rest of the area with zeros, so no old argument text remains.
            check(name.size < size) { "argument area ($size bytes) too small for $PROCESS_NAME" }
            RandomAccessFile("/proc/self/mem", "rw").use { mem ->
                mem.seek(start)
                mem.write(name.copyOf(size))
            }
        }
    }
}
