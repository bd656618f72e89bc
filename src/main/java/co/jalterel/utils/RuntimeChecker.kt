package co.jalterel.utils

/**
 * 実行環境の判定
 */
object RuntimeChecker {

    /**
     * Espresso is on the classpath only in UI test runs, so its presence marks one.
     */
    private val runningUITest: Boolean by lazy {
        try {
            // The lookup runs once, on first use; later calls reuse the result.
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    fun isRunningUITest(): Boolean = runningUITest
}
