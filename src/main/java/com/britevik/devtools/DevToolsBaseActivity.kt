package com.britevik.devtools

import androidx.appcompat.app.AppCompatActivity

/** The base of the dev tools' own screens. */
open class DevToolsBaseActivity : AppCompatActivity()
