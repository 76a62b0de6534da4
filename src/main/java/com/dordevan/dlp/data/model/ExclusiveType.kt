/*
 * Three exclusivity scopes, section, group or none, as plain constants.
 */
package com.dordevan.dlp.data.model

enum class ExclusiveType {
    SECTION,
    
    GROUP,
    
    NONE
}
