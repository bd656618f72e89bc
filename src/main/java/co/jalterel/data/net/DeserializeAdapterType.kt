/*
 * A generic TypeReference subclass visible only within its module.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

internal class DeserializeAdapterType<T> : TypeReference<T>()
