package co.jalterel.sdk.data.repository
