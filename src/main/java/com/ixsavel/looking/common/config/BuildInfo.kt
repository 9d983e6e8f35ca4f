/*
 * Describes a build by its numeric version code and its version name.
 */
package com.ixsavel.looking.common.config

interface BuildInfo {

    val versionCode: Int

    val versionName: String
}
