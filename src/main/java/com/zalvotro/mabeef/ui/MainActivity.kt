/*
 * Sets activity_main as the content view and does nothing else on creation.
 */
package com.zalvotro.mabeef.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import minerguchi.village.maps.R

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
