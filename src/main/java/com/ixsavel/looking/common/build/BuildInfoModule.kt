/*
 * Supplies one fixed BuildInfo with version code 1 and name "1.0"; get() always returns the same
 * BUILD_INFO object.
 */
package com.ixsavel.looking.common.build

import com.ixsavel.looking.common.config.BuildInfo
import dagger.internal.Factory

/**
 * The version of this build, as the manifest gives it.
 */
class BuildInfoModule private constructor() : Factory<BuildInfo> {

    override fun get(): BuildInfo = BUILD_INFO

    companion object {

        @JvmField
        val BUILD_INFO = object : BuildInfo {
            override val versionCode = 1
            override val versionName = "1.0"
        }

        @JvmStatic
        fun create() = BuildInfoModule()
    }
}
