/*
 * Pairs a previous PhoneState with the current one to describe a transition.
 */
package co.jalterel.repository

data class ChangePhoneStatus(val preStatus: PhoneState, val status: PhoneState)
