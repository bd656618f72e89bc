/*
 * Lists talk service connection states, including reconnection and phone-call interruption.
 */
package co.jalterel.sdk.audio

enum class TalkServiceState {
    Connecting, Connected, DisConnecting, DisConnected, ReconnectionReady, ReConnecting, PhoneCalling
}
