/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package co.jalterel;

public class DataBindingTriggerClass {
}
