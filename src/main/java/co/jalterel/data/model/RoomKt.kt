package co.jalterel.data.model
