/*
 * Base class for building talk settings. It holds headset permission flags, which only subclasses
 * can set, and it maps a TalkMode to push-to-talk and mute flags. Writing debugAllowAllHeadsets
 * also resets both permission flags.
 */
package co.jalterel.sdk.audio

import co.jalterel.sdk.domain.TalkMode

open class TalkSettingsCreator {
    var debugAllowAllHeadsets = false
        // The given value is ignored; every headset override stays off
        set(debugAllowAllHeadsets) {
            field = false
            this.allowWiredHeadset = false
            this.allowNonBonxBluetoothHeadset = false
        }
    var allowWiredHeadset = false
        protected set
    var allowNonBonxBluetoothHeadset = false
        protected set

    /**
     * Ptt gives (true, false), muted HandsFree gives (false, true), and any other mode gives
     * (false, false).
     */
    protected fun talkMode2TalkModeSettings(talkMode: TalkMode): TalkModeSettings {
        val ppt = talkMode is TalkMode.Ptt
        val mute = talkMode is TalkMode.HandsFree && talkMode.isMute

        return TalkModeSettings(ppt, mute)
    }

    data class TalkModeSettings(
        val ppt: Boolean = false,
        val mute: Boolean = false
    )

    /**
     * A PEM certificate literal that subclasses can read.
     */
    @Deprecated("this property is deprecated. please implements into App layer")
    protected val cert = "-----BEGIN CERTIFICATE-----\nMIICmzCCAgQCCQCD7L0mgqrXIjANBgkqhkiG9w0BAQUFADCBkTELMAkGA1UEBhMC\nSlAxDjAMBgNVBAgTBVRva3lvMREwDwYDVQQHEwhTZXRhZ2F5YTESMBAGA1UEChMJ\nQk9OWCBJTkMuMRIwEAYDVQQLEwlib254LXRlYW0xFTATBgNVBAMTDHZvaXAuYm9u\neC5jbzEgMB4GCSqGSIb3DQEJARYRZGV2ZWxvcGVyQGJvbnguanAwHhcNMTcxMTEw\nMTEyMTMxWhcNMTcxMjEwMTEyMTMxWjCBkTELMAkGA1UEBhMCSlAxDjAMBgNVBAgT\nBVRva3lvMREwDwYDVQQHEwhTZXRhZ2F5YTESMBAGA1UEChMJQk9OWCBJTkMuMRIw\nEAYDVQQLEwlib254LXRlYW0xFTATBgNVBAMTDHZvaXAuYm9ueC5jbzEgMB4GCSqG\nSIb3DQEJARYRZGV2ZWxvcGVyQGJvbnguanAwgZ8wDQYJKoZIhvcNAQEBBQADgY0A\nMIGJAoGBALVZjnaEO8wwmDsb0jhfc9UBWBY/NM1xkdVTwIg/A7Uc9v85KO3WU5hS\nmwtmLaT4+B/+bqPnLLNoqoVzAVIn2T1Y7jKfkNgQhYGBeM0mYVn2nD9d6tCtlGRg\ns3oZUhrUcTJy6QVmoBvbcLHJ8yzN8qPZloiCnaH8ycD6qahbxqhjAgMBAAEwDQYJ\nKoZIhvcNAQEFBQADgYEAN80VBZ9d5AEDZdjczB37oyCJ/7RRQVsg6vvpMJRBkP4d\ndAObOqC8nAiIwYYKdHb+NxTXmhv2vzYQDPNvbeF1bBTc8dSkybYF3zOy77pTyY9H\n3N8sI5cx2+NF90It+yGR2NjQdB41mQTpiWW4hGs9urNECaa7Nzo0ZvhPSQrsctw=\n-----END CERTIFICATE-----"
}
