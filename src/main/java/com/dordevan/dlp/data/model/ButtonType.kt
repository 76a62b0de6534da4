/*
 * Four button style constants; no behavior is attached here.
 */
package com.dordevan.dlp.data.model

enum class ButtonType {
    SIMPLE,
    
    SIMPLE_ICONIFIED,
    
    BIG_ICONIFIED,
    
    SEGMENTED_CONTROL
}
