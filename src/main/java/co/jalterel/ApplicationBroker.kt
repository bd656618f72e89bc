package co.jalterel

import android.content.Context

import co.jalterel.core.BonxServiceNotification

/**
 * BonxApplicationを保持し、画面からアプリケーション単位の資源を引き出す
 */
interface ApplicationBroker {
    var app: BonxApplication

    /**
     * The application context is cast, so any context of this app may be passed.
     */
    fun Context.bonxApplication(): BonxApplication = applicationContext as BonxApplication

    /**
     * The application's single notification, shared by every talk started from a screen.
     */
    fun serviceNotification(): BonxServiceNotification = app.serviceNotification
}
