/*
 * Declares the logger setup step that an SDK entry point provides.
 */
package co.jalterel.sdk

interface BonxSdkProtocol {
    fun setupLogger()

}
