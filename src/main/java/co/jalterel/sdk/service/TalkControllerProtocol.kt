/*
 * Declares the commands a talk controller accepts. It switches the talk service between talk,
 * standby, mute, SPP, PTT, calling and mic test states, mostly through start and stop pairs. It
 * also refreshes the room and its members, and it pushes distortion and VAD parameter updates. It
 * reads and monitors the headset. Only startTalk and startMicTest take TalkSettings, and the
 * interface sets no call order, so order rules belong to the implementation.
 */
package co.jalterel.sdk.service

import co.jalterel.core.TalkSettings
import co.jalterel.core.VadParams

/**
 * トーク開始指示を受け付けるオブジェクト
 */
interface TalkControllerProtocol {
    /**
     * TalkServiceにstartTalkのCMDを送り、音声のRecord Playを開始する。その際自動でトークノードモードへ遷移する。
     * トークにて通知音を出したい場合は設定で[co.jalterel.sdk.BonxSdkSettings]#playJoiningSoundOnSoundEffectPlayer なども設定する。
     * @param talkSettings トークモードの細かな振る舞いに関する設定。[TalkSettings]参照
     * @see TalkService
     */
    fun startTalk(talkSettings: TalkSettings)

    /**
     * 現在音声データのRecord Playを行っている場合、TalkServiceにstopTalkのCMDを送信する。（常にトークモードへ遷移する）
     * トークをやめた際に通知音を出したい場合は設定で[co.jalterel.sdk.BonxSdkSettings]#playCancelSoundOnSoundEffectPlayer なでども設定する。
     * @see TalkService
     */
    fun stopTalk()

    /**
     * 常にスタンバイモード(MUTE)状態へ移行する
     */
    fun startStandby()

    /**
     * 常にスタンバイモード(MUTE)状態から抜ける
     */
    fun stopStandby()

    /**
     * 常にミュートモード(MUTE)状態へ移行する
     */
    fun startMute()

    /**
     * 常にミュートモード(MUTE)状態から抜ける
     */
    fun stopMute()

    /**
     * ヘッドセットを装着していないときのモードに移行（トークノードモード）
     */
    fun startSpp()

    /**
     * ヘッドセットを装着していないときのモードを抜ける（トークモード）
     */
    fun stopSpp()

    /**
     * 生のPCM音声データによるトーク
     */
    fun startPtt()

    /**
     * 生のPCM音声データによるトークを抜ける(@see[startPtt])
     */
    fun stopPtt()

    /**
     * トークのリフレッシュ.
     */
    fun refreshRoom()

    /**
     * ROOM内のGroupMemberを再取得する
     */
    fun refreshMember()

    /**
     * GroupにGROUP_JOINを通知した後にCalling状態へ遷移する.
     */
    fun startPhoneCalling()

    /**
     * Unlike most methods above, it has no matching start call in this interface.
     */
    fun stopAll()

    /**
     * It takes no arguments and has no stop counterpart here.
     */
    fun startReForeground()

    /**
     * PTT
     */
    fun startPttTalking()

    /**
     * PTT
     */
    fun stopPttTalking()

    /**
     * マイクテスト
     */
    fun startMicTest(talkSettings: TalkSettings)

    /**
     * マイクテスト
     */
    fun stopMicTest()

    /**
     * 音声ひずみ度
     */
    fun updateDistortionAmount(distortionAmount: Double)

    /**
     * VADパラメータ更新
     */
    fun updateVadParams(vadParam: VadParams)

    /**
     * ヘッドセット状態取得
     */
    fun readHeadsetStatus()

    /**
     * INTERNALでのヘッドセット監視開始
     */
    fun startMonitorHeadset()

    /**
     * INTERNALでのヘッドセット監視停止
     */
    fun stopMonitorHeadset()
}
