package co.jalterel.repository

/**
 * States reported for network connectivity.
 */
enum class NetworkState {
    Connected,
    DisConnected,
    Bad,
    Recovered
}
