/*
 * Base application whose subclasses must supply a nullable user id.
 */
package co.jalterel.sdk

import co.jalterel.core.BonxApplicationBase

abstract class BonxSdkApplication : BonxApplicationBase() {

    abstract var userId: Long?
}
