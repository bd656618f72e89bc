/*
 * Home screen view, which adds no members to PresenterView.
 */
package co.jalterel.presenter

interface HomeView : PresenterView
