/*
 * Subclasses TypeReference with Any as its type argument, fixing no concrete model.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

class UpdateRoomRecordingStatusType : TypeReference<Any>()
