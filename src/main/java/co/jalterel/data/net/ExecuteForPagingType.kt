/*
 * A generic TypeReference subclass scoped to this module.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

internal class ExecuteForPagingType<T> : TypeReference<T>()
