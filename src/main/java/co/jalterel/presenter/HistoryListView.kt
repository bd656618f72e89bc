/*
 * Room list view for history, which adds no members of its own.
 */
package co.jalterel.presenter

interface HistoryListView : RoomListView
