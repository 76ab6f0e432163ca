/*
 * Activates Yandex Metrica analytics when the process starts, using the key stored in the
 * app_metrica_key string resource, and then turns on automatic tracking of activity lifecycle
 * events.
 */
package com.zalvotro.mabeef

import android.app.Application

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import minerguchi.village.maps.R

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        val config = YandexMetricaConfig.newConfigBuilder(applicationContext.getString(R.string.app_metrica_key)).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
