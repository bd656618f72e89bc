/*
 * Wraps one page of a paged result with its page size and total count.
 */
package co.jalterel.data.model

data class Page<out T>(
    val body: T,
    val perPage: Int,
    val total: Int
) {
    /**
     * Rounds up, so total 45 at perPage 20 gives 3 pages.
     */
    fun getMaxPage() = Math.ceil(total.toDouble() / perPage.toDouble()).toInt()
}
