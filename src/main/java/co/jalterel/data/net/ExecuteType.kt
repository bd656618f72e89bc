/*
 * A generic TypeReference subclass, internal to its module.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

internal class ExecuteType<T> : TypeReference<T>()
