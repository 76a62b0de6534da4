/*
 * Holds the fully qualified PathwaysViewModel class name as a static string.
 */
package com.dordevan.pathways;

public abstract class PathwaysViewModelAlias {

    public static String className = "com.dordevan.pathways.PathwaysViewModel";
}
