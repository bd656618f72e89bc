/*
 * Seven setters each take one named Double parameter, and updateVadParams takes no arguments.
 */
package co.jalterel.view.viewmodel

interface TalkRoomViewModelInputs {
    fun updateVadParams()
    fun par0Changed(par0: Double)
    fun lambda0Changed(lambda0: Double)
    fun e0Changed(e0: Double)
    fun k0Changed(k0: Double)
    fun lambda1Changed(lambda1: Double)
    fun e1Changed(e1: Double)
    fun k1Changed(k1: Double)
}
