/*
 * Three label kinds, banner, minor or none, as plain constants.
 */
package com.dordevan.dlp.data.model

enum class LabelType{
    BANNER,MINOR,NONE
}
