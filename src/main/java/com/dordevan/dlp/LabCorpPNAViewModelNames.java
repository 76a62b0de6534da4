package com.dordevan.dlp;

/**
 * Class name of the view model, the key the application component files its provider under.
 */
public abstract class LabCorpPNAViewModelNames {
  public static String className = "com.dordevan.dlp.LogPageViewModel";
}
