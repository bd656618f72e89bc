/*
 * Joins the input and output sides into one local store contract.
 */
package co.jalterel.sdk.data.store.local

interface LocalStoreProtocol : LocalStoreInputs, LocalStoreOutputs
