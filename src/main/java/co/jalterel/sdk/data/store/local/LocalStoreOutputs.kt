/*
 * Read-side flags of the local store, the counterpart of LocalStoreInputs.
 */
package co.jalterel.sdk.data.store.local

interface LocalStoreOutputs {
    val didOpenHelpPage: Boolean
    val didOpenNotice: Boolean
}
