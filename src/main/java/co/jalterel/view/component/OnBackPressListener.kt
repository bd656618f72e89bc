package co.jalterel.view.component

/**
 * OnBackPressListener.
 */
interface OnBackPressListener {
    /**
     * implemented fun, back pressed.
     * @return true, back pressed consumed
     */
    fun onBackPressed(): Boolean
}
