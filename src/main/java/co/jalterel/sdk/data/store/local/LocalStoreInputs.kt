/*
 * Write-side operations of the local store, paired with LocalStoreOutputs' flags.
 */
package co.jalterel.sdk.data.store.local

interface LocalStoreInputs {
    fun openHelpPage()
    fun openNotice()
    fun resetOpenNotice()
}
