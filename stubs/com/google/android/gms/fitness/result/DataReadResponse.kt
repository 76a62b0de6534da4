// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket

/** The result of a read: the data in time buckets. */
class DataReadResponse(val buckets: List<Bucket>)
