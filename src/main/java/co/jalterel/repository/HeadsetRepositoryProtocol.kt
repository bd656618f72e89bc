package co.jalterel.repository

/**
 * Gives access to the read side of the headset repository.
 */
interface HeadsetRepositoryProtocol {
    val outputs: HeadsetRepositoryOutputs
}
