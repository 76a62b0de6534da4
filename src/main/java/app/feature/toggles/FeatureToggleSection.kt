/*
 * Holds one toggle screen section: heading, optional description, switches.
 */
package app.feature.toggles

class FeatureToggleSection(val heading:String,val  text:String = "",val toggleModels: List<ToggleModel>) {
}
