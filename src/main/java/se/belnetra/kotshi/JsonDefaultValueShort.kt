/*
 * Tags a value parameter with a Short constant that is visible only at compile time.
 */
package se.belnetra.kotshi

@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class JsonDefaultValueShort(val value: Short)
