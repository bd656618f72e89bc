/*
 * Concrete TypeReference subclass fixing its type argument to ServiceStatus.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.ServiceStatus

internal class StatusAndroidTypeReference : TypeReference<ServiceStatus>()
