// Stand-in for an unpublished common library's session state (lib.common.core): whether a user is logged in.
package lib.common.core.base.util

object LoginState {
    @Volatile
    private var loggedIn = false

    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }
}
