package co.jalterel.data.mapper

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures the generic argument T of a subclass, which erasure would otherwise lose, e.g.
 * `object : TypeReference<List<Room>>() {}.type` is List<Room>.
 */
abstract class TypeReference<T> protected constructor() {
    val type: Type =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
