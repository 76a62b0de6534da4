package com.britezo.ovia.model

/**
 * Build and version related info.
 */
class ApplicationInfo(val applicationId: String,
                      val versionName: String,
                      val versionCode: Int,
                      val forceHighVersionCode: Boolean,
                      val buildType: String,
                      val buildNumber: String,
                      val backendEndpoint: String,
                      val gitBranchName: String,
                      val gitHash: String,
                      val userId: String)
