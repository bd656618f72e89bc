/*
 * Picks voice-activity-detection parameters for a headset and a rate. createVadParams first
 * chooses a threshold set from the headset type, its version and, for version 2, the firmware
 * string. It then passes that set's three bounds and the rate to ofSeek, which blends between
 * them. Version 1 is the one case that skips blending and ignores the rate.
 */
package co.jalterel.sdk.utils

import co.jalterel.core.VadParams
import co.jalterel.sdk.data.entity.BonxHeadsetType

open class VadParamsUtil {

    /**
     * Only BonxGrip headsets are told apart by version. Every other headset type, and any version
     * outside 1 to 4, uses DefaultThresholds.
     */
    fun createVadParams(rate: Double, headsetType: BonxHeadsetType): VadParams {
        return when (headsetType) {
            is BonxHeadsetType.BonxGrip -> {
                when (headsetType.version) {
                    1 -> VadParamsV1
                    2 -> {
                        // A null firmInfo or a null version falls back to DefaultThresholds.
                        val thresholds = headsetType.firmInfo?.version?.let(::getThresholds) ?: DefaultThresholds
                        ofSeek(rate, thresholds.upperBound, thresholds.lowerBound, thresholds.minimumBound)
                    }
                    3 -> {
                        val thresholds = BX3Thresholds
                        ofSeek(rate, thresholds.upperBound, thresholds.lowerBound, thresholds.minimumBound)
                    }
                    4 -> {
                        // Version 4 always uses BX2newFirmwear, whatever the firmware reports.
                        val thresholds = BX2newFirmwear
                        ofSeek(rate, thresholds.upperBound, thresholds.lowerBound, thresholds.minimumBound)
                    }
                    else -> ofSeek(rate, DefaultThresholds.upperBound, DefaultThresholds.lowerBound, DefaultThresholds.minimumBound)
                }
            }
            else -> ofSeek(rate, DefaultThresholds.upperBound, DefaultThresholds.lowerBound, DefaultThresholds.minimumBound)
        }
    }

    /**
     * The comparison is lexicographic on String, not numeric, so "2.5.0" picks BX2newFirmwear and
     * "2.4.8" picks DefaultThresholds.
     */
    private fun getThresholds(firmwareVersion: String): Thresholds {
        return if (firmwareVersion >= "2.4.9") {
            BX2newFirmwear
        } else {
            DefaultThresholds
        }
    }

    /**
     * Holds the same numbers as DefaultThresholds.lowerBound, returned as is for any rate.
     */
    private object VadParamsV1 : VadParams(62.0, 80.0, 30.0, 15.0, 1.5, 1.2, 3.0)

    /**
     * Each set gives ofSeek its left (upperBound), right (lowerBound) and max (minimumBound)
     * arguments.
     */
    private abstract class Thresholds {
        abstract val upperBound: VadParams
        abstract val lowerBound: VadParams
        abstract val minimumBound: VadParams
    }

    private object DefaultThresholds : Thresholds() {
        /**
         * The getters build a new VadParams on each read, so callers never share one instance.
         */
        override val upperBound: VadParams
            get() = VadParams(
                65.0, 80.0, 35.0, 20.0, 3.0, 2.0, 0.0
            )
        override val lowerBound: VadParams
            get() = VadParams(
                62.0, 80.0, 30.0, 15.0, 1.5, 1.2, 3.0
            )
        override val minimumBound: VadParams
            get() = VadParams(
                62.0, 80.0, 30.0, 15.0, -10.0, -10.0, 3.0
            )
    }

    private object BX3Thresholds : Thresholds() {
        override val upperBound: VadParams
            get() = VadParams(
                60.0, 75.0, 35.0, 20.0, 3.0, 2.5, 0.0
            )
        override val lowerBound: VadParams
            get() = VadParams(
                60.0, 75.0, 30.0, 15.0, 2.2, 2.2, 2.0
            )
        override val minimumBound: VadParams
            get() = VadParams(
                60.0, 75.0, 30.0, 15.0, -10.0, -10.0, 2.0
            )
    }

    private object BX2newFirmwear : Thresholds() {
        override val upperBound: VadParams
            get() = VadParams(
                65.0, 80.0, 30.0, 10.0, 3.2, 2.9, 0.0
            )
        override val lowerBound: VadParams
            get() = VadParams(
                62.0, 80.0, 25.0, 5.0, 2.8, 2.5, 2.8
            )
        override val minimumBound: VadParams
            get() = VadParams(
                62.0, 80.0, 25.0, 5.0, -10.0, -10.0, 2.8
            )
    }

    /**
     * Adds the seven fields pairwise. ofSeek uses it to sum the two weighted bounds.
     */
    private operator fun VadParams.plus(p: VadParams): VadParams {
        return VadParams(
            this.e0 + p.e0,
            this.e1 + p.e1,
            this.lambda0 + p.lambda0,
            this.lambda1 + p.lambda1,
            this.k0 + p.k0,
            this.k1 + p.k1,
            this.par0 + p.par0
        )
    }

    /**
     * Scales all seven fields by the same factor.
     */
    private operator fun VadParams.times(d: Double): VadParams {
        return VadParams(
            this.e0 * d,
            this.e1 * d,
            this.lambda0 * d,
            this.lambda1 * d,
            this.k0 * d,
            this.k1 * d,
            this.par0 * d
        )
    }

    /**
     * The integer part of pos decides the result. If it is 1 (pos from 1.0 up to 2.0), max is
     * returned unchanged. Otherwise the result is left*(1-pos) + right*pos. pos 0 gives left. For
     * DefaultThresholds at pos 0.5, 3.0*0.5 + 1.5*0.5 = 2.25.
     */
    private fun ofSeek(pos: Double, left: VadParams, right: VadParams, max: VadParams): VadParams {
        return when (pos.toInt()) {
            1 -> max
            else -> {
                // For BX3Thresholds at rate 0.25, the first k value is 2.2*0.25 + 3.0*0.75 = 2.8,
                // while e0 stays 60 because both bounds hold 60.
                right * pos + left * (1.0 - pos)
            }
        }
    }
}
