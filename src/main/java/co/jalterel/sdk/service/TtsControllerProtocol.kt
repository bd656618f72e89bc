/*
 * Declares a single entry point that speaks the given Tts.
 */
package co.jalterel.sdk.service

import co.jalterel.sdk.domain.Tts

interface TtsControllerProtocol {
    fun talkTts(tts: Tts)
}
