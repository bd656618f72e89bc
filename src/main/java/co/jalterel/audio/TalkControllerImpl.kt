/*
 * Concrete class that takes every command from TalkController's default methods and adds no
 * behaviour of its own.
 */
package co.jalterel.audio

class TalkControllerImpl: TalkController
