/*
 * Room list view for favourites, which adds no members of its own.
 */
package co.jalterel.presenter

interface FavoriteListView : RoomListView
