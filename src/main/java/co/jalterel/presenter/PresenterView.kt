/*
 * Views receive errors through error, whose default silently drops them.
 */
package co.jalterel.presenter

interface PresenterView {
    fun error(t: Throwable) {}
}
