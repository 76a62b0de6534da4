// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.data

/** The readings of one data type. */
class DataSet(val dataType: DataType, val dataPoints: List<DataPoint>)
