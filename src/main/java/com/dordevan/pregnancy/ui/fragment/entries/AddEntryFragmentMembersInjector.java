/*
 * Static setters that each write one dependency (config store, fragment intent provider, photo
 * upload, REST service) straight onto an AddEntryFragment field, so those fields must stay visible
 * to this package.
 */
package com.dordevan.pregnancy.ui.fragment.entries;

import com.dordevan.awssdkwrapper.AwsPhotoUpload;
import com.britezo.ovia.network.OviaRestService;

import app.context.PregnancyConfigStore;

import navigation.FragmentIntentProvider;

public abstract class AddEntryFragmentMembersInjector{

  /**
   * Each setter overwrites its field with no null check, so a later call replaces the earlier
   * value.
   */
  public static void setConfig(AddEntryFragment instance, PregnancyConfigStore config) {
    instance.config = config;
  }

  public static void setFragmentIntent(AddEntryFragment instance,
      FragmentIntentProvider fragmentIntent) {
    instance.fragmentIntent = fragmentIntent;
  }

  public static void setPhotoUpload(AddEntryFragment instance, AwsPhotoUpload photoUpload) {
    instance.photoUpload = photoUpload;
  }

  public static void setRestService(AddEntryFragment instance, OviaRestService restService) {
    instance.restService = restService;
  }
}
