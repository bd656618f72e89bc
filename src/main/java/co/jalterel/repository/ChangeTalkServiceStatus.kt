/*
 * Pairs the talk service's previous state with its new state.
 */
package co.jalterel.repository

import co.jalterel.sdk.audio.TalkServiceState

data class ChangeTalkServiceStatus(val preStatus: TalkServiceState, val status: TalkServiceState)
